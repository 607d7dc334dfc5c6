/*
 * Manages the reply box under a topic post: quoting another reply, attaching one picture, sending,
 * and clearing the box afterwards. The constructor wires the key, picture and send listeners onto
 * the views it is given. replyToResponse, replyToSimple and resetReply set the shared quote state
 * (replyType, replyToId, the quoted object and the input prefix) that the send handler later
 * reads. showPicture starts an image load with this object as the Picasso Target, and
 * onBitmapLoaded stores the JPEG bytes that the send handler uploads. After a successful send the
 * box is reset and the ReplyListener receives either a reply list or a single reply, together with
 * replyPosition.
 */
package torvafen.android.activity.discover.topic;


import torvafen.android.activity.R;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lantemex.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.torvafen.http.api.TopicApi;
import com.torvafen.http.api.TopicApi.ReplyCreatedCallback;
import com.torvafen.http.model.TopicPostReplyResponse;
import com.torvafen.http.model.TopicPostReplySimpleDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.album.DeletablePhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.db.po.topic.TopicPostReply;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.text.PrefixEditText;
import torvafen.android.view.SelectImagePopup;

/**
 * 帖子回复助手<br>
 * 此类用于处理帖子的回复过程：<br>
 * 1. 引用回复某人<br>
 * 2. 回复内容显示图片<br>
 * 3. 回复可以使用表情<br>
 * 4. 在输入框开头按删除键取消引用回复<br>
 * 5. 处理发送<br>
 * 6. 回调展示回复内容（根据回复的方式）<br>
 * 7. 清空回复内容<br>
 */
public final class TopicReplyHelper implements Target {

    // Target - 图片加载回调
    @Override
    public void onPrepareLoad(Drawable drawable) {
    }

    /**
     * When the load fails, pictureBytes stays null, so a send carries no picture part.
     */
    @Override
    public void onBitmapFailed(Drawable drawable) {
        ToastHelper.showToast(R.string.load_image_failed);
    }

    /**
     * Shows the loaded bitmap and keeps it as JPEG bytes; these bytes are what the send handler
     * puts into the multipart body.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom form) {
        pictureView.setImageBitmap(bitmap);
        pictureBytes = ImageUtils.toJpegBytes(bitmap);
    }

    View.OnClickListener pictureClickListener;
    /**
     * Passed back to ReplyListener after a send. The setter methods treat 0 as "keep the current
     * value", so a caller can never reset it to 0 through them.
     */
    int replyPosition;
    /**
     * After a successful send exactly one of these is called: onReplyList when the response holds
     * replySimples, otherwise onReplyResponse.
     */
    static public interface ReplyListener {
        public void onReplyList(List<TopicPostReplySimpleDTO> replySimples, int replyPosition);

        public void onReplyResponse(TopicPostReplyResponse response, int replyPosition);
    }

    /**
     * TYPE_RESPONSE takes the id, index and sender from replyToResponse. TYPE_SIMPLE takes the
     * sender from replyToSimple and the id from replyToId.
     */
    public static final class ReplyType {
        /**
         * 回复形式一（引用）, 引用TopicPostReplyResponse
         */
        public static final int TYPE_RESPONSE = 1;
        /**
         * 回复形式二（引用）, 引用TopicPostReplySimpleDTO
         */
        public static final int TYPE_SIMPLE = 2;

        private static final int[] VALUES = new int[] { TYPE_RESPONSE, TYPE_SIMPLE };
    }

    private long postId;
    private String replyPrefix = null;
    private PrefixEditText editText;
    private Button sendButton;
    private ImageView pictureView;
    private com.rockerhieu.emojicon.emoji.a_2 emojiPanel;

    /**
     * Read by the send handler only for TYPE_SIMPLE; the setter methods leave it unchanged when
     * given -1.
     */
    private long replyToId;

    private int replyType;
    private TopicPostReplySimpleDTO replyToSimple;
    private TopicPostReplyResponse replyToResponse;
    BaseActivity activity;
    /**
     * Set only by onBitmapLoaded and cleared by showPicture and clearPicture; null means no
     * picture is attached.
     */
    private byte[] pictureBytes;
    ReplyListener replyListener;

