/*
 * Runs a chat-style feedback screen: once the service is ready it loads one page of history,
 * pulling up loads older chats, and BL_SYNC_NEW_FEEDBACK messages load newer ones. Every fetched
 * chat goes into chatList, and refreshAdapter hands that same list to the adapter. Sending wraps
 * the text, device info and type in a UserFeedbackPO, adds the optional JPEG picture bytes, PUTs
 * them as multipart, and appends the chat the server returns. The picture comes from the camera or
 * gallery and is loaded through this activity as the Picasso Target. selectImage's tag holds its
 * local path, and pictureBytes holds its encoded bytes.
 */
package torvafen.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lantemex.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.torvafen.http.api.FeedbackChatApi;
import com.torvafen.http.api.FeedbackChatApi.OldChatsCallback;
import com.torvafen.http.api.FeedbackChatApi.UpdatedChatsCallback;
import com.torvafen.http.model.UserFeedbackChat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.album.DeletablePhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.adapter.FeedbackChatAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.UserFeedbackPO;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.libary.view.LoadBeforeListView;
import torvafen.android.receiver.PushMessageReceiver;
import torvafen.android.view.RelativeLayoutDetectsSoftKeyboard;
import torvafen.android.view.SelectImagePopup;

public class FeedBackActivity extends BaseActivity implements Target, RelativeLayoutDetectsSoftKeyboard.OnSoftKeyboardListener {
    RelativeLayoutDetectsSoftKeyboard rootLayout;
    ImageView selectImage;
    EditText contentText;
    View sendButton;
    LoadBeforeListView listView;
    /**
     * When true, the menu item that opens the help page is not added.
     */
    boolean hideOptionMenu;
    /**
     * Read from the "mChatType" extra; 0, the default when the extra is absent, is sent as type 1.
     */
    int chatType;
    FeedbackChatAdapter adapter;

    /**
     * The one source of rows: after refreshAdapter, adapter.chats is this same list, so the
     * earliest and latest scans below read it. Both fetch paths insert a batch in the reverse of
     * the order it arrived in.
     */
    List<UserFeedbackChat> chatList = new ArrayList<UserFeedbackChat>();

