/*
 * Binds replies to a topic post to rows of item_information_comment, and adds each reply's
 * sub-replies below it as clickable text lines. Every user action is passed to the
 * ReplyActionListener: like, row click, tapping a sub-reply, and the choices in the more menu. The
 * current user's id is read once in the constructor. It is compared with sender ids to decide
 * whether a reply or sub-reply belongs to the user, and that decides which listener call a tap
 * makes. The list is read through replies.get(position) on each click, so clicks act on the list
 * as it is at that moment.
 */
package torvafen.android.activity.childteacher.adapter;


import torvafen.android.activity.R;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.http.model.TopicPostReplyResponse;

import java.util.List;

import torvafen.android.activity.childteacher.ChildTeacherNewsInfoActivity;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.view.text.LinkEnableTextView;
import torvafen.android.view.ActionMenu;

public final class TopicReplyAdapter extends BaseAdapter {
     private Activity activity;
     private List<TopicPostReplyResponse> replies;
     private ChildTeacherNewsInfoActivity.ReplyActionListener listener;
     /**
      * One ActionMenu is created for the adapter and shared by the more button of every row.
      */
     private ActionMenu popupHelper;
     /**
      * Stays 0 when LoginDao returns no user profile, and is then compared with sender ids as 0.
      */
     private long currentUserId;

    public TopicReplyAdapter(Activity activity, final List<TopicPostReplyResponse> replies, ChildTeacherNewsInfoActivity.ReplyActionListener listener) {
        this.activity = activity;
        this.replies = replies;
        this.listener = listener;

        popupHelper = new ActionMenu(activity);
        UserProfile currentUser = LoginDao.getInstance().getUserProfile();
        if (currentUser != null) {
            currentUserId = currentUser.getId();
        }
    }


    @Override
     public int getCount() {
        return replies.size();
    }

    @Override
     public Object getItem(int position) {
        return null;
    }

    @Override
     public long getItemId(int position) {
        return 0;
    }

    @Override
     public View getView(final int position, View convertView, ViewGroup parent) {
        // The row's views are found once when it is inflated and are stored in the tag; a recycled
        // row takes them back from the tag.
        final CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_information_comment, parent, false);
            holder.dataContainer = convertView.findViewById(R.id.data_container);
            holder.likeButton = (TextView) convertView.findViewById(R.id.topic_post_like);
            holder.commentList = (LinearLayout) convertView.findViewById(R.id.mCommentList);
            holder.moreButton = (TextView) convertView.findViewById(R.id.topic_post_more);
            holder.senderName = (TextView) convertView.findViewById(R.id.topic_reply_sender_name);
            holder.sendTime = (TextView) convertView.findViewById(R.id.topic_reply_send_time);
            holder.landlordTag = (TextView) convertView.findViewById(R.id.topic_reply_tag_landlord);
            holder.topTag = (TextView) convertView.findViewById(R.id.topic_reply_tag_top);
            holder.contentView = (LinkEnableTextView) convertView.findViewById(R.id.topic_reply_content);
            holder.adminTag = (TextView) convertView.findViewById(R.id.topic_reply_tag_admin);
            holder.managerTag = (TextView) convertView.findViewById(R.id.topic_reply_tag_manager);
            holder.senderImage = (ImageView) convertView.findViewById(R.id.topic_reply_sender_image);
            holder.floorCount = (TextView) convertView.findViewById(R.id.mFloorCount);
            holder.replyIndex = (TextView) convertView.findViewById(R.id.topic_reply_index);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // The icon depends on whether the reply is liked. setBounds is needed because
        // setCompoundDrawables draws with the drawable's own bounds instead of its intrinsic size.
        Drawable d;
        if (replies.get(position).liked) {
            d = activity.getResources().getDrawable(R.drawable.icon_topic_like_grey_pressed);
        } else {
            d = activity.getResources().getDrawable(R.drawable.icon_topic_like_grey);
        }
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        holder.likeButton.setCompoundDrawables(d, null, null, null);
        holder.senderName.setText(replies.get(position).senderName);
        holder.sendTime.setText(DateUtils.formatTime(replies.get(position).createTime));
        holder.contentView.setText(replies.get(position).content);
        holder.likeButton.setText(replies.get(position).likeCount + "");
        holder.floorCount.setText(replies.get(position).index + "楼");
        // Clears any color filter left on the recycled image view before the sender picture is
        // loaded.
        holder.senderImage.clearColorFilter();
        ImageLoadHelper.displayImageAlt(replies.get(position).senderPicture, holder.senderImage);

