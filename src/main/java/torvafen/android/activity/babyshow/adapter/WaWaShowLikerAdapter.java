/*
 * Lists users who liked a baby show, reusing the visitor row layout. The visitor-only views are
 * hidden, the time field shows the user's show and topic counts, and a follow button is shown.
 * Tapping the button sends a follow request whose FollowResultListener restyles that button once
 * it succeeds. Tapping elsewhere on the row opens the user's card after the login check.
 */
package torvafen.android.activity.babyshow.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.api.UserAttentionApi;
import com.torvafen.http.model.WaWaShowLikeDto;

import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 娃娃秀点赞用户列表，可关注用户
 *
 */
public final class WaWaShowLikerAdapter extends BaseListAdapter<WaWaShowLikeDto> {

    public WaWaShowLikerAdapter(Context context) {
        super(context);
    }

    /**
     * Returns 0 for a null or empty list, and otherwise the adapter's count.
     */
    public int getVisibleCount() {
        if (!StringUtils.isEmpty(items)) {
            return this.getCount();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this.context,
                    R.layout.babyshow_recent_visitors_adapter, null);
        }
        final ImageView imageView = (ImageView) ViewHolders.findViewCached(convertView, R.id.visitor_picture);
        final TextView textView_name = (TextView) ViewHolders.findViewCached(convertView, R.id.visitor_name);
        final TextView textView_time = (TextView) ViewHolders.findViewCached(convertView, R.id.visitor_time);
        TextView textView_desc = (TextView) ViewHolders.findViewCached(convertView, R.id.visitor_content);
        ImageView imageView_ref_picture = (ImageView) ViewHolders.findViewCached(convertView,
                R.id.visitor_ref_picture);
        TextView textView_ref_desc = (TextView) ViewHolders.findViewCached(convertView,
                R.id.visitor_ref_content);
        final TextView concern = (TextView) ViewHolders.findViewCached(convertView,
                R.id.show_liker_concern);
        final ImageView v = (ImageView) ViewHolders.findViewCached(convertView, R.id.visitor_like);
        // Each bind reads the liker at this position, and the click listeners below capture it, so
        // they act on the row's current user.
        final WaWaShowLikeDto liker = items.get(position);

        // The visitor-specific views are hidden on every bind and the follow button is shown,
        // since the layout is shared with VisitorAdapter.
        v.setVisibility(View.GONE);
        textView_desc.setVisibility(View.GONE);
        imageView_ref_picture.setVisibility(View.GONE);
        textView_ref_desc.setVisibility(View.GONE);
        concern.setVisibility(View.VISIBLE);

        ImageLoadHelper.displayImageAlt(liker.pictrue, imageView);
        textView_name.setText(liker.userName);
        // For recordCount 3 and topicCount 5 the label reads 娃娃秀 3话题 5.
        textView_time.setText("娃娃秀 " + liker.recordCount + "话题 " + liker.topicCount);
        // Text and background come only from the attention flag. FollowResultListener does not
        // change that flag, so a rebind shows whatever the data says.
        if (liker.attention) {
            concern.setText("已关注");
            concern.setBackgroundResource(R.drawable.dragable_grid_item_bg);
        } else {
            concern.setText("+关注");
            concern.setBackgroundResource(
                    R.drawable.shape_rect_red_border_btn_style);
        }
        concern.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The follow request is sent whatever the attention flag says, and a LoadingHelper
                // on the adapter's context is passed along with it.
                UserAttentionApi.getInstance().followUser(
                        liker.userId,
                        new FollowResultListener(WaWaShowLikerAdapter.this, concern),
                        new LoadingHelper(context));

            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (LoginGuard.checkLoginOrRedirect(context)) {
                    UserCardActivity.start(context, liker.userId);
                }
            }
        });
        return convertView;
    }
}