    /**
     * Null when no picture is chosen; set in onBitmapLoaded and cleared by resetImage. It is sent
     * whether or not the thumbnail is still visible.
     */
    byte[] pictureBytes;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feed_back);

        Intent intent = getIntent();
        hideOptionMenu = intent.getBooleanExtra("hideOptionMenu", false);
        chatType = intent.getIntExtra("mChatType", 0);
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.rootLayout = (RelativeLayoutDetectsSoftKeyboard) findViewById(R.id.mRootLayout);
        this.selectImage = (ImageView) findViewById(R.id.mSelectImage);
        this.contentText = (EditText) findViewById(R.id.mContentText);
        this.sendButton = findViewById(R.id.mSendMessage);
        this.listView = (LoadBeforeListView) findViewById(R.id.mLoadBeforeListView);
        this.listView.setLoadMoreListener(new LoadBeforeListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Does nothing until at least one chat is shown, so an empty screen never asks for
                // older pages.
                if (chatList != null && chatList.size() > 0) {
                    // 取最早一条消息的时间
                    long firstTime;
                    // Finds the smallest sendTime; for example, times 500, 300, 400 give 300, and
                    // older chats are then fetched before 300.
                    if (!StringUtils.isEmpty(adapter.chats)) {
                        firstTime = 0L;
                        for (UserFeedbackChat chat : adapter.chats) {
                            if (firstTime == 0L) {
                                firstTime = chat.sendTime;
                                continue;
                            }
                            firstTime = chat.sendTime < firstTime ? chat.sendTime : firstTime;
                        }
                    } else {
                        firstTime = 0L;
                    }
                    fetchChats(true, firstTime);
                }
            }
        });

        rootLayout.setListener(this);
        listView.setOnTouchListener(this.touchListener);
        // Starts with an empty list; refreshAdapter later replaces it with chatList.
        adapter = new FeedbackChatAdapter(FeedBackActivity.this, new ArrayList<UserFeedbackChat>());
        listView.setAdapter(adapter);
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag means a picture is already chosen, so tapping opens a preview with request
                // code 9, where it can be deleted; with no tag it offers camera or gallery.
                if (selectImage.getTag() != null) {
                    ArrayList<String> imageDtos = new ArrayList<String>();
                    imageDtos.add((String) selectImage.getTag());
                    BasePhotoSwapActivity.startForResult(FeedBackActivity.this, DeletablePhotoSwapActivity.class, BasePhotoSwapActivity.toPhotoItems(imageDtos), 0, 9);
                }else{
                    openSelectImageWindow(v);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final FeedBackActivity activity = FeedBackActivity.this;
                String description = contentText.getText().toString().trim();
                // A send needs text or a picture; whitespace-only text counts as none.
                if (pictureBytes == null && StringUtils.isBlank(description) ) {
                    ToastHelper.showToast("请输入您要咨询的问题，或上传一张问题反馈的图片");
                    return;
                }

                // If formatting the device info throws, it stays empty and the feedback is still
                // sent.
                String deviceInfo = "";
                try {
                    deviceInfo = getString(R.string.feedback_format, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, AppEnvironment.getVersionName(activity), PushMessageReceiver.clientId);
                } catch (Exception e) {
                    Log.e("UI", "feedBack get device info exception.", e);
                }
                final UserFeedbackPO po = new UserFeedbackPO();
                po.content = description;
                po.deviceInfo = deviceInfo;
                po.type = (chatType==0?1:chatType);

                activity.updateUserFeedback(po, pictureBytes);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 9) {
                if (data != null) {
                    // An empty list from the preview means the picture was removed there, so the
                    // thumbnail and bytes are reset; a non-empty list keeps it.
                    ArrayList<String> dtos = data.getStringArrayListExtra("common.def.unique.key");
                    if (StringUtils.isEmpty(dtos)) {
                        resetImage();
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true even when no item is added, so the menu is still shown.
        if(!hideOptionMenu) {
            menu.add(Menu.NONE, 2, 0, R.string.feedback_title).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            // Opens the help page with its menu hidden. Its item leads back here with this menu
            // hidden, so the two screens cannot keep opening each other.
            HelpAndFeedBackActivity.startFeedBack(this, true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Touching the list hides the keyboard; returning false leaves the touch to the list so it
     * still scrolls.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            DeviceUtils.hideKeyboard(FeedBackActivity.this);
            return false;
        }
    };

    /**
     * The multipart body has the feedback as UTF-8 JSON under "feedbackModel" and, only when a
     * picture exists, its bytes under "picture". A failed request or an exception while building
     * it ends in showSentChat(null), which shows the failure toast.
     */
    final void updateUserFeedback(final UserFeedbackPO feedback, byte[] picture) {
        try {
            final Map<String, byte[]> params = new HashMap<String, byte[]>();
            params.put("feedbackModel", JsonUtils.toJson(feedback).getBytes("UTF-8"));
            if (picture != null) {
                params.put("picture", picture);
            }
            final FeedBackActivity that = FeedBackActivity.this;
            // Shown before the request and dismissed in its callback, whether it succeeds or
            // fails.
            that.loadingDialog.show();
            HttpUIExecuter.multipartExecute(new PutRequest(Uris.putUserFeedback()), params, new HttpUIExecuter.HttpExecuteResult() {
                @Override
                public void onHttpResult(boolean success, String json) {
                    that.loadingDialog.dismiss();
                    if (success) {

                        UserFeedbackChat resp = JsonUtils.fromJson(json, UserFeedbackChat.class);
                        showSentChat(resp);
                    } else {
                        showSentChat((UserFeedbackChat)null);
                    }
                }
            });
        } catch (Exception e) {
            showSentChat((UserFeedbackChat)null);
        }
    }

    /**
     * On success it clears the picture and the text box, then appends the returned chat like any
     * new message and scrolls to it.
     */
    final void showSentChat(UserFeedbackChat sendedChat) {
        if (sendedChat == null) {
            ToastHelper.showToast("发送失败，请稍后再试");
        } else {
            // 加到界面
            resetImage();
            contentText.setText("");
            List<UserFeedbackChat> list = new ArrayList<UserFeedbackChat>();
            list.add(sendedChat);
            addChats(list);
        }
    }

    public void openSelectImageWindow(View view) {
        SelectImagePopup popup = new SelectImagePopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.button_select_from_camera) {
                    takePhoto();
                }else if(v.getId() == R.id.button_select_from_gallery) {
                    pickImage();
                }
            }
        });
        // Offsets the popup left by its own width and up by four times the button's height.
        popup.showAsDropDown(view, -popup.getWidth(), -view.getHeight() * 4);
    }

    @Override
    protected final void onPhotoTaken(String localPicture) {
        loadImage(localPicture);

    }

    @Override
    protected final void onImagePicked(String localPicture) {
        loadImage(localPicture);
    }

    /**
     * A null path clears the picture. Otherwise the tag is set at once, but pictureBytes is only
     * set when the square thumbnail finishes loading in onBitmapLoaded.
     */
    private void loadImage(String path) {
        if (path == null) {
            resetImage();
        } else {
            selectImage.setTag(path);
            ImageLoader.getInstance().loadInto(ImageUtils.urlSquareQuarter(path), this);
        }
    }

    private void resetImage() {
        pictureBytes = null;
        selectImage.setTag(null);
        selectImage.setImageResource(R.drawable.icon_chat_plus);
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);
        this.loadingDialog.show();
        fetchChats(true, 0);
        listView.setAutoLoadMore(false);
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        // This message pulls messages newer than the latest one shown. It is skipped while the
        // adapter is null.
        if (msg.what == Msg.BL.BL_SYNC_NEW_FEEDBACK && adapter != null) {
            // 取最新一条消息的时间，拉取之后的消息
            long lastTime;
            // Takes the largest sendTime; for example, times 500, 300, 400 give 500, so only chats
            // after 500 are fetched.
            if (!StringUtils.isEmpty(adapter.chats)) {
                lastTime = 0L;
                for (UserFeedbackChat chat : adapter.chats) {
                    if (lastTime == 0L) {
                        lastTime = chat.sendTime;
                        continue;
                    }
                    lastTime = chat.sendTime > lastTime ? chat.sendTime : lastTime;
                }
            } else {
                lastTime = 0L;
            }
            fetchChats(false, lastTime);
        }
        super.onServiceMessage(msg);
    }

    /**
     * true asks for chats older than lastTime and keeps the scroll position; false asks for chats
     * newer than lastTime and appends them at the bottom.
     */
    final void fetchChats(final boolean isPullRefresh, final long lastTime) {
        final FeedBackActivity that = FeedBackActivity.this;

        if (isPullRefresh) {
            //get old
            FeedbackChatApi api = FeedbackChatApi.getInstance();
            HttpUIExecuter.ExecuteResultListener<List<UserFeedbackChat>> listener = new HttpUIExecuter.ExecuteResultListener<List<UserFeedbackChat>>() {
                @Override
                public void onHttpResult(boolean success, List<UserFeedbackChat> result) {
                    that.loadingDialog.dismiss();
                    that.listView.setLoadingStatus(false);
                    // Example: 20 chats shown, first visible row 0, and 5 older chats returned;
                    // the new index is 25 - 20 + 0 + 1 = 6, placed a loading-view height from the
                    // top.
                    if (result != null && result.size() > 0) {
                        // 插入旧消息后保持当前可见位置
                        int index = listView.getFirstVisiblePosition(), size = chatList.size();

                        for (UserFeedbackChat feedbackPO : result) {
                            chatList.add(0, feedbackPO);
                        }
                        // 刷新界面
                        refreshAdapter();
                        index = chatList.size() - size + index + 1;
                        int top = listView.getLoadingViewHeight();
                        listView.setSelectionFromTop(index, top);
                    }
                    // Auto load-more is turned on only when this page held more than 10 chats; 10
                    // or fewer, or a failure, turns it off.
                    that.listView.setAutoLoadMore(result != null && result.size() > 10);
                }
            };
            // The time goes into the path and the session key into the query; the callback wraps
            // the listener with the shared api instance.
            String path = "/v4/user/feedback/fetch/old/{lastSendTime}".replace("{lastSendTime}", String.valueOf(lastTime));
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)), new OldChatsCallback(api, listener));

        } else {
            //get update
            FeedbackChatApi api = FeedbackChatApi.getInstance();
            // Ignores the success flag and relies on addChats to skip a null or empty result; this
            // path shows no dialog, so there is nothing to dismiss.
            HttpUIExecuter.ExecuteResultListener<List<UserFeedbackChat>> listener = new HttpUIExecuter.ExecuteResultListener<List<UserFeedbackChat>>() {
                @Override
                public void onHttpResult(boolean success, List<UserFeedbackChat> result) {
                    // 刷新界面
                    addChats(result);
                }
            };
            String path = "/v4/user/feedback/fetch/update/{lastSendTime}".replace("{lastSendTime}", String.valueOf(lastTime));
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)), new UpdatedChatsCallback(api, listener));
        }
    }

    @Override
    public final void onSoftKeyboardVisibilityChanged(boolean visible) {
        if (visible) {
            scrollToBottom();
        }
    }

    /**
     * Posted so the selection runs after the list has laid out the rows just added or the keyboard
     * change.
     */
    private void scrollToBottom() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(listView.getCount() - 1);
            }
        });
    }

    /**
     * Shares chatList itself with the adapter, so later edits to chatList appear on the next
     * notify.
     */
    final void refreshAdapter() {
        adapter.chats = chatList;
        adapter.notifyDataSetChanged();
    }

    final void addChats(List<UserFeedbackChat> chats) {
        if (chats != null && chats.size() > 0) {
            UserFeedbackChat po;
            // Walks the batch backwards, so the last chat received is appended first.
            for (int i = chats.size() - 1; i >= 0; i--) {
                po = chats.get(i);
                chatList.add(po);
            }
            // 刷新界面
            refreshAdapter();
            scrollToBottom();
        }
    }


    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        ToastHelper.showToast(R.string.load_image_failed);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        this.selectImage.setImageBitmap(bitmap);
        // The upload is the JPEG of this loaded square-quarter bitmap, not the original file at
        // the path.
        pictureBytes  = ImageUtils.toJpegBytes(bitmap);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
