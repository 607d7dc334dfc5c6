/*
 * Binds user messages (system notices, likes, replies and similar kinds) to RecyclerView rows that
 * show the sender, the text, an optional referenced record and a reply button. addMessages brings
 * records in, dropping unknown types, and removeMessage drops one by id. Both redraw the whole
 * list. onBindViewHolder picks text, colours, images and visibility from the message's type and
 * its read and replied flags. Taps go out through MessageActionListener and a long-press delete
 * through MessageDeleteListener, with colours and reply icons resolved once in the constructor and
 * shared by all rows.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import torvafen.android.activity.common.ImageActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.db.table.UserMessage;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.ActionListDialog;

public final class UserMessageAdapter extends RecyclerView.Adapter {

    public interface MessageActionListener {
        void onReplyClick(UserMessage userMessage);
        void onRecordClick(UserMessage userMessage);
    }

    public interface MessageDeleteListener {
        void onDelete(UserMessage userMessage);
    }

    /**
     * Looks up each child view once when the holder is built, so binding only sets content on
     * stored references.
     */
    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView senderPicture;
        TextView senderName;
        TextView time;
        TextView refTitle;
        TextView content;
        ImageView recordPicture;
        TextView fromText;
        View recordContainer;
        TextView replyText;

        public MessageViewHolder(View view) {
            super(view);
            this.senderPicture = (ImageView) ViewHolders.findViewCached(view, R.id.visitor_picture);
            this.senderName = (TextView) ViewHolders.findViewCached(view, R.id.visitor_name);
            this.time = (TextView) ViewHolders.findViewCached(view, R.id.visitor_time);
            this.refTitle = (TextView) ViewHolders.findViewCached(view, R.id.visitor_content_ref_title);
            this.content = (TextView) ViewHolders.findViewCached(view, R.id.visitor_content_string);
            this.recordPicture = (ImageView) ViewHolders.findViewCached(view, R.id.visit_record_picture);
            this.fromText = (TextView) ViewHolders.findViewCached(view, R.id.message_from);
            this.recordContainer = ViewHolders.findViewCached(view, R.id.record_container);
            this.replyText = (TextView) ViewHolders.findViewCached(view, R.id.record_reply);
        }
    }

    Context context;
    MessageActionListener actionListener;
    MessageDeleteListener deleteListener;
    List<UserMessage> messages = new ArrayList<>();
    private int unreadColor;
    private int readColor;
    private Drawable replyIcon;
    private Drawable repliedIcon;

    /**
     * Colours and drawables are resolved once here rather than on every bind.
     */
    public UserMessageAdapter(Context context, MessageActionListener actionListener, MessageDeleteListener deleteListener) {
        this.context = context;
        this.actionListener = actionListener;
        this.deleteListener = deleteListener;
        unreadColor = context.getResources().getColor(R.color.black_80);
        readColor = context.getResources().getColor(R.color.black_40);
        repliedIcon = context.getResources().getDrawable(R.drawable.babyshow_comment_grey);
        replyIcon = context.getResources().getDrawable(R.drawable.babyshow_comment);
        // setCompoundDrawables draws a drawable within its existing bounds, so both icons get a
        // size from their minimum dimensions here; without it they would have empty bounds.
        repliedIcon.setBounds(0, 0, repliedIcon.getMinimumWidth(), repliedIcon.getMinimumHeight());
        replyIcon.setBounds(0, 0, replyIcon.getMinimumWidth(), replyIcon.getMinimumHeight());
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, although the field starts as an empty list and addMessages
        // always assigns a non-null one.
        return this.messages == null ? 0 : this.messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.user_messages_adapter, null);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        final UserMessage message = this.messages.get(position);
        // System messages get the app's main colour for the sender name and fall back to the app
        // icon and app name when they carry no sender picture or name; other messages always use
        // their own values, even when empty.
        if (message.isSystemMsg()) {
            messageViewHolder.senderName.setTextColor(this.context.getResources().getColor(R.color.main_color));
        } else {
            messageViewHolder.senderName.setTextColor(this.context.getResources().getColor(R.color.black_80));
        }
        String picture;
        if (!message.isSystemMsg() || !StringUtils.isEmpty(message.getSenderPicture())) {
            ImageLoadHelper.displayImageAlt(message.getSenderPicture(), messageViewHolder.senderPicture);
        } else {
            messageViewHolder.senderPicture.setImageResource(R.drawable.ic_launcher_app_list);
        }
        if (!message.isSystemMsg() || !StringUtils.isEmpty(message.getSenderName())) {
            messageViewHolder.senderName.setText(message.getSenderName());
        } else {
            messageViewHolder.senderName.setText(R.string.app_name);
        }
        // The content text depends on type: a like uses a fixed string, a reply-to-comment wraps
        // the message content in a format string, and anything else shows the content as it
        // stands.
        String title = message.getContent();
        if (message.isLike()) {
            title = this.context.getString(R.string.message_like);
        } else if (message.isReplyComment()) {
            title = this.context.getString(R.string.message_reply, title);
        }
        messageViewHolder.content.setText(title);
        messageViewHolder.content.setTextColor(message.isHasRead() ? this.readColor : this.unreadColor);
        messageViewHolder.refTitle.setTextColor(message.isHasRead() ? this.readColor : this.unreadColor);
        // The data picture wins over the message picture; the row's image shows only when one of
        // them is non-empty and loads a quarter-size square variant of the URL.
        picture = !StringUtils.isEmpty(message.getDataPicture()) ? message.getDataPicture() : message.getPicture();
        if (StringUtils.isEmpty(picture)) {
            ViewUtils.setVisible(messageViewHolder.recordPicture, false);
        } else {
            ViewUtils.setVisible(messageViewHolder.recordPicture, true);
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(picture), messageViewHolder.recordPicture);
        }
        messageViewHolder.refTitle.setText(message.getDataContent());
        // The record block stays visible if it has either a picture or referenced text, and hides
        // when both are empty.
        ViewUtils.setVisible(messageViewHolder.recordContainer, !StringUtils.isEmpty(picture) || !StringUtils.isEmpty(message.getDataContent()));
        // The title variable is reused here for the source label, which defaults to the system
        // label; the three question types share one label.
        title = this.context.getString(R.string.new_msgs_system);
        if (message.isBabyshowMsg()) {
            title = this.context.getString(R.string.new_msgs_babyshow);
        } else if (message.isTopicMsg()) {
            title = this.context.getString(R.string.new_msgs_topic);
        } else if (message.isClassMoment()) {
            title = this.context.getString(R.string.new_msgs_classmoment);
        } else if (message.isQuestionCreate() || message.isQuestionAnswer() || message.isQuestionExpire()) {
            title = this.context.getString(R.string.new_msgs_question);
        }
        String time = DateUtils.formatTime(message.getCreateTime());
        messageViewHolder.time.setText(time);
        ViewUtils.setTextOrHide(messageViewHolder.fromText, title);
        // The reply button shows only for replyable messages, and its label, colour and icon
        // switch together on the replied flag: the grey icon and lighter colour for replied, the
        // regular ones otherwise.
        ViewUtils.setVisible(messageViewHolder.replyText, message.isReplyable());
        messageViewHolder.replyText.setText(message.isReplyed() ? "已回复" : "回复");
        messageViewHolder.replyText.setTextColor(message.isReplyed() ? this.context.getResources().getColor(R.color.black_40) : this.context.getResources().getColor(R.color.black_80));
        messageViewHolder.replyText.setCompoundDrawables(message.isReplyed() ? this.repliedIcon : this.replyIcon, null, null, null);
        messageViewHolder.senderPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message with no sender picture ignores taps on the avatar instead of opening
                // an empty image.
                if (StringUtils.isEmpty(message.getSenderPicture())) {
                    return;
                }
                ImageActivity.start(UserMessageAdapter.this.context, ImageUtils.urlWidthMatchHeight(message.getSenderPicture()));
            }
        });
        messageViewHolder.recordContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // "::1" gives the entry the id checked in onSelect
                String[] children = new String[]{UserMessageAdapter.this.context.getString(R.string.delete_message) + "::1"};
                new ActionListDialog(UserMessageAdapter.this.context, children, new ActionListDialog.ChildSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        // Only the entry whose id is 1 deletes; the adapter leaves removal to the
                        // listener, which can call removeMessage afterwards.
                        if (position == 1) {
                            UserMessageAdapter.this.deleteListener.onDelete(message);
                        }
                    }
                }, UserMessageAdapter.this.context.getString(R.string.more));
                // Returning true consumes the long press, so the record container's click listener
                // does not also fire and open the record.
                return true;
            }
        });
        messageViewHolder.recordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMessageAdapter.this.actionListener.onRecordClick(message);
            }
        });
        messageViewHolder.replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMessageAdapter.this.actionListener.onReplyClick(message);
            }
        });
    }

    /**
     * If the current list is empty the filtered batch replaces it, otherwise it is appended. A
     * null batch yields an empty list, and each call redraws every row.
     */
    public void addMessages(List<UserMessage> records) {
        if (StringUtils.isEmpty(this.messages)) {
            this.messages = filterUnknownMessages(records);
        } else {
            this.messages.addAll(filterUnknownMessages(records));
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list holding only messages of a known type and never returns null, even for
     * null input.
     */
    private static List<UserMessage> filterUnknownMessages(List<UserMessage> records) {
        List<UserMessage> msgs = new ArrayList<>();
        if (records != null) {
            for (UserMessage msg : records) {
                if (!msg.isUnKnownType()) {
                    msgs.add(msg);
                }
            }
        }
        return msgs;
    }

    /**
     * Removes only the first message with a matching id; with no match or an empty list nothing
     * changes and no redraw happens.
     */
    public void removeMessage(long msgId) {
        if (!StringUtils.isEmpty(this.messages)) {
            int position = -1;
            Iterator<UserMessage> iterator = this.messages.iterator();
            while (iterator.hasNext()) {
                UserMessage msg = iterator.next();
                if (msg.getId() == msgId) {
                    position = this.messages.indexOf(msg);
                    break;
                }
            }
            if (position != -1) {
                this.messages.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id moves with its row after an insert or removal.
        return position;
    }
}
