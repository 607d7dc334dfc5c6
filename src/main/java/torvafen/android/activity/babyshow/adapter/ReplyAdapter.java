/*
 * Binds the comment rows under one parent item. Each row shows the sender, time, text and like
 * count, plus a nested list of short replies built as ReplyItemView children. The adapter changes
 * its own data only through removeReply, addReply and markLiked. Every user action is passed to
 * the ReplyActionListener together with the row position and the parentPosition given at
 * construction. The logged-in user's id, read once in the constructor, decides which actions a row
 * offers.
 */
package torvafen.android.activity.babyshow.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.http.model.WaWaShowReplyDTO;
import com.torvafen.http.model.WaWaShowReplySimpleDTO;

import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.utils.CountFormatter;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.view.text.LinkEnableTextView;
import torvafen.android.view.ActionMenu;
import torvafen.android.view.layout.ReplyItemView;

/**
 * 子话题评论的Adapter
 *
 */
public final class ReplyAdapter extends BaseListAdapter<WaWaShowReplyDTO> {
    private final ActionMenu actionPopup;

    /**
     * Receives every user action from the rows. Each callback also gets parentPosition, and
     * replyPosition indexes the row's replySimples.
     */
    private final ReplyActionListener replyListener;

    /**
     * Passed unchanged to every listener callback, alongside the row position.
     */
    private final int parentPosition;

    /**
     * Read once from the login profile in the constructor and left at 0 when nobody is logged in.
     * It is compared with sender ids to decide whether a comment or reply belongs to the current
     * user.
     */
    private long currentUserId;

    /**
     * 激活评论、回复、回复评论等操作
     */
    public interface ReplyActionListener {
        /**
         * 回复内容、删除、评论
         *
         * @param position
         * @param replyPosition 指定评论子项的序列，-1表示直接评论话题
         */
        public void onReplyAction(int position, int replyPosition, int parentPosition);

        /**
         * 点赞
         *
         * @param position
         */
        public void onLikeComment(int position, int parentPosition);

        /**
         * 删除评论
         *
         * @param id
         */
        public void onDeleteComment(long id);

        /**
         * 评论
         *
         * @param position
         */
        public void onCommentClick(int position, int parentPosition);

        /**
         * 回复评论
         *
         * @param position
         * @param replyPosition
         */
        public void onReplyToReply(int position, int replyPosition, int parentPosition);
    }

    /**
     * The ActionMenu is created once per adapter and reused for every row's menu.
     */
    public ReplyAdapter(Context context, ReplyActionListener replyListener, int parentPosition) {
        super(context);
        this.replyListener = replyListener;
        this.parentPosition = parentPosition;
        this.actionPopup = new ActionMenu(context);
        final UserProfile loginProfile = LoginDao.getInstance().getUserProfile();
        if (loginProfile != null) {
            this.currentUserId = loginProfile.getId();
        }
    }

    /**
     * Only upper bounds are checked, so both indexes must not be negative. An out-of-range topic
     * or reply index, a null item or a null reply list makes the call do nothing.
     */
    public void removeReply(int positionTopic, int positionReply) {
        if (null == items || items.size() <= positionTopic)
            return;
        final WaWaShowReplyDTO item = items.get(positionTopic);
        if (null == item) return;
        if (null==item.replySimples || item.replySimples.size() <= positionReply) return;
        item.replySimples.remove(positionReply);
        notifyDataSetChanged();
    }


