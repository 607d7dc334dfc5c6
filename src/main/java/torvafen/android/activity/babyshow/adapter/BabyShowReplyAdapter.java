/*
 * Binds one reply per row inside a show entry's reply list: sender name and avatar, time, content
 * and like count. Tapping the like area sends a like request for that reply, and on success only
 * this row's views change. Tapping the content is forwarded to the row container, whose click
 * calls the ReplyClickListener passed in by the parent list adapter. Tapping the avatar opens the
 * sender's user card.
 */
package torvafen.android.activity.babyshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.hedone.model.WaWaShowReplyDTO;
import com.torvafen.http.api.WaWaShowApi;

import torvafen.android.activity.R;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.DateUtils;

public final class BabyShowReplyAdapter extends BaseListAdapter<WaWaShowReplyDTO> {

    /**
     * Called on every tap of the row container; getView uses it directly, so it must be non-null.
     */
    private BabyShowListAdapter.ReplyClickListener replyClickListener;

    public BabyShowReplyAdapter(Context context, BabyShowListAdapter.ReplyClickListener replyClickListener) {
        super(context);
        this.replyClickListener = replyClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means layout params declared on the layout's root are
            // not applied by inflate.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choiceshow_reply, null);
        }
        TextView senderName = ViewHolders.findViewCached(convertView, R.id.item_babyshowReply_senderName);
        RoundedImageView senderImg = ViewHolders.findViewCached(convertView, R.id.item_babyshowReply_senderImg);
        LinearLayout likeLayout = ViewHolders.findViewCached(convertView, R.id.item_babyshowReply_likeLay);
        final RelativeLayout mAllView = ViewHolders.findViewCached(convertView, R.id.mAllView);
        final TextView mLikeTV = ViewHolders.findViewCached(convertView, R.id.item_babyshowReply_like_tv);
        final ImageView mLikeIM = ViewHolders.findViewCached(convertView, R.id.item_babyshowReply_like_img);
        TextView senderTime = ViewHolders.findViewCached(convertView, R.id.item_babyshowReply_senderTime);
        TextView content = ViewHolders.findViewCached(convertView, R.id.item_babyshowReply_content);
        final WaWaShowReplyDTO dto = items.get(position);
        senderName.setText(dto.senderName);
        int icon;
        // Both branches set the icon so a recycled row does not keep the previous reply's liked
        // state.
        if (dto.liked) {
            icon = R.drawable.icon_topic_like_grey_pressed;
            mLikeIM.setBackgroundResource(icon);
        } else {
            icon = R.drawable.icon_topic_like_grey;
            mLikeIM.setBackgroundResource(icon);
        }
        ImageLoadHelper.displayImageAlt(dto.senderPicture, senderImg);
        mLikeTV.setText("" + dto.likeCount);
        senderTime.setText(DateUtils.formatTime(dto.createTime));
        content.setText(dto.content);
        //点赞
        likeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap sends a like request for this reply's id, whatever dto.liked holds.
                WaWaShowApi.getInstance().likeReply(dto.id, new HttpUIExecuter.ExecuteResultListener() {

                    @Override
                    public void onHttpResult(boolean success, Object result) {
                        if (success) {
                            // Shows one more than the stored count, e.g. 4 becomes 5;
                            // dto.likeCount and dto.liked are not changed here.
                            mLikeTV.setText(String.valueOf(dto.likeCount + 1));
                            mLikeIM.setBackgroundResource(R.drawable.icon_topic_like_grey_pressed);
                        }
                    }
                });
            }
        });
        //点击进入详情
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing the tap to the container makes content taps and taps elsewhere on the
                // row lead to the same listener.
                mAllView.performClick();
            }
        });
        //点击用户
        senderImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserCardActivity.start(context, dto.senderId);
            }
        });
        mAllView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The parent list adapter's listener clicks the show row's main view, which opens
                // the detail screen.
                replyClickListener.onReplyClick();
            }
        });
        return convertView;
    }

}