        // The sub-reply lines are rebuilt on each bind; without this step, a recycled row would
        // keep the previous reply's lines and then get new ones added.
        holder.commentList.removeAllViews();
        // Any exception while building sub-replies is logged and ends the loop, and the lines
        // added before it stay in the list.
        try {
            for (int i = 0; i < replies.get(position).replySimples.size(); i++) {
                View commentView = View.inflate(activity, R.layout.child_item_comment, null);
                // The text is built as sender name and space, the reply word, the reply-to name
                // padded with spaces, ": ", and then the content. The padding spaces are part of
                // each name span.
                String senderName = replies.get(position).replySimples.get(i).senderName + " ";
                String replyUserName = " " + replies.get(position).replySimples.get(i).replyToUserName + " ";
                String contentText = replies.get(position).replySimples.get(i).content;
                LinkEnableTextView contentView = (LinkEnableTextView) commentView.findViewById(R.id.topic_reply_content);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(senderName);
                builder.append("回复");
                builder.append(replyUserName);
                builder.append(": ");
                builder.append(contentText);

                final int finalI = i;
                // The first span covers the sender name and its trailing space, and opens that
                // sender's user card.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        UserCardActivity.start(activity, replies.get(position).replySimples.get(finalI).senderId);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#ff5829"));
                        ds.setUnderlineText(false);
                    }
                }, 0, senderName.length(), 0);


                // These offsets are computed from the lengths of the appended parts, so they do
                // not depend on what text the sender name or the content contains.
                int firstIndex = senderName.length() + "回复".length();
                // Example: for sender "Ann " (4 chars), firstIndex is 4 + 2 = 6; for " Bob " (5
                // chars), lastIndex is 11, and the content span below starts at 11 + 2 = 13.
                int lastIndex = firstIndex + replyUserName.length();
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        UserCardActivity.start(activity, replies.get(position).replySimples.get(finalI).replyToUserId);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#ff5829"));
                        ds.setUnderlineText(false);
                    }
                }, firstIndex, lastIndex, 0);

                // The content span: if the current user wrote the sub-reply, onReplyAction gets
                // its id, row and sub-index. Otherwise onReplyToUser gets the parent reply id and
                // the sub-reply's sender, so the user can answer that sender.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (replies.get(position).replySimples.get(finalI).senderId == currentUserId) {
                            listener.onReplyAction(replies.get(position).replySimples.get(finalI).id, position, finalI);
                        } else {
                            listener.onReplyToUser(position, replies.get(position).id, replies.get(position).replySimples.get(finalI).senderId, replies.get(position).replySimples.get(finalI).senderName);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#000000"));
                        ds.setUnderlineText(false);
                    }
                }, lastIndex + ": ".length(), builder.length(), 0);
                contentView.setText(builder);
                holder.commentList.addView(commentView);
            }
        } catch (Exception e) {
            Log.e("UI", "[IndexOutOfBoundsException]");
            e.printStackTrace();
        }

        // The like listener passes the reply object and its position; the icon and count are only
        // redrawn the next time the row is bound.
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLikeClick(replies.get(position), position);
            }
        });
        // A row tap calls onItemClick only for replies by other users; a tap on the user's own
        // reply does nothing.
        holder.dataContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replies.get(position).senderId != currentUserId) {
                    listener.onItemClick(position);
                }
            }
        });
        // A tap on the content text is passed on to the row container, so it follows the same
        // own-reply rule.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.dataContainer.performClick();
            }
        });

        holder.contentView.setOnLongClickListener(null);
        holder.contentView.setFocusView(null);
        holder.contentView.setFocusView(holder.dataContainer);

        // isSelf picks the menu mode given to ActionMenu.show: 1 for the user's own reply, 2
        // otherwise.
        final boolean isSelf = replies.get(position).senderId == currentUserId;
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupHelper.show(v, isSelf ? 1 : 2, new ActionMenu.OnActionSelectedListener() {
                    @Override
                    public void onActionSelected(int type) {
                        // Action 1 calls onReplyAction with -1 as the sub-index, where the
                        // sub-reply span passes its own index; action 2 calls onPostAction with
                        // the reply id.
                        if (type == 1) {
                            listener.onReplyAction(replies.get(position).id, position, -1);
                        } else if (type == 2) {
                            listener.onPostAction(replies.get(position).id);
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Views of one reply row, found once when the row is inflated.
     */
    private static final class CommentViewHolder {
        View dataContainer;
        TextView floorCount;
        TextView landlordTag,topTag;
        TextView adminTag, managerTag;
        TextView likeButton;
        TextView moreButton;
        TextView replyIndex;
        TextView senderName;
        TextView sendTime;
        ImageView senderImage;
        LinearLayout commentList;
        LinkEnableTextView contentView;
    }
}