    public TopicReplyHelper(long postId, BaseActivity activity, com.rockerhieu.emojicon.emoji.a_2 emojiPanel,
            PrefixEditText editText, Button sendButton, ImageView pictureView, View.OnClickListener pictureClickListener, ReplyListener replyListener) {
        this.postId = postId;
        this.emojiPanel = emojiPanel;
        this.editText = editText;
        this.sendButton = sendButton;
        this.pictureView = pictureView;
        this.activity = activity;
        this.replyListener = replyListener;
        this.pictureClickListener = pictureClickListener;
        this.editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming delete at the very start of the text removes the quote prefix instead
                // of editing text; any other key, or delete elsewhere, returns false so the edit
                // box handles it normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (editText.getSelectionStart() == 0 && editText.getSelectionEnd() == 0) {
                        // Passing null with -1 and 0 keeps replyToId and replyPosition. It sets
                        // TYPE_RESPONSE with no quoted response, so the next send has no reply-to
                        // fields even if a simple reply was quoted before.
                        replyToResponse(null, -1l, 0);
                        return true;
                    }
                }
                return false;
            }
        });
        this.pictureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag holds the URL of the attached picture. When set, a tap opens the photo
                // viewer on that single image; when null, it opens the picture source popup.
                if (null != pictureView.getTag()) {
                    ArrayList<String> images = new ArrayList<String>();
                    images.add((String) pictureView.getTag());
                    BasePhotoSwapActivity.startPhotoSwap(activity, DeletablePhotoSwapActivity.class,
                            BasePhotoSwapActivity.buildPhotoList(images), 0, 7);
                } else {
                    SelectImagePopup popup = new SelectImagePopup(TopicReplyHelper.this.activity, TopicReplyHelper.this.pictureClickListener);
                    // The popup is shifted left by its own width and up by three and a half
                    // heights of the tapped view.
                    popup.showAsDropDown(v, -popup.getWidth(), -(int) (v.getHeight() * 3.5));
                }
            }
        });
        this.sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                // Sending needs either trimmed text or a picture; a blank text with no picture
                // only shows a toast.
                if (null == pictureBytes && StringUtils.isEmptyText((CharSequence) content)) {
                    ToastHelper.showToast(R.string.prompt_topic_reply_empty);
                    return;
                }
                activity.showMessageRes(R.string.loading_send_topic_reply);
                final TopicPostReply reply = new TopicPostReply();
                // For either type, a null quoted object leaves the reply-to fields unset, so the
                // post goes out as a plain reply.
                if (replyType == ReplyType.TYPE_SIMPLE) {
                    if (null != replyToSimple) {
                        reply.replyToId = replyToId;
                        reply.replyToUserId = replyToSimple.senderId;
                        reply.replyToUserName = replyToSimple.senderName;
                    }
                } else if (replyType == ReplyType.TYPE_RESPONSE) {
                    if (null != replyToResponse) {
                        reply.replyToId = replyToResponse.id;
                        reply.replyToIndex = replyToResponse.index;
                        reply.replyToUserId = replyToResponse.senderId;
                        reply.replyToUserName = replyToResponse.senderName;
                    }
                }

                reply.content = content;
                byte[] pic = pictureBytes;
                try {
                    Map<String, byte[]> multiPart = new HashMap<String, byte[]>();
                    String replyParam = JsonUtils.toJson(reply);
                    // The reply goes as a JSON part encoded in UTF-8. getBytes with this charset
                    // name throws a checked exception, which is one reason for the surrounding
                    // try.
                    multiPart.put("topicPostReply", replyParam.getBytes("UTF-8"));
                    if (pic != null) {
                        multiPart.put("picture", pic);
                    }
                    TopicApi topicApi = TopicApi.getInstance();
                    HttpUIExecuter.ExecuteResultListener resultListener = new HttpUIExecuter.ExecuteResultListener() {

                        @Override
                        public void onHttpResult(boolean success, Object result) {
                            TopicPostReplyResponse response = (TopicPostReplyResponse) result;
                            // The loading message is hidden before the success check, so it also
                            // closes when the request fails.
                            activity.loadingDialog.hideLoading();
                            if (success && null != response) {
                                // The response is serialized and parsed again into a new
                                // TopicPostReplyResponse before it is handed to the listener.
                                TopicPostReplyResponse replyResponse = JsonUtils.fromJson(JsonUtils.toJson(response), TopicPostReplyResponse.class);
                                ToastHelper.showToast(Html.fromHtml(activity.getString(R.string.topic_reply_send_succeed)));
                                // Clears the text, the picture and the quote prefix. It passes 0
                                // so replyPosition still holds the value the listener receives
                                // below.
                                resetReply(null, true, true, 0);
                                if (!StringUtils.isEmpty(replyResponse.replySimples)) {
                                    replyListener.onReplyList(replyResponse.replySimples, replyPosition);
                                } else {
                                    replyListener.onReplyResponse(replyResponse, replyPosition);
                                }
                            }
                        }
                    };
                    // Puts the post id into the path, for example post 42 gives
                    // /topic/v40/reply/create/42; the session key goes in the query string.
                    String path = "/topic/v40/reply/create/{postId}".replace("{postId}", String.valueOf(postId));
                    String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                    HttpUIExecuter.multipartExecute(new PostRequest(Uris.buildRestURL(path, query)), multiPart,
                            new ReplyCreatedCallback(topicApi, resultListener));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 显示图片
     * 
     * @param url
     */
    public void showPicture(String url) {
        // A null URL is the same as clearPicture. Otherwise the URL is kept in the tag at once,
        // but pictureBytes stays null until onBitmapLoaded runs.
        if (null == url) {
            clearPicture();
        } else {
            pictureView.setTag(url);
            pictureBytes = null;
            ImageLoader.getInstance().loadInto(
                    ImageUtils.urlWidthMatchHeight(url), TopicReplyHelper.this);
        }

    }

    /**
     * 清除图片
     */
    public void clearPicture() {
        // Restores the default select-picture icon, so the next tap on the picture view opens the
        // source popup again.
        pictureBytes = null;
        pictureView.setTag(null);
        pictureView.setImageResource(R.drawable.icon_topic_select_picture);
    }

    /**
     * 引用回复
     * 
     * @param replyId
     */
    public void replyToResponse(TopicPostReplyResponse response, long replyId, int replyPosition) {
        // Quotes a TopicPostReplyResponse. replyId -1 and replyPosition 0 keep the current values.
        // The prefix, the emoji call and resetting replyType are done by resetReply, which leaves
        // the typed text as it is.
        if (replyPosition != 0) {
            this.replyPosition = replyPosition;
        }
        if (-1l != replyId) {
            this.replyToId = replyId;
        }
        this.replyType = ReplyType.TYPE_RESPONSE;
        resetReply(response, false, false, replyPosition);
    }

    /**
     * 重置回复
     */
    void resetReply(TopicPostReplyResponse response, boolean resetContent, boolean showEmoji, int replyPosition) {
        // Always leaves replyType at TYPE_RESPONSE and replaces replyToResponse, even with null.
        // With a response, the prefix becomes the formatted topic_reply_other string holding the
        // sender name; with null, the prefix is cleared.
        if (replyPosition != 0) {
            this.replyPosition = replyPosition;
        }
        if (-1l != -1l) {
            this.replyToId = -1l;
        }
        this.replyType = ReplyType.TYPE_RESPONSE;
        this.replyToResponse = response;
        if (null == response) {
            replyPrefix = null;
        } else {
            replyPrefix = activity.getString(R.string.topic_reply_other, response.senderName);
        }
        // Only the post-send path passes true here, which empties both the picture and the text.
        if (resetContent) {
            clearPicture();
            editText.setText("");
        }
        editText.setPrefix(replyPrefix);
        emojiPanel.a(showEmoji);
        if (showEmoji) {
            emojiPanel.b(showEmoji);
        }
    }

    /**
     * 直接回复, 引用对象TopicPostReplySimpleDTO
     * 
     * @param reply
     * @param replyId
     */
    public void replyToSimple(TopicPostReplySimpleDTO reply, long replyId, int replyPosition) {
        // Quotes a TopicPostReplySimpleDTO. Unlike replyToResponse it does not go through
        // resetReply, so replyToResponse and the text are left untouched, and the prefix uses the
        // topic_within_reply_other string.
        if (replyPosition != 0) {
            this.replyPosition = replyPosition;
        }
        if (-1l != replyId) {
            this.replyToId = replyId;
        }
        this.replyType = ReplyType.TYPE_SIMPLE;
        this.replyToSimple = reply;
        if (null == reply) {
            replyPrefix = null;
        } else {
            replyPrefix = activity.getString(R.string.topic_within_reply_other, reply.senderName);
        }

        editText.setPrefix(replyPrefix);
        emojiPanel.a(false);
    }

}
