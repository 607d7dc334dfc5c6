/*
 * Binds each chat message in a shared list of ChatLine objects to a left or right row layout, and
 * keeps one MediaPlayer for voice messages. getView picks which parts of a row to show from the
 * message state and content type, and wires clicks to the image viewer, voice playback, the video
 * player or a card's native link. Resend, revoke, delete and voice start/stop are passed to the
 * ChatActionListener. playVoice, updateVoiceIcon and stopVoice share the playing state fields.
 * stopVoice ends with notifyDataSetChanged, and that rebind is how an armed next voice line starts
 * playing on its own.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantemex.DisplayOptions;
import com.lantemex.ImageLoader;
import com.lantemex.ScaleMode;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.activity.setting.VideoPlayActivity;
import torvafen.android.aidl.ChatLine;
import torvafen.android.db.dao.ChatMessageDao;
import torvafen.android.db.po.ChatCardModel;
import torvafen.android.db.po.NativeAppUrl;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.BeepPlayer;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.text.LinkEnableTextView;
import torvafen.android.libary.view.video.VideoContainerView;
import torvafen.android.view.layout.ChatCardView;

public final class ChatLineAdapter extends BaseAdapter {
    /**
     * Callbacks to the screen that owns the list: the adapter itself never resends, revokes or
     * deletes a message, and it reports only when voice playback starts and stops.
     */
    public interface ChatActionListener {
        abstract void onResend(ChatLine chatLine);
        abstract void onRevoke(ChatLine chatLine);
        abstract void onDelete(ChatLine chatLine);
        abstract void onVoicePlayStart();
        abstract void onVoicePlayStop();
    }

    /**
     * Called from dialogs, player callbacks and stopVoice without a null check, so a listener must
     * be given.
     */
    ChatActionListener listener;
    private FragmentManager fragmentManager;
    /**
     * Compared with a line's profile id on long-press to decide whether the revoke action is
     * offered.
     */
    public long currentUserId;
    Context context;
    /**
     * Read by position in every bind and scanned whole for time labels, image lists and the next
     * voice line, so callers that change it must call notifyDataSetChanged.
     */
    public List<ChatLine> chatLines;

    /**
     * Compared with 1 on long-press; together with the teacher version it allows deleting messages
     * from non-teachers.
     */
    private int role;
    private int paddingSmall = 5;
    private int paddingLarge = 10;

    /**
     * Remembers which side the playing row is on, so stopVoice can set the matching idle icon
     * after that row's binding has moved on.
     */
    private boolean playingMine;
    /**
     * Send time of the message now playing, used as its identity; -1 means nothing is playing and
     * is the value autoplay checks for.
     */
    private long playingSendTime = -1;
    /**
     * Weak, so a recycled or detached row view is not kept alive just because it once showed the
     * playing animation.
     */
    private WeakReference<ImageView> playingImageRef = new WeakReference<>(null);
    private AnimationDrawable voiceAnimation;
    /**
     * One player serves every row, so starting a voice message always stops the one before it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private int orangeColor;
    private int black50Color;

    /**
     * The list is kept by reference, not copied.
     */
    public ChatLineAdapter(final Context context, List<ChatLine> chatLines, FragmentManager fragmentManager, ChatActionListener chatActionListener, int role) {
        this.context = context;
        this.chatLines = chatLines;
        this.fragmentManager = fragmentManager;
        this.listener = chatActionListener;
        this.role = role;
        // The density is cut to an int before the paddings are scaled, so at a density of 2.75
        // they become 5×2=10 and 10×2=20 pixels.
        int density = (int) context.getResources().getDisplayMetrics().density;
        paddingSmall *= density;
        paddingLarge *= density;
        this.orangeColor = context.getResources().getColor(R.color.orange_color);
        this.black50Color = context.getResources().getColor(R.color.black_50);
    }

    public final int getCount() {
        return this.chatLines.size();
    }

    public final Object getItem(int position) {
        return getChatLine(position);
    }

    private ChatLine getChatLine(int position) {
        return this.chatLines.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Returns 1 for the user's own lines and 0 for others, one value for each of the two view
     * types, so a recycled row is only handed back to a line on the same side. That is what lets
     * getView inflate left or right only when convertView is null.
     */
    public final int getItemViewType(int position) {
        if (this.chatLines == null || position >= this.chatLines.size()) {
            return super.getItemViewType(position);
        } else {
            return this.chatLines.get(position).isMine() ? 1 : 0;
        }
    }

    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * Every optional part is hidden first and then shown again for the current line. A recycled
     * row may still show the state of another message, so nothing may be left as it was.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ChatLine line = getChatLine(position);
        final int contentType = line.getChatMessage().getContentType();
        final boolean mine = line.isMine();
        // A layout is inflated only for a new row; recycled rows already have the right side
        // because of getItemViewType.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    mine ? R.layout.chat_line_right : R.layout.chat_line_left,parent, false);
        }
        final LinearLayout llcontainer = (LinearLayout) ViewHolders.findViewCached(convertView, R.id.ll_message_container);

        View messageLayout = ViewHolders.findViewCached(convertView, R.id.message_layout);

        TextView timeTV = (TextView) ViewHolders.findViewCached(convertView, R.id.message_send_time);
        TextView nameTV = (TextView) ViewHolders.findViewCached(convertView, R.id.message_sender);
        ImageView iconIV = (ImageView) ViewHolders.findViewCached(convertView, R.id.message_sender_image);

        ImageView ivFailed = (ImageView) ViewHolders.findViewCached(convertView, R.id.message_state_failed);
        ProgressBar pbSending = (ProgressBar) ViewHolders.findViewCached(convertView, R.id.message_state_sending);

        LinkEnableTextView textMessageView = (LinkEnableTextView) ViewHolders.findViewCached(convertView, R.id.text_message);
        ImageView imgMessageView = (ImageView) ViewHolders.findViewCached(convertView, R.id.image_message);
        VideoContainerView videoView = (VideoContainerView) ViewHolders.findViewCached(convertView, R.id.video_message_preview);
        final ImageView voiceView = (ImageView) ViewHolders.findViewCached(convertView, R.id.image_voice);
        TextView voiceTimeTv = (TextView) ViewHolders.findViewCached(convertView, R.id.tv_time);

        final View voiceUnread = ViewHolders.findViewCached(convertView, R.id.voice_message_unread);

        // 消息撤销
        View revokedLayout = ViewHolders.findViewCached(convertView, R.id.message_revoked_layout);
        TextView revokedTv = (TextView) ViewHolders.findViewCached(convertView, R.id.message_revoked);

        final ChatCardView chatCardView = (ChatCardView) ViewHolders.findViewCached(convertView, R.id.card_message_preview);
        TextView forWardFrom = (TextView) ViewHolders.findViewCached(convertView, R.id.message_forward_from);

        // The time label shows only on the first line in the list with that chat time. If
        // positions 0, 1 and 2 all read "10:05", only position 0 finds itself as the first match
        // and is flagged, and later binds of that line skip the linear scan.
        if (!line.isDisplayTimeLine()) {
            String chatTime = line.getChatTime();
            int tempPosition = -1;
            for (int i = 0; i < getCount(); i++) {
                String itemTime = this.chatLines.get(i).getChatTime();
                if (itemTime != null && itemTime.equals(chatTime)) {
                    tempPosition = i;
                    break;
                }
            }
            if (position != tempPosition) {
                timeTV.setVisibility(View.GONE);
            } else {
                timeTV.setVisibility(View.VISIBLE);
                timeTV.setText(line.getChatTime());
                line.setDisplayTimeLine(true);
            }
        } else {
            timeTV.setVisibility(View.VISIBLE);
            timeTV.setText(line.getChatTime());
            line.setDisplayTimeLine(true);
        }

        // A revoked message replaces the whole bubble with a one-line notice, so none of the
        // content binding below runs for it.
        boolean messgevIsRevoked = line.getChatMessage().isMessageRevoked();

        ViewUtils.setVisible(revokedLayout, messgevIsRevoked);
        ViewUtils.setVisible(messageLayout, !messgevIsRevoked);
        if (messgevIsRevoked) {
            // Own messages use a fixed string in place of the sender name; other messages use the
            // sender's profile name.
            String nameReovke = mine ? "\u4f60" : line.getProfileName();
            revokedTv.setText(context.getString(R.string.chat_msg_revoked, nameReovke));
        } else {
            ivFailed.setVisibility(View.GONE);
            pbSending.setVisibility(View.GONE);
            // Both state markers were hidden just above, so only a failed send shows the retry
            // icon and only a message being sent shows the spinner.
            switch (line.getChatMessage().getMsgState()) {
                case SEND_FAILURE:
                    ivFailed.setVisibility(View.VISIBLE);
                    break;
                case SENDING:
                    pbSending.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Tapping the failure icon asks for confirmation before the line goes back to the
            // listener to be resent.
            ivFailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PromptDialog.showWithListenerDefaultButtons(ChatLineAdapter.this.fragmentManager, new PromptDialog.PromptListener() {
                        @Override
                        public final void onConfirm() {
                            ChatLineAdapter.this.listener.onResend(line);
                        }
                    }, ChatLineAdapter.this.context.getString(R.string.dialog_alert_title), ChatLineAdapter.this.context.getString(R.string.resend_chat_msg));
                }
            });
            // Teachers' names are drawn in orange and everyone else's in 50% black.
            ImageLoadHelper.displayImageAlt(line.getProfileImage(), iconIV);
            nameTV.setText(line.getProfileName());
            nameTV.setTextColor(line.isTeacher() ? this.orangeColor : this.black50Color);
            iconIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    UserCardActivity.start(ChatLineAdapter.this.context, line.getProfileId());
                }
            });

            // 根据消息类型进行添加
            final int convertTemp = contentType;
            // Captured along with convertTemp by the click listener below, so a tap acts on the
            // message bound at this moment.
            final String content = line.getChatMessage().getContent();
            imgMessageView.setVisibility(View.GONE);
            textMessageView.setVisibility(View.GONE);
            voiceTimeTv.setVisibility(View.GONE);
            voiceView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            chatCardView.setVisibility(View.GONE);
            forWardFrom.setVisibility(View.GONE);
            voiceUnread.setVisibility(View.GONE);
            switch (contentType) {
                case ChatMessage.ContentType.TEXT: // text
                    textMessageView.setLinkText(content);
                    textMessageView.setVisibility(View.VISIBLE);
                    break;
                case ChatMessage.ContentType.IMAGE: // image
                    imgMessageView.setVisibility(View.VISIBLE);
                    // Rows show the quarter-height thumbnail; the full viewer asks for the
                    // match-height form of the same content.
                    final String imageUrl = resolveImageUrl(content, true);
                    // The view's tag holds the URL it last loaded, so rebinding the same image
                    // skips a reload and the flicker of the loading drawable.
                    if (imgMessageView.getTag() == null || !imageUrl.equals(imgMessageView.getTag())) {
                        ImageLoader.getInstance().displayWithResId(imageUrl, imgMessageView, R.drawable.image_loading_no_bg);
                        imgMessageView.setTag(imageUrl);
                        break;
                    }
                    break;
                case ChatMessage.ContentType.AUDIO: // voice
                    voiceTimeTv.setText(line.getChatMessage().getContentDuration() + "\"");
                    voiceView.setVisibility(View.VISIBLE);
                    voiceTimeTv.setVisibility(View.VISIBLE);
                    if (!mine && !line.getChatMessage().isReaded()) {
                        voiceUnread.setVisibility(View.VISIBLE);
                    }
                    // Autoplay starts only when no voice is active, that is, no animation is
                    // running and playingSendTime is -1. An armed line that is bound while
                    // something plays keeps its flag and is tried again on a later bind.
                    if (line.isAudioAutoPlay()) {
                        boolean noVoicePlaying = voiceAnimation == null && playingSendTime == -1;
                        if (noVoicePlaying) {
                            playVoice(line, voiceView, mine, voiceUnread);
                            break;
                        }
                    }
                    break;
                case ChatMessage.ContentType.VIDEO: // video
                    videoView.setVisibility(View.VISIBLE);
                    String videoUrl;
                    // Contents under "/files/" get the square half-size form of their thumbnail
                    // URL; any other content, null included, uses the plain thumbnail URL.
                    if (content == null || !content.startsWith("/files/")) {
                        videoUrl = ImageUtils.thumbUrl(content);
                    } else {
                        videoUrl = ImageUtils.urlSquareHalf(ImageUtils.thumbUrl(content));
                    }
                    if (videoView.getTag() == null || !videoUrl.equals(videoView.getTag())) {
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        ImageView previewImage = videoView.getImageView();
                        int loadingRes = R.drawable.image_loading_no_bg;
                        DisplayOptions.Builder builder = new DisplayOptions.Builder();
                        builder.errorRes = loadingRes;
                        builder.emptyRes = loadingRes;
                        builder.placeholderRes = loadingRes;
                        DisplayOptions options = builder.build();
                        RequestCreator creator;
                        // 网络地址直接加载，否则按本地文件加载
                        if (ImageUtils.isHttpUrl(videoUrl)) {
                            creator = Picasso.with(imageLoader.context).load(videoUrl);
                        } else {
                            creator = Picasso.with(imageLoader.context).load(new File(videoUrl));
                        }
                        creator.placeholder(options.placeholderRes).error(options.errorRes).fit();
                        // Follows the crop or inside scale mode already set on the preview image,
                        // and uses the loading drawable for placeholder, empty and error alike.
                        if (ImageLoader.getScaleMode(previewImage) == ScaleMode.CROP) {
                            creator.centerCrop();
                        } else {
                            creator.centerInside();
                        }
                        creator.into(previewImage);
                        videoView.setTag(videoUrl);
                        break;
                    }
                    break;
                case ChatMessage.ContentType.SHARED_CARD: // card
                    chatCardView.setVisibility(View.VISIBLE);
                    // The parsed model stays on the card view, because the click handler reads it
                    // later to build the native link.
                    chatCardView.cardModel = JsonUtils.fromJson(content, ChatCardModel.class);
                    // When the JSON does not parse, an empty model is shown and the forward label
                    // stays hidden; the click handler then does nothing because cardModel is null.
                    if (chatCardView.cardModel == null) {
                        chatCardView.setCardInfo(new ChatCardModel());
                        break;
                    } else {
                        chatCardView.setCardInfo(chatCardView.cardModel);
                        ViewUtils.setTextOrHide(forWardFrom, chatCardView.cardModel.getActionLabel());
                        break;
                    }
                default:
                    break;
            }
            // Runs for every line so a recycled row drops a stale animation; only the row whose
            // send time matches the playing message gets the playing icon.
            updateVoiceIcon(playingSendTime == line.getChatMessage().getSendTime(), mine, voiceView);
            textMessageView.setFocusView(llcontainer);
            // Long-pressing the text is passed to the container, so text and other bubbles offer
            // the same action list.
            textMessageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    return llcontainer.performLongClick();
                }
            });
            llcontainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Dispatch uses the content type captured at bind time; text messages do
                    // nothing here.
                    switch (convertTemp) {
                        case ChatMessage.ContentType.IMAGE:
                            if (content != null) {
                                List<String> imageUrls = new ArrayList<>();
                                int currentImagePos = 0;
                                // Built the same way as the list URLs below, so the tapped image
                                // can be found by string equality.
                                String currentImage_url = ChatLineAdapter.this.resolveImageUrl(content, false);
                                // Collects every non-revoked image in chat order. If the tapped
                                // URL occurs more than once, the last match sets the start index;
                                // if none match, the viewer opens at index 0.
                                for (ChatLine line : ChatLineAdapter.this.chatLines) {
                                    if (line.getChatMessage().getContentType() == ChatMessage.ContentType.IMAGE && !line.getChatMessage().isMessageRevoked()) {
                                        String url = line.getChatMessage().getContent();
                                        if (url != null) {
                                            String url_normal = ChatLineAdapter.this.resolveImageUrl(url, false);
                                            if (url_normal != null) {
                                                imageUrls.add(url_normal);
                                                if (url_normal.equals(currentImage_url)) {
                                                    currentImagePos = imageUrls.size() - 1;
                                                }
                                            }
                                        }
                                    }
                                }
                                // With no usable image URLs the viewer is not opened.
                                if (imageUrls.size() > 0) {
                                    BasePhotoSwapActivity.start(ChatLineAdapter.this.context, SaveLocalPhotoSwapActivity.class, BasePhotoSwapActivity.buildPhotoList(imageUrls), currentImagePos);
                                }
                            }
                            break;
                        case ChatMessage.ContentType.AUDIO:
                            ChatLineAdapter.this.playVoice(line, voiceView, mine, voiceUnread);
                            break;
                        case ChatMessage.ContentType.VIDEO:
                            Intent intent = new Intent(ChatLineAdapter.this.context, VideoPlayActivity.class);
                            // Passes the raw message content as the path, not the thumbnail URL
                            // used for the preview.
                            intent.putExtra("mVideoPath", line.getChatMessage().getContent());
                            intent.putExtra("mDoneButtonShow", false);
                            intent.putExtra("mPreviewRecord", true);
                            ChatLineAdapter.this.context.startActivity(intent);
                            break;
                        case ChatMessage.ContentType.SHARED_CARD:
                            if (chatCardView.cardModel != null) {
                                NativeAppUrl appUrl = new NativeAppUrl();
                                // For the other-action type the card's share URL is opened; for
                                // every other action the native call content is used. The card
                                // view's context is cast to Activity for this.
                                appUrl.action = chatCardView.cardModel.shareNativeCall.aciton;
                                appUrl.content = appUrl.action == NativeAppUrl.AppCallType.otherAction
                                        ? chatCardView.cardModel.shareUrl
                                        : chatCardView.cardModel.shareNativeCall.content;
                                NativeUrlHandler.openNativeUrl((Activity) chatCardView.getContext(), appUrl);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // The list holds copy for text messages, revoke when the sender is the current user,
            // or delete when the teacher-version and role rules allow; revoke and delete need a
            // stored message id above 0.
            llcontainer.setOnLongClickListener(new View.OnLongClickListener() {
                public final boolean onLongClick(View v) {
                    List<String> list = new ArrayList<>();
                    if (line.getChatMessage().getContentType() == ChatMessage.ContentType.TEXT) {
                        list.add(ActionListDialog.buildItem(ChatLineAdapter.this.context.getString(R.string.action_copy), 1L));
                    }
                    // Revoke and delete exclude each other: a user's own message never offers
                    // delete, even to a teacher.
                    if (line.getChatMessage() != null && line.getChatMessage().getId() > 0) {
                        if (ChatLineAdapter.this.currentUserId == line.getProfileId()) {
                            list.add(ActionListDialog.buildItem(ChatLineAdapter.this.context.getString(R.string.action_revoke), 2L));
                        } else if (VersionDefine.isTeacherVersion() && !line.isTeacher() && ChatLineAdapter.this.role == 1) {
                            list.add(ActionListDialog.buildItem(ChatLineAdapter.this.context.getString(R.string.delete), 3L));
                        }
                    }
                    // No dialog opens when no action applies, yet the press is still consumed
                    // below.
                    if (!StringUtils.isEmpty(list)) {
                        new ActionListDialog(ChatLineAdapter.this.context, list, new ActionListDialog.ChildSelectListener() {
                            @Override
                            public final void onItemSelected(int id) {
                                switch (id) {
                                    case 1: // copy
                                        DeviceUtils.copyToClipboard(ChatLineAdapter.this.context, line.getChatMessage().getContent());
                                        break;
                                    case 2: // revoke
                                        ChatLineAdapter.this.listener.onRevoke(line);
                                        break;
                                    case 3: // delete
                                        ChatLineAdapter.this.listener.onDelete(line);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, line.getProfileName());
                    }
                    // Returning true stops a normal click from also firing after the long-press.
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * Static and pure: halfSize picks the quarter-height list form, otherwise the match-height
     * form used for full viewing.
     */
    private static String resolveImageUrl(String oldImage_url, boolean halfSize) {
        return halfSize ? ImageUtils.urlWidthQuarterHeight(oldImage_url) : ImageUtils.urlWidthMatchHeight(oldImage_url);
    }

    /**
     * Tapping the playing line stops it, and tapping another line stops the current one and starts
     * the new one. It is synchronized because both taps and autoplay in getView call it.
     */
    protected final synchronized void playVoice(final ChatLine line, final ImageView voiceView, final boolean mine, final View voiceUnread) {
        long sendTime;
        try {
            sendTime = line.getChatMessage().getSendTime();
            // The send time works as the message identity here, so two messages with the same send
            // time would count as one.
            if (this.playingSendTime == sendTime) {
                stopVoice();
            } else {
                // -1 means idle, so any positive send time is a playback that must be stopped
                // before the player is reused.
                if (this.playingSendTime > 0) {
                    stopVoice();
                }
                // Marks the message read both in memory and in the stored copy, when one is found
                // by id, so the unread dot stays gone after the list is reloaded.
                line.getChatMessage().setReaded(true);
                ChatMessageDao chatMessageDao = ChatMessageDao.getInstance();
                ChatMessage storedMessage = chatMessageDao.getById(line.getChatMessage().getId());
                if (storedMessage != null) {
                    storedMessage.setReaded(true);
                    chatMessageDao.update(storedMessage);
                }
                voiceUnread.setVisibility(View.GONE);
                line.setAudioAutoPlay(false);
                // Arms the next line only when it reports needAudioAutoPlay. When this playback
                // ends, stopVoice's notifyDataSetChanged rebinds that line while nothing is
                // playing, which starts it and so plays unread voices in turn.
                int nextLineIndex = this.chatLines.indexOf(line) + 1;
                if (this.chatLines.size() > nextLineIndex) {
                    ChatLine nextLine = this.chatLines.get(nextLineIndex);
                    if (nextLine.needAudioAutoPlay()) {
                        nextLine.setAudioAutoPlay(true);
                    }
                }
                this.playingMine = mine;
                updateVoiceIcon(true, this.playingMine, voiceView);
                // Set before the async prepare, so the row shows as playing right away and a
                // second tap during preparation stops it.
                this.playingSendTime = sendTime;
                String url = line.getChatMessage().getContent();
                if (url != null && url.startsWith("local://")) {
                    url = url.replace("local://", "");
                } else {
                    url = ImageUtils.resolveUrl(url);
                }
                // The shared player may be stopped or in use from the last message, and
                // setDataSource needs it reset to idle first.
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(url);
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // When playback finishes a beep is played, and only after the beep ends is
                // stopVoice called.
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer mp) {
                        BeepPlayer.playBeep(ChatLineAdapter.this.context, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public final void onCompletion(MediaPlayer mp) {
                                ChatLineAdapter.this.stopVoice();
                            }
                        });
                    }
                });
                // The listener hears of the start only once the player is prepared, just before it
                // starts playing.
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer mp) {
                        ChatLineAdapter.this.listener.onVoicePlayStart();
                        ChatLineAdapter.this.mediaPlayer.start();
                    }
                });
                // Preparing asynchronously keeps network audio loading off the UI thread.
                this.mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            // Any failure is logged and the playing state set above is cleared.
            Log.e("UI", "exception while playing voice.", e);
            stopVoice();
        }
    }

    /**
     * Only the playing branch touches the shared state: it casts the playing drawable to an
     * AnimationDrawable, starts it, and records the view so stopVoice can reset it later.
     */
    private void updateVoiceIcon(boolean isPlaying, boolean isMine, ImageView voiceView) {
        if (isPlaying) {
            if (isMine) {
                voiceView.setImageResource(R.drawable.right_voice_playing);
            } else {
                voiceView.setImageResource(R.drawable.left_voice_playing);
            }
            // The cast relies on the two playing drawables being animation lists.
            this.voiceAnimation = (AnimationDrawable) voiceView.getDrawable();
            this.voiceAnimation.start();
            this.playingImageRef = new WeakReference<>(voiceView);
        } else if (isMine) {
            voiceView.setImageResource(R.drawable.chatto_voice_playing);
        } else {
            voiceView.setImageResource(R.drawable.chatfrom_voice_playing_f3_l);
        }
    }

    /**
     * Clears all playing state even when nothing was playing, because the playVoice error path
     * also calls it.
     */
    public final void stopVoice() {
        if (voiceAnimation != null) {
            this.voiceAnimation.stop();
        }
        // If the row view has been collected, its icon is left alone; the rebind below draws the
        // idle icon anyway.
        if (playingImageRef.get() != null) {
            updateVoiceIcon(false, this.playingMine, this.playingImageRef.get());
        }
        voiceAnimation = null;
        playingSendTime = -1;
        // A playing player is only stopped; the reset at the next playVoice returns it to idle.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        } else {
            mediaPlayer.reset();
        }
        // The rebind refreshes every icon, and it also starts any next line that playVoice armed
        // for autoplay.
        notifyDataSetChanged();
        listener.onVoicePlayStop();
    }
}