    /**
     * Appends to the comment's reply list without creating it, so the item's replySimples must be
     * non-null. An out-of-range position or a null item is ignored.
     */
    public void addReply(int position, WaWaShowReplySimpleDTO reply) {
        if (null == items || items.size() <= position)
            return;
        final WaWaShowReplyDTO item = items.get(position);
        if (null == item) return;
        item.replySimples.add(reply);
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag and adds one to the count locally, so calling it twice for the same
     * comment counts two likes.
     */
    public void markLiked(int position) {
        if (null == items || items.size() <= position)
            return;
        final WaWaShowReplyDTO item = items.get(position);
        if (null == item) return;
        item.liked = true;
        item.likeCount = item.likeCount +1;
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once per inflated row and reused from the tag afterwards.
     */
    private static final class ReplyViewHolder {
        private View container;
        private TextView likeText;
        private LinearLayout replyList;
        private TextView moreText;
        private TextView senderName;
        private TextView sendTime;
        private LinkEnableTextView content;
        private TextView adminTag;// 管理员
        private TextView managerTag;// 园长
        private ImageView senderAvatar;
        private ImageView picture;
        private TextView topTag;// 标签
        private TextView landlordTag;// 楼主
        private TextView indexText;// 楼层
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ReplyViewHolder holder;
        if (convertView == null) {
            holder = new ReplyViewHolder();
            convertView = View.inflate(context, R.layout.item_comment_reply, null);
            // 数据主体区域
            holder.container = convertView.findViewById(R.id.data_container);
            // 点赞
            holder.likeText = (TextView) convertView.findViewById(R.id.topic_post_like);
            // 子评论列表
            holder.replyList = (LinearLayout) convertView.findViewById(R.id.mCommentList);
            // 更多操作
            holder.moreText = (TextView) convertView.findViewById(R.id.topic_post_more);
            // 回复者姓名
            holder.senderName = (TextView) convertView.findViewById(R.id.topic_reply_sender_name);
            // 回复时间
            holder.sendTime = (TextView) convertView.findViewById(R.id.topic_reply_send_time);
            // 楼主标签
            holder.landlordTag = (TextView) convertView.findViewById(R.id.topic_reply_tag_landlord);
            // 置顶标签
            holder.topTag = (TextView) convertView.findViewById(R.id.topic_reply_tag_top);
            // 回复内容
            holder.content = (LinkEnableTextView) convertView.findViewById(R.id.topic_reply_content);
            // 管理员标签
            holder.adminTag = (TextView) convertView.findViewById(R.id.topic_reply_tag_admin);
            // 园长标签
            holder.managerTag = (TextView) convertView.findViewById(R.id.topic_reply_tag_manager);
            // 头像
            holder.senderAvatar = (ImageView) convertView.findViewById(R.id.topic_reply_sender_image);
            // 回复配图
            holder.picture = (ImageView) convertView.findViewById(R.id.topic_reply_picture);
            // 评论楼层
            holder.indexText = (TextView) convertView.findViewById(R.id.topic_reply_index);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        // The picture is hidden on every bind and nothing here shows it again, so a recycled row
        // never keeps an earlier picture.
        holder.picture.setVisibility(View.GONE);
        final WaWaShowReplyDTO reply = items.get(position);
        // 是否已赞过
        Drawable likeDrawable = null;
        if (reply.liked) {
            likeDrawable = context.getResources().getDrawable(
                    R.drawable.icon_topic_like_grey_pressed);// 已赞
        } else {
            likeDrawable = context.getResources().getDrawable(
                    R.drawable.icon_topic_like_grey);
        }
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // to its minimum size first. With the default empty bounds the icon would not appear.
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(),
                likeDrawable.getMinimumHeight());
        holder.likeText.setCompoundDrawables(likeDrawable, null, null, null);

        holder.senderName.setText(reply.senderName);
        holder.sendTime.setText(DateUtils.formatTime(reply.createTime));
        holder.content.setText(reply.content);
        // 点赞人数
        holder.likeText.setText(CountFormatter.format(reply.likeCount)+"");
        // 回复用户头像
        holder.senderAvatar.clearColorFilter();
        ImageLoadHelper.displayImageAlt(reply.senderPicture, holder.senderAvatar);
        // 回复者头像处理
        holder.senderAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginGuard.checkLoginOrRedirect(context)) {
                    UserCardActivity.start(context, reply.senderId);
                }
            }
        });
        // Tapping the name behaves exactly like tapping the avatar, including the login check.
        holder.senderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.senderAvatar.performClick();
            }
        });
        // The nested list is rebuilt from scratch on every bind. Without clearing it, a recycled
        // row would keep the previous comment's replies as well as the new ones.
        holder.replyList.removeAllViews();

        // 评论（子集）
        for (int i = 0, len = reply.replySimples.size(); i < len; i++) {
            // Each nested reply captures its own index, so its callbacks read replySimples at that
            // index when tapped.
            final int replyIndex = i;
            ReplyItemView.ReplyActionListener clickListener = new ReplyItemView.ReplyActionListener() {

                @Override
                public void onContentClicked() {//回复内容、删除、评论
                    // Ownership is checked at click time. The current user's own reply goes to
                    // onReplyAction without a login check; anyone else's reply needs a login
                    // before onReplyToReply is called.
                    final boolean userOwn = reply.replySimples.get(replyIndex).senderId == currentUserId;
                    if (userOwn) {
                        replyListener.onReplyAction(position, replyIndex,
                                parentPosition);
                    } else {
                        if (LoginGuard.checkLoginOrRedirect(context)) {
                            replyListener.onReplyToReply(position, replyIndex, parentPosition);
                        }
                    }
                }

                @Override
                public void onSenderClicked() {
                    if (LoginGuard.checkLoginOrRedirect(context)) {
                        UserCardActivity.start(context, reply.replySimples.get(replyIndex).senderId);
                    }
                }

                @Override
                public void onReplyToClicked() {
                    if (LoginGuard.checkLoginOrRedirect(context)) {
                        UserCardActivity.start(context, reply.replySimples.get(replyIndex).replyToUserId);
                    }
                }

                // Picture taps in nested replies are ignored.
                @Override
                public void onPictureClicked(String childId) {
                }
            };
            ReplyItemView itemView = new ReplyItemView(context, clickListener,
                    reply.replySimples.get(i));
            holder.replyList.addView(itemView);
        }

        // 点赞按钮和回复按钮初始化
        holder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginGuard.checkLoginOrRedirect(context)) {
                    // 登录后才能点赞
                    if (LoginGuard.checkLoginOrRedirect(context)) {
                        // Only the listener is told here; the count and icon change when markLiked
                        // is called later.
                        replyListener.onLikeComment(position, parentPosition);
                    }
                }
            }
        });

        // Tapping the body of your own comment does nothing. For anyone else's comment, it calls
        // onCommentClick after the login check.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reply.senderId != currentUserId) {
                    if (LoginGuard.checkLoginOrRedirect(context)) {
                        replyListener.onCommentClick(position, parentPosition);
                    }
                }
            }
        });
        // Taps on the link-enabled text are routed to the container, so the text reacts like the
        // rest of the row.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.container.performClick();
            }
        });
        // The long-click listener and focus view are cleared on every bind before the focus view
        // is set to this row's container.
        holder.content.setOnLongClickListener(null);
        holder.content.setFocusView(null);
        holder.content.setFocusView(holder.container);

        // 是否为当前用户自己的评论
        final boolean isOwnReply = reply.senderId == currentUserId;
        // isOwnReply is fixed at bind time and picks the menu variant: 1 for the current user's
        // own comment, 2 for anyone else's.
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionPopup.show(v, isOwnReply ? 1 : 2, new ActionMenu.ActionListener() {
                    @Override
                    public void onAction(int index) {
                        // Action index 1 passes -1 as replyPosition. Index 2 asks for deletion by
                        // the comment id after the login check, and any other index is ignored.
                        if (index == 1) {//回复内容、删除、评论
                            replyListener.onReplyAction(position, -1, parentPosition);
                        } else if (index == 2) {
                            // 删除回复
                            if (LoginGuard.checkLoginOrRedirect(context)) {
                                replyListener.onDeleteComment(reply.id);
                            }
                        }
                    }
                });
            }
        });
        return convertView;
    }

}
