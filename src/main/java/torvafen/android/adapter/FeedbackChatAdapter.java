/*
 * Binds a feedback conversation to a list with two row layouts: right for senderType 1 and left
 * for every other sender. getItemViewType records the side for the position being bound, and
 * getView reads that flag when it inflates a new row, so the two calls must come in that order for
 * the same position. Each bound row shows the send time only on the first message with that
 * formatted time. It also shows an optional picture that opens a photo viewer over all the
 * conversation's pictures. Its text has a long press that offers a copy action, which
 * FeedbackMenuListener handles.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.http.model.UserFeedbackChat;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.text.LinkEnableTextView;

public final class FeedbackChatAdapter extends BaseAdapter {
    /**
     * Public, and read by getView and the click handlers on each call; changes reach the list only
     * after notifyDataSetChanged.
     */
    public List<UserFeedbackChat> chats;
    Context context;
    /**
     * Side of the row whose type was last computed; getItemViewType sets it, and getView reads it
     * only when a new row is inflated.
     */
    private boolean rightAligned;

    private static final class FeedbackViewHolder {
        LinkEnableTextView text;
        ImageView image;
        ImageView senderImage;
        LinearLayout container;
        TextView senderName;
        TextView sendTime;

        private FeedbackViewHolder() {
        }
    }

    public FeedbackChatAdapter(Context context, List<UserFeedbackChat> list) {
        this.context = context;
        this.chats = list;
    }

    private UserFeedbackChat getChat(int i) {
        return this.chats.get(i);
    }

    @Override
    public final Object getItem(int i) {
        return getChat(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getCount() {
        return this.chats.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // A null list or a position outside it falls back to the base type and leaves rightAligned
        // unchanged.
        if (this.chats == null || i >= this.chats.size()) {
            return super.getItemViewType(i);
        }
        this.rightAligned = this.chats.get(i).senderType == 1;
        return this.rightAligned ? 1 : 0;
    }

    @Override
    public final int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1, so the list recycles left
        // and right rows separately.
        return 2;
    }

    @Override
    public final View getView(final int i, View view, ViewGroup viewGroup) {
        FeedbackViewHolder feedbackViewHolder;
        final UserFeedbackChat chat = getChat(i);
        String timeText = DateUtils.formatTime(chat.sendTime);
        if (view == null) {
            feedbackViewHolder = new FeedbackViewHolder();
            // The layout is chosen only here, and a recycled view keeps its side, which is why the
            // two view types must stay distinct.
            if (!this.rightAligned) {
                view = LayoutInflater.from(this.context).inflate(R.layout.feedback_line_left, viewGroup, false);
                feedbackViewHolder.container = (LinearLayout) view.findViewById(R.id.ll_message_container);
                feedbackViewHolder.text = (LinkEnableTextView) view.findViewById(R.id.text_message);
                feedbackViewHolder.image = (ImageView) view.findViewById(R.id.image_message);
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.feedback_line_right, viewGroup, false);
                feedbackViewHolder.container = (LinearLayout) view.findViewById(R.id.ll_message_container);
                feedbackViewHolder.text = (LinkEnableTextView) view.findViewById(R.id.text_message);
                feedbackViewHolder.image = (ImageView) view.findViewById(R.id.image_message);
            }
            feedbackViewHolder.senderImage = (ImageView) view.findViewById(R.id.message_sender_image);
            feedbackViewHolder.senderName = (TextView) view.findViewById(R.id.message_sender);
            feedbackViewHolder.sendTime = (TextView) view.findViewById(R.id.message_send_time);
            view.setTag(feedbackViewHolder);
        } else {
            feedbackViewHolder = (FeedbackViewHolder) view.getTag();
        }
        // 时间只显示在同一时间的第一条消息上
        int firstIndex = -1;
        int index = 0;
        // Scans from the top for the first message whose formatted time equals this one. With
        // formatted times 10:05, 10:05 and 10:07 at rows 0 to 2, rows 0 and 2 show the time and
        // row 1 hides it. The scan covers the whole list on every bind. A null formatted time
        // never matches, so firstIndex stays -1 and the time is hidden.
        while (true) {
            if (index >= getCount()) {
                break;
            }
            String rowTimeText = DateUtils.formatTime(this.chats.get(index).sendTime);
            if (rowTimeText != null && rowTimeText.equals(timeText)) {
                firstIndex = index;
                break;
            }
            index++;
        }
        if (i == firstIndex) {
            feedbackViewHolder.sendTime.setVisibility(View.VISIBLE);
            feedbackViewHolder.sendTime.setText(timeText);
        } else {
            feedbackViewHolder.sendTime.setVisibility(View.GONE);
        }
        ImageLoadHelper.displayImageAlt(chat.senderPicture, feedbackViewHolder.senderImage);
        feedbackViewHolder.image.setVisibility(View.GONE);
        feedbackViewHolder.text.setVisibility(View.GONE);
        ViewUtils.setVisible(feedbackViewHolder.image, !StringUtils.isEmpty((CharSequence) chat.picture));
        if (!StringUtils.isEmpty((CharSequence) chat.picture)) {
            // The row loads a quarter-height variant of the picture URL, while the viewer below
            // uses the match-height variant.
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlWidthQuarterHeight(chat.picture), feedbackViewHolder.image);
            ViewUtils.setVisible(feedbackViewHolder.image, true);
        } else {
            ViewUtils.setVisible(feedbackViewHolder.image, false);
        }
        ViewUtils.setTextOrHide(feedbackViewHolder.text, chat.content);
        feedbackViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the match-height URL of every message with a picture, in list order.
                // startIndex ends as the last entry equal to the tapped URL, so with pictures at
                // messages 1, 4 and 6, a tap on message 4 opens the viewer at index 1.
                if (!StringUtils.isEmpty((CharSequence) chat.picture)) {
                    int startIndex = 0;
                    String tappedUrl = ImageUtils.urlWidthMatchHeight(chat.picture);
                    ArrayList arrayList = new ArrayList();
                    for (UserFeedbackChat userFeedbackChat : chats) {
                        if (!StringUtils.isEmpty((CharSequence) userFeedbackChat.picture)) {
                            String url = ImageUtils.urlWidthMatchHeight(userFeedbackChat.picture);
                            arrayList.add(url);
                            if (url.equals(tappedUrl)) {
                                startIndex = arrayList.size() - 1;
                            }
                        }
                    }
                    if (arrayList.size() > 0) {
                        BasePhotoSwapActivity.start(context, SaveLocalPhotoSwapActivity.class, BasePhotoSwapActivity.buildPhotoArgs(arrayList), startIndex);
                    }
                }

            }
        });
        feedbackViewHolder.text.setFocusView(feedbackViewHolder.container);
        // Long presses on the text are forwarded to the container, so both share the copy dialog
        // below.
        feedbackViewHolder.text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return feedbackViewHolder.container.performLongClick();
            }
        });
        feedbackViewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String content = chat.content;
                // Only messages with text offer the copy action, but the press is consumed either
                // way because the handler returns true.
                if (!StringUtils.isEmpty((CharSequence) content)) {
                    List arrayList = new ArrayList();

                    arrayList.add(ActionListDialog.createItem(context.getString(R.string.action_copy), 1L));
                    // The dialog title is the content cut to ten characters plus "..." when it is
                    // longer; a 12-character message shows its first 10, and a 10-character one
                    // shows in full.
                    new ActionListDialog(context, arrayList, new FeedbackMenuListener(FeedbackChatAdapter.this, chat), content.length() > 10 ? content.substring(0, 10) + "..." : content);
                }
                return true;
            }
        });
        feedbackViewHolder.senderName.setText(chat.senderName);
        return view;
    }
}
