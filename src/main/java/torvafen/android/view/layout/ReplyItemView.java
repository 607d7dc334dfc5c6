/*
 * Builds one reply row by inflating view_reply_layout and filling it from either a topic reply or
 * a WaWa show reply. Taps on the content, the sender name and the reply-to name are forwarded to a
 * ReplyActionListener. Taps on the picture are forwarded too, but only for topic replies. Each
 * constructor does all the work: it inflates only when its reply is non-null, sets label
 * visibility, shortens names and attaches click handlers. A null reply therefore leaves an empty
 * LinearLayout.
 */
package torvafen.android.view.layout;


import torvafen.android.libary.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.http.model.TopicPostReplySimpleDTO;
import com.torvafen.http.model.WaWaShowReplySimpleDTO;

import torvafen.android.db.dao.LoginDao;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;

/**
 * 评论item
 */
public final class ReplyItemView extends LinearLayout {
    private Context context;
    private TopicPostReplySimpleDTO topicReply;
    private WaWaShowReplySimpleDTO waWaReply;
    private boolean showSendLabel;
    private boolean showReplyLabel;
    /**
     * Must be non-null whenever a reply is passed, because every click handler calls it directly.
     */
    ReplyActionListener listener;
    /**
     * Set only by the WaWa constructor, which always hides the picture; the topic constructor
     * leaves it false and decides from the reply's picture field instead.
     */
    private boolean hidePicture;

    /**
     * Callbacks carry no reply data except the picture URL, so the receiver has to remember which
     * reply this row shows.
     */
    public interface ReplyActionListener {
        void onContentClicked();

        void onSenderClicked();

        void onReplyToClicked();

        void onPictureClicked(String url);
    }

