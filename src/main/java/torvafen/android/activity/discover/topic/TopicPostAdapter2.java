/*
 * Binds topic post items to rows of a list. Each row shows an optional menu label, the sender's
 * avatar, name and formatted time, a title and body that are hidden when empty, a line with read,
 * comment and like counts, and either one image or up to three images. Rows are recycled, so each
 * bind first hides both image areas and then shows only what the current post needs. A tap on the
 * menu label passes the row position to the listener given at construction. A tap on the content
 * area opens the topic detail activity for that post.
 */
package torvafen.android.activity.discover.topic;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextViewNoClick;
import com.torvafen.http.model.TopicPostListDTO;

import java.util.List;

import torvafen.android.activity.discover.TopicCustemInfoActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;

/**
 * 发现-话题-自定义话题适配器
 */
public final class TopicPostAdapter2 extends BaseListAdapter<TopicPostListDTO> {

    /**
     * Used to inflate rows and to start the detail activity.
     */
    private Context mContext;
    /**
     * Gets the adapter position when a row's menu label is tapped.
     */
    private OnPostClickListener listener;
    /**
     * Set once at construction and applied to the menu label of every row.
     */
    private boolean menuVisible;

    public TopicPostAdapter2(Context context, OnPostClickListener listener, boolean menuVisible) {
        super(context);
        mContext = context;
        this.listener = listener;
        this.menuVisible = menuVisible;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view still holds the last item's text, images and listeners, which is why the
        // steps below overwrite or reset each of them.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_topic_custem_list, null);
        }
        final TopicPostListDTO dto = items.get(position);
        // A null item leaves the view as it was last bound.
        if (dto == null) {
            return convertView;
        }
        // 帖子内容容器
        final View dataContainer = ViewHolders.findViewCached(convertView, R.id.mDataContiner);

        TextView menuName = (TextView) ViewHolders.findViewCached(convertView, R.id.mMenuName);
        menuName.setText(dto.menuName);
        ViewUtils.setVisible(menuName, menuVisible);

        // 发表即信息及时间
        ImageView senderHeader = (ImageView) ViewHolders.findViewCached(convertView, R.id.mSenderHeader);
        TextView senderName = (TextView) ViewHolders.findViewCached(convertView, R.id.mSenderName);
        TextView senderTime = (TextView) ViewHolders.findViewCached(convertView, R.id.mSenderTime);
        ImageLoadHelper.displayImageAlt(dto.senderPicture, senderHeader);
        senderName.setText(dto.senderName);
        senderTime.setText(DateUtils.formatTime(dto.createTime));

        // 标题内容
        EmojiconTextViewNoClick mTitleField = (EmojiconTextViewNoClick) ViewHolders.findViewCached(convertView, R.id.mTitleField);
        ViewUtils.setTextOrHide(mTitleField, dto.title);
        // 正文内容
        EmojiconTextViewNoClick mContentField = (EmojiconTextViewNoClick) ViewHolders.findViewCached(convertView, R.id.mContentField);
        ViewUtils.setTextOrHide(mContentField, dto.content);

        // 底部阅读数、回复数、点赞
        TextView mBottomTip = (TextView) ViewHolders.findViewCached(convertView, R.id.mBottomTip);
        // The format string takes three values in order: read count, comment count, then like
        // count.
        mBottomTip.setText(String.format(context.getResources()
                .getString(R.string.topic_bottom_tip),
                dto.readCount, dto.commentCount, dto.likeCount));
        // 单图
        ImageView singlePicture = (ImageView) ViewHolders.findViewCached(convertView, R.id.mSinglePicture);
        // Both image areas start hidden so that a recycled row never keeps the pictures of an
        // earlier post.
        ViewUtils.setVisible(singlePicture, false);
        // 多图
        LinearLayout threePictureContainer = (LinearLayout) ViewHolders.findViewCached(convertView, R.id.mThreePictureContainer);
        ImageView picThreePic1 = (ImageView) ViewHolders.findViewCached(convertView, R.id.mPicThreePic1);
        ImageView picThreePic2 = (ImageView) ViewHolders.findViewCached(convertView, R.id.mPicThreePic2);
        ImageView picThreePic3 = (ImageView) ViewHolders.findViewCached(convertView, R.id.mPicThreePic3);
        ViewUtils.setVisible(threePictureContainer, false);
        ViewUtils.setVisible(picThreePic1, false);
        ViewUtils.setVisible(picThreePic2, false);
        ViewUtils.setVisible(picThreePic3, false);

        // 处理图片
        final List<String> pictureList = dto.pictureList;
        // Images are shown only when StringUtils.isEmpty reports the picture list as non-empty.
        // Otherwise both areas stay hidden from the reset above.
        if (!StringUtils.isEmpty(pictureList)) {
            // Exactly one picture uses the single large view. Two or more use the three-slot strip
            // instead.
            if (pictureList.size() == 1) {
                // 单图
                ViewUtils.setVisible(singlePicture, true);
                ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(pictureList.get(0)),
                        singlePicture);
            } else {
                // 多图
                ViewUtils.setVisible(threePictureContainer, true);
                // Indexes 0, 1 and 2 fill the three slots, and index 3 breaks the loop. Five
                // pictures show only the first three. Two pictures leave the third slot hidden
                // from the reset. Every URL passes through urlSquareQuarter before loading.
                for (int i = 0; i < pictureList.size(); i++) {
                    if (i == 0) {
                        ViewUtils.setVisible(picThreePic1, true);
                        ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(pictureList.get(i)),
                                picThreePic1);
                    } else if (i == 1) {
                        ViewUtils.setVisible(picThreePic2, true);
                        ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(pictureList.get(i)),
                                picThreePic2);
                    } else if (i == 2) {
                        ViewUtils.setVisible(picThreePic3, true);
                        ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(pictureList.get(i)),
                                picThreePic3);
                    } else {
                        break;
                    }
                }
            }
        }
        // The listener is set again on every bind because it captures this bind's position. It
        // replaces the listener a recycled view had before.
        menuName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPostClick(position);
            }
        });
        // Opens the detail activity with the post title and id. Both boolean extras are passed as
        // false.
        dataContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopicCustemInfoActivity.class);
                intent.putExtra("mTitleName", dto.title);
                intent.putExtra("key_postId", dto.id);
                intent.putExtra("key_from_parent", false);
                intent.putExtra("key_is_show_soft_key_board", false);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Callback for menu label taps. The argument is the adapter position of the tapped row.
     */
    public interface OnPostClickListener {
        void onPostClick(int position);
    }
}
