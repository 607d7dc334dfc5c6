/*
 * Lets the user write a titled topic post with up to 20 pictures and emoji, then publishes it in
 * three steps. The Done menu item checks the title and, if no group is chosen, opens the group
 * picker, whose result can publish straight away. publishPost creates the post and reads its id
 * from the response. It then starts an upload task for the pictures or, when there are none, calls
 * notifyTransferCompleted, which reports the transfer as done and closes the screen. Upload
 * results come back through UploadResultCallback, which shares uploadTask, uploadUri and
 * imagesAdapter with this activity and may retry through RetryUploadListener.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.a_2;
import com.torvafen.http.api.PostCreateCallback;
import com.torvafen.http.api.TopicApi;
import com.torvafen.http.api.TransferCompletedCallback;
import com.torvafen.http.model.TopicPostCreateRequest;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.album.PhotoGroupActivity;
import torvafen.android.activity.classgroup.notice.ImageAndTextContainer;
import torvafen.android.db.po.ImageTextPO;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.upload.ImageTextUploadTask2;
import torvafen.android.libary.utils.upload.TaskExecutor;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 编辑
 * 
 */
public class TopicSenderActivity extends BaseActivity implements
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Request code for the group picker; picture selection uses the literal code 4.
     */
    private final static int REQUEST_CODE_SELECT_GROUP = 18;

    EditText titleField;

    View rootLayout;
    LinearLayout containerLayout;
    View imageCaptureButton;
    View imageSelectButton;
    ImageAndTextContainer imagesAdapter;
    EditText contentField;
    
    /**
     * Shared with RetryUploadListener so a retry can check the running task; it stays null until
     * the first upload starts.
     */
    ImageTextUploadTask2 uploadTask;
    /**
     * Set only when there are pictures to upload, and reused by a retry so the post is not created
     * again.
     */
    URI uploadUri;
    
    /**
     * Set from the create response and read by notifyTransferCompleted when it builds its path.
     */
    long topicPostId;      // 帖子ID;
    /**
     * Starts from the intent's topicGroupId and is replaced by the picker result; any value of 0
     * or below makes Done open the picker instead of publishing.
     */
    private long groupId;  // 圈子ID
    long topicGroupId;
    String topicGroupName;

    RelativeLayout selectGroupLayout;
    TextView groupNameView;

    // emoji相关
    protected a_2 emojiconPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_topic_sender);
        // Without the extra this is 0, which later sends Done to the group picker.
        topicGroupId = getIntent().getLongExtra("topicGroupId", 0);
        topicGroupName = getIntent().getStringExtra("topicGroupName");
        containerLayout = (LinearLayout) findViewById(R.id.mMainContainer);
        imageSelectButton = findViewById(R.id.mImageSelectBtn);
        imageCaptureButton = findViewById(R.id.mImageCaptureBtn);
        titleField = (EditText) findViewById(R.id.mTitleField);
        contentField = (EditText) findViewById(R.id.mContentField);

        rootLayout = findViewById(R.id.rootLayout);
        selectGroupLayout = (RelativeLayout) findViewById(R.id.mSelectGroup);
        groupNameView = (TextView) findViewById(R.id.mGroupName);
        imageCaptureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCaptureImageClick();
            }
        });
        imageSelectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSelectImageClick();
            }
        });
        selectGroupLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(TopicSenderActivity.this,
                        TopicGroupSelectActivity.class), REQUEST_CODE_SELECT_GROUP);

            }
        });
        groupId = topicGroupId;
        // The hint names the group only when the caller passed a group name.
        if (topicGroupName != null) {
            contentField.setHint("关于 [" + topicGroupName + "] 你有什么想说的？");
        }

        // Requests a menu rebuild so onPrepareOptionsMenu adds the Done item.
        invalidateOptionsMenu();
        imagesAdapter = new ImageAndTextContainer(this);
        containerLayout.addView(imagesAdapter);

        //emojicon相关初始化
        View emojicon = findViewById(R.id.mEmojiconBtn);
        emojiconPopup = new a_2(getEmojiconHost(),
                findViewById(R.id.emojicons), emojicon, null, this);
        // Both text fields share one touch listener; it returns false, so the touch still reaches
        // the field for focus and cursor handling.
        titleField.setOnTouchListener(touchListener);
        contentField.setOnTouchListener(touchListener);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            emojiconPopup.b(true);
            return false;
        }
    };
    
    @Override
    protected final void pickImage() {
        // Asks the picker for at most the remaining slots: with 15 pictures already added it
        // passes 20 - 15 = 5. The result comes back under request code 4.
        startActivityForResult(PhotoGroupActivity.createIntent(this, null, 20 - imagesAdapter.getCount()), 4);
    }

    public final void onSelectImageClick() {
        emojiconPopup.a(true);
        // With 20 already added, the picker would be asked for 0 pictures, so the toast is shown
        // instead.
        if (imagesAdapter.getCount() >= 20) {
            ToastHelper.showToast("您最多只能选择20张照片");
            return;
        }
        pickImage();
    }

    public final void onCaptureImageClick() {
        emojiconPopup.a(true);
        // The same 20-picture limit guards the camera path.
        if (imagesAdapter.getCount() >= 20) {
            ToastHelper.showToast("您最多只能选择20张照片");
            return;
        }
        takePhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored for both requests, so groupId keeps its old value when the
        // picker is backed out of.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 4: {
                // 选择照片返回
                Bundle extras = data.getExtras();
                // Selected paths come back as a string list under the shared key; a missing key or
                // an empty list adds nothing.
                if (extras != null) {
                    if (extras.containsKey("common.def.unique.key")) {
                        ArrayList<String> p = extras.getStringArrayList("common.def.unique.key");
                        if (!StringUtils.isEmpty(p)) {
                            imagesAdapter.addPictures(p);
                        }
                    }
                }
                break;
            }
            case REQUEST_CODE_SELECT_GROUP: {
                if (data != null) {
                    // -1000 marks "no id returned". On that path groupId stays at -1000, so the
                    // next Done tap opens the picker again because groupId <= 0. A valid pick
                    // publishes immediately when a title has been written.
                    groupId = data.getLongExtra("mDataId", -1000);
                    if (groupId != -1000) {
                        // A group picked before any title is written is stored but not published;
                        // the next Done tap then publishes directly because groupId is now
                        // positive.
                        if (!StringUtils.isBlank(titleField.getText().toString().trim())) {
                            publishPost();
                        }
                    } else {
                        ToastHelper.showToast("选择圈子失败");
                    }
                }
                break;
            }
            default:
                break;
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps each rebuild from adding a second Done item.
        menu.clear();
        // Item id 2 is the one onOptionsItemSelected treats as Done.
        menu.add(0, 2, 0, R.string.done).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            // 点击完成
            String title = titleField.getText().toString().trim();
            contentField.getText().toString().trim();
            // A blank title stops here; the content is not checked and may be empty.
            if (StringUtils.isBlank(title)) {
                ToastHelper.showToast(R.string.publish_notice_title_null);
            } else {
                // This catches both the default 0 and the -1000 left by a failed pick.
                if (groupId<=0) {
                    startActivityForResult(new Intent(TopicSenderActivity.this, TopicGroupSelectActivity.class), TopicSenderActivity.REQUEST_CODE_SELECT_GROUP);
                }else{
                    publishPost();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the trimmed title, trimmed content and groupId as a JSON body; the upload step runs in
     * the response listener.
     */
    private void publishPost() {
        String title = titleField.getText().toString().trim();
        String content = contentField.getText().toString().trim();

        TopicPostCreateRequest request = new TopicPostCreateRequest();
        request.title = title;
        request.content = content;
        request.groupId = groupId;
        TopicApi topicApi = TopicApi.getInstance();
        HttpUIExecuter.ExecuteResultListener executeResultListener = new HttpUIExecuter.ExecuteResultListener() {
            
            @Override
            public void onHttpResult(boolean succeed, Object result) {
                String json = (String) result;
                // A failed create does nothing here, so the screen stays open with the draft, and
                // Done can be tapped again.
                if (succeed) {
                    // The response body is the new post id as text, parsed to a long and used to
                    // build the picture upload address.
                    topicPostId = StringUtils.parseLong(json);
                    URI uri = Uris.getUploadTopicPostPicture40(topicPostId);
                    // The pictures the user added, with their descriptions.
                    ArrayList<ImageTextPO> submitList = imagesAdapter.getCount() == 0 ? new ArrayList<ImageTextPO>()
                            : new ArrayList<ImageTextPO>(imagesAdapter.getModels());
                    // 如果本地没有要上传的图片，则直接通知后台上传完成
                    if (StringUtils.isEmpty(submitList)) {
                        notifyTransferCompleted();
                    } else {
                        uploadUri = uri;
                        // An upload that is still running is not replaced, and this request starts
                        // none.
                        if (uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
                            // The callback gets the same list, which it counts for the failure
                            // message and hands to a retry.
                            uploadTask = new ImageTextUploadTask2(TopicSenderActivity.this,
                                    uri, submitList, new UploadResultCallback(TopicSenderActivity.this, submitList));
                            TaskExecutor.executeTask(uploadTask);
                        }
                    }
                }
            }
        };
        // loadingDialog is held by the base activity and may be null, hence the check before
        // showing it.
        LoadingHelper helper = loadingDialog;
        String queryParamValues = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        java.net.URI url = Uris.buildRestURL("/topic/v40/create/topic_post", queryParamValues);
        PostRequest postRequest = new PostRequest(url);
        postRequest.setBody(JsonUtils.toJson(request));
        if (helper!=null) {
            helper.showLoading();
        }
        HttpUIExecuter.execute(postRequest, new PostCreateCallback(topicApi, helper, executeResultListener));
    }

    /**
     * Final step on both publish paths: publishPost calls it when there are no pictures, and
     * UploadResultCallback calls it when no picture groups are left to retry. It closes the screen
     * whether or not the call succeeds, and sets RESULT_OK only on success.
     */
    final void notifyTransferCompleted() {
        TopicApi topicApi = TopicApi.getInstance();
        long topicPostId = this.topicPostId;
        HttpUIExecuter.ExecuteResultListener executeResultListener = new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public void onHttpResult(boolean succeed, Object result) {
                if (succeed) {
                    ToastHelper.showToast(R.string.prompt_topic_post_send_succeed);
                    setResult(RESULT_OK);
                }
                emojiconPopup.a(true);
                finish();
            }
        };
        LoadingHelper helper = loadingDialog;
        // Fills the path template; for example, post id 57 gives
        // /topic/v40/notify_transfer_completed/57.
        String url = "/topic/v40/notify_transfer_completed/{topicPostId}".replace("{topicPostId}",
                String.valueOf(topicPostId));
        String queryParamValues = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        // The request carries no body; the post id in the path and the session key are all it
        // sends.
        PostRequest postRequest = new PostRequest(Uris.buildRestURL(url, queryParamValues));
        if (helper != null) {
            helper.showLoading();
        }
        HttpUIExecuter.execute(postRequest, new TransferCompletedCallback(topicApi, helper,
                executeResultListener));
    }

    @Override
    protected final void onPhotoTaken(String picturePath) {
        // Wraps the single camera path in a list so it goes through the same addPictures call as
        // picker results.
        List<String> p = new ArrayList<>();
        p.add(picturePath);
        imagesAdapter.addPictures(p);
    }

    @Override
    public void onBackPressed() {
        if (emojiconPopup.a()) {
            emojiconPopup.b(true);
        } else {
            confirmExit();
        }
    }
    
    /**
     * Asks before discarding the draft; only confirming finishes the activity, and dismissing the
     * dialog keeps the editor open.
     */
    private void confirmExit() {
        PromptDialog.PromptListener listener = new PromptDialog.PromptListener() {
            
            @Override
            public void onConfirm() {

                emojiconPopup.a(true);
                finish();
            }
        };
        PromptDialog.showWithListenerDefaultButtons(getFragmentManager(), listener, getString(R.string.dialog_alert_title), getString(R.string.child_record_cancel_prompt));
    }
    
    /**
     * The base activity's finish path also goes through the confirmation prompt instead of closing
     * at once.
     */
    @Override
    public final void finishActivity() {
        confirmExit();
    }

    @Override
    public final void onEmojiconClicked(Emojicon emojicon) {
        // The emoji goes into whichever view has focus; if that is not an EmojiconEditText, or
        // nothing has focus, the click is ignored.
        View view = getWindow().getDecorView().findFocus();
        if (view != null && view instanceof EmojiconEditText) {
            EmojiconsFragment.input((EmojiconEditText) view, emojicon);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Backspace follows the same focus rule as emoji input.
        View view = getWindow().getDecorView().findFocus();
        if (view != null && view instanceof EmojiconEditText) {
            EmojiconsFragment.backspace((EmojiconEditText) view);
        }
    }
}