    /**
     * The two flags decide whether the send and reply labels are visible; with a null reply
     * nothing is inflated or bound.
     */
    public ReplyItemView(Context context, ReplyActionListener listener, TopicPostReplySimpleDTO reply,
                         boolean showSendLabel, boolean showReplyLabel) {
        super(context);
        this.context = context;
        this.topicReply = reply;
        this.showReplyLabel = showReplyLabel;
        this.showSendLabel = showSendLabel;
        this.listener = listener;
        if (null != this.topicReply) {
            inflate(context, R.layout.view_reply_layout, this);
            TextView sendNameTv = (TextView) findViewById(R.id.reply_sendName);
            TextView sendLabelTv = (TextView) findViewById(R.id.reply_sendLabel);
            TextView replyToTV = (TextView) findViewById(R.id.reply_replyName);
            TextView replyLabelTv = (TextView) findViewById(R.id.reply_replyLabel);
            TextView contentTv = (TextView) findViewById(R.id.reply_content);
            ImageView pictureIv = (ImageView) findViewById(R.id.reply_picture);
            if (showSendLabel)
                sendLabelTv.setVisibility(View.VISIBLE);
            else
                sendLabelTv.setVisibility(View.GONE);
            if (showReplyLabel)
                replyLabelTv.setVisibility(View.VISIBLE);
            else
                replyLabelTv.setVisibility(View.GONE);
            String sendName = topicReply.senderName;
            String replyName = topicReply.replyToUserName;
            // Names longer than four characters are cut to their first three plus "...", so a
            // six-character name shows three characters and an ellipsis; a name of exactly four
            // characters is shown whole.
            if (sendName.length() > 4) {
                sendNameTv.setText(sendName.substring(0, 3) + "...");
            } else {
                sendNameTv.setText(sendName);
            }
            if (replyName.length() > 4) {
                replyToTV.setText(replyName.substring(0, 3) + "...");
            } else {
                replyToTV.setText(replyName);
            }
            // Shielded replies show the topic_shielded string instead of their content, and the
            // branch below also hides their picture.
            if (topicReply.shielded) {
                contentTv.setText(context.getResources().getString(
                        R.string.topic_shielded));
            } else {
                contentTv.setText(topicReply.content);
            }

            // The picture is shown only when the field is non-empty and the reply is not shielded;
            // the URL goes through ImageUtils.urlWidthMatchHeight before loading.
            if (StringUtils.isEmpty((CharSequence) topicReply.picture)) {
                pictureIv.setVisibility(View.GONE);
            } else {
                if (topicReply.shielded) {
                    pictureIv.setVisibility(View.GONE);
                } else {
                    pictureIv.setVisibility(View.VISIBLE);
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlWidthMatchHeight(topicReply.picture), pictureIv);
                }

            }
            contentTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReplyItemView.this.listener.onContentClicked();
                }
            });
            sendNameTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReplyItemView.this.listener.onSenderClicked();
                }
            });

            replyToTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReplyItemView.this.listener.onReplyToClicked();
                }
            });

            // Passes the same transformed URL that was loaded, so the receiver gets the picture
            // that is displayed; while the image is GONE it receives no taps even though the
            // handler is attached.
            pictureIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReplyItemView.this.listener.onPictureClicked(ImageUtils.urlWidthMatchHeight(topicReply.picture));
                }
            });


        }
    }

    /**
     * WaWa replies never show a picture or either label and have no shielded handling; names that
     * belong to the logged-in user are replaced by "我".
     */
    public ReplyItemView(Context context, ReplyActionListener listener, WaWaShowReplySimpleDTO waWareply) {
        super(context);
        this.context = context;
        this.waWaReply = waWareply;
        // Forced false so both label views end up hidden below; the stored flags match what is
        // shown.
        showReplyLabel = false;
        showSendLabel = false;
        this.listener = listener;
        hidePicture = true;
        if (null != this.waWaReply) {
            inflate(context, R.layout.view_reply_layout, this);
            TextView tv_sendName = (TextView) findViewById(R.id.reply_sendName);
            TextView tv_sendLabel = (TextView) findViewById(R.id.reply_sendLabel);
            TextView tv_replyName = (TextView) findViewById(R.id.reply_replyName);
            TextView tv_replyLabel = (TextView) findViewById(R.id.reply_replyLabel);
            TextView tv_content = (TextView) findViewById(R.id.reply_content);
            ImageView iv_picture = (ImageView) findViewById(R.id.reply_picture);
            if (hidePicture)
                iv_picture.setVisibility(View.GONE);

            if (showSendLabel)
                tv_sendLabel.setVisibility(View.VISIBLE);
            else
                tv_sendLabel.setVisibility(View.GONE);

            if (showReplyLabel)
                tv_replyLabel.setVisibility(View.VISIBLE);
            else
                tv_replyLabel.setVisibility(View.GONE);

            String sendName = waWaReply.senderName;
            String replyName = waWaReply.replyToUserName;
            // The current-user check runs first, so the user's own name is never truncated; other
            // names follow the same over-four-characters rule as topic replies.
            if (LoginDao.getInstance().isCurrentUser(waWaReply.senderId)) {
                tv_sendName.setText("我");
            } else {
                if (sendName.length() > 4) {
                    tv_sendName.setText(sendName.substring(0, 3) + "...");
                } else {
                    tv_sendName.setText(sendName);
                }
            }
            if (LoginDao.getInstance().isCurrentUser(waWaReply.replyToUserId)) {
                tv_replyName.setText("我");
            } else {
                if (replyName.length() > 4) {
                    tv_replyName.setText(replyName.substring(0, 3) + "...");
                } else {
                    tv_replyName.setText(replyName);
                }
            }
            tv_content.setText(waWaReply.content);
            tv_content.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReplyItemView.this.listener.onContentClicked();
                }
            });
            tv_sendName.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReplyItemView.this.listener.onSenderClicked();
                }
            });

            // Reply-to taps go to onReplyToClicked; this constructor adds no picture handler
            // because its picture view is always GONE.
            tv_replyName.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReplyItemView.this.listener.onReplyToClicked();
                }
            });
        }
    }


}
