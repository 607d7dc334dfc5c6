/*
 * Shows a screen that asks the user for a reason before deleting an album, notice or weekly task,
 * then posts that reason to the server. Callers open it through startDelete or
 * startDeleteWithType, which pack the target's details into intent extras. onCreate reads those
 * extras back, builds the hint text and wires the button. Pressing the button checks the reason,
 * asks for confirmation, and posts to a delete path chosen by deleteType. The shared
 * resultListener closes the screen with result 1002 once the server reports success.
 */
package torvafen.android.activity.common;


import torvafen.android.activity.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvafen.hedone.api.AlbumDeleteResultListener;
import com.torvafen.hedone.api.ClassAlbumApi;
import com.torvafen.hedone.api.ClassNoticeApi;
import com.torvafen.hedone.api.ClassWeeklyTaskApi;
import com.torvafen.hedone.api.NoticeDeleteResultListener;
import com.torvafen.hedone.api.WeeklyTaskDeleteResultListener;

import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 说明：删除-填理由
 */
public class DataDeleteActivity extends BaseActivity {
    // 提示
    TextView deleteHintView;
    // 删除原因的接收者
    TextView senderView;
    // 删除按钮
    Button confirmButton;
    // 删除原因
    EditText reasonInput;
    // 删除类型名称:如"作业"/"通知"
    String deleteTypeName;
    // 删除类型
    String deleteType;
    // 删除目标标题
    String title;
    // 删除目标发送者的姓名
    String senderName;
    // 删除目标图片数量
    int pictureNum;
    // 删除目标ID
    long momentId;

    /**
     * Read from the mClassAblumType extra, and 0 when that extra is absent; the value 1 drops the
     * picture count from the hint.
     */
    int albumType;

    // 删除动态回调
    HttpUIExecuter.ExecuteResultListener resultListener = new HttpUIExecuter.ExecuteResultListener() {
        @Override
        public void onHttpResult(boolean result, Object object) {
            if (result) {
                ToastHelper.showToast("");
                setResult(1002);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_data_delete);
        deleteHintView = (TextView) findViewById(R.id.mDeleteHint);
        senderView = (TextView) findViewById(R.id.mSender);
        confirmButton = (Button) findViewById(R.id.mBorrowBookBtn);
        reasonInput = (EditText) findViewById(R.id.mDeleteReason);

        Intent intent = getIntent();
        deleteTypeName = intent.getStringExtra("mDeleteTypeName");
        deleteType = intent.getStringExtra("mDeleteType");
        title = intent.getStringExtra("mTitle");
        senderName = intent.getStringExtra("mSenderName");
        pictureNum = intent.getIntExtra("mPictureNum", 0);
        // Defaults to 0 when the extra is missing; the same id is used for whichever kind of
        // target deleteType names.
        momentId = intent.getLongExtra("classMomentId", 0);            //动态、作业id
        albumType = intent.getIntExtra("mClassAblumType", 0);

        // A missing or empty deleteType closes the screen, but finish only schedules that, so the
        // button listener below is still attached.
        if (StringUtils.isEmpty(deleteType)) {
            finish();
        } else {
            setTitle(deleteTypeName + "");
            // Turning null into an empty string is needed because the length check below would
            // otherwise throw.
            if(title == null || "".equals(title)){
                title = "";
            }
            // Long titles are cut: a 25-character title keeps its first 20 characters and gains
            // "...", giving 23 characters in all.
            if(title.length() > 20){
                title = title.substring(0,20);
                title += "...";
            }
            // Album type 1 leaves out the picture count; every other value appends pictureNum,
            // including the 0 passed by startDelete.
            if(albumType == 1){
                // A sender name that is null or the literal text "null" is left out rather than
                // shown.
                deleteHintView.setText(new StringBuilder("您确定要删除")
                        .append(senderName!=null&&!"null".equals(senderName)?senderName:"")
                        .append("")
                        .append(deleteTypeName)
                        .append("")
                        .append(title)
                        .append("")
                        .toString());
            }else{
                deleteHintView.setText(new StringBuilder("您确定要删除")
                        .append(senderName!=null&&!"null".equals(senderName)?senderName:"")
                        .append("")
                        .append(deleteTypeName)
                        .append("")
                        .append(title)
                        .append("")
                        .append(pictureNum)
                        .append("")
                        .toString());
            }
            senderView.setText(new StringBuilder("您输入的删除原因会发送给")
            .append(senderName!=null&&!"null".equals(senderName)?senderName:"")
            .toString());
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a reason made only of spaces counts as empty, so it is refused
                // with a toast instead of being sent.
                final String reason = reasonInput.getText().toString().trim();
                if (StringUtils.isEmpty(reason)) {
                    ToastHelper.showToast("");
                } else {
                    // Nothing is sent until the user confirms in this dialog. onConfirm then picks
                    // the endpoint by deleteType, and a type matching none of the three branches
                    // sends no request.
                    PromptDialog.showWithListeners(getFragmentManager(), new PromptDialog.PromptListener() {
                        @Override
                        public void onConfirm() {
                            if ("DELETE_ALBUM".equals(deleteType)) {
                                ClassAlbumApi albumApi = ClassAlbumApi.getInstance();
                                long albumId = momentId;
                                HttpUIExecuter.ExecuteResultListener listener = resultListener;
                                LoadingHelper loading = loadingDialog;
                                // The id is substituted into the path, so a momentId of 42 gives
                                // /classsquare/album/delete/42.
                                String path = "/classsquare/album/delete/{albumId}".replace("{albumId}", String.valueOf(albumId));
                                // The session key travels in the query string; Locale.CHINA fixes
                                // the formatting locale whatever the device setting is.
                                String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                                PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI(path, query));
                                // The trimmed reason is the entire request body.
                                request.setBody(reason);
                                // loadingDialog comes from BaseActivity and may be null, so it is
                                // shown only when present; the same instance is handed to the
                                // result listener.
                                if (loading != null) {
                                    loading.show();
                                }
                                // The request runs through HttpUIExecuter with a listener built
                                // from the album API, the loading dialog and this activity's
                                // resultListener.
                                HttpUIExecuter.execute(request, new AlbumDeleteResultListener(albumApi, loading, listener));
                            } else if ("DELETE_NOTICE".equals(deleteType)) {
                                ClassNoticeApi noticeApi = ClassNoticeApi.getInstance();
                                long noticeId = momentId;
                                HttpUIExecuter.ExecuteResultListener listener = resultListener;
                                LoadingHelper loading = loadingDialog;
                                String path = "/classsquare/notice/delete/{noticeId}".replace("{noticeId}", String.valueOf(noticeId));
                                String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                                PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI(path, query));
                                request.setBody(reason);
                                if (loading != null) {
                                    loading.show();
                                }
                                // Same request shape as the album branch; only the path and the
                                // listener type differ.
                                HttpUIExecuter.execute(request, new NoticeDeleteResultListener(noticeApi, loading, listener));
                            } else if ("DELETE_WEEK_TASK".equals(deleteType)) {
                                ClassWeeklyTaskApi taskApi = ClassWeeklyTaskApi.getInstance();
                                long taskId = momentId;
                                HttpUIExecuter.ExecuteResultListener listener = resultListener;
                                LoadingHelper loading = loadingDialog;
                                // Weekly tasks reuse the classMomentId extra, inserted in place of
                                // {taskId}.
                                String path = "/classsquare/weeklytask/delete/{taskId}".replace("{taskId}", String.valueOf(taskId));
                                String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                                PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI(path, query));
                                request.setBody(reason);
                                if (loading != null) {
                                    loading.show();
                                }
                                HttpUIExecuter.execute(request, new WeeklyTaskDeleteResultListener(taskApi, loading, listener));
                            }
                        }
                    }, null, "", "确认要删除吗", R.string.ok, R.string.cancel);

                }
            }
        });
    }

    /**
     * Passes album type 0, so the hint always includes the picture count.
     */
    public static void startDelete(Activity act, String deleteTypeName, String deleteType, String title, String senderName, int pictureNum, long momentId) {
        startDeleteWithType(act, deleteTypeName, deleteType, title, senderName, pictureNum, momentId, 0);
    }

    /**
     * The extra keys must match the ones read in onCreate. Starting for a result with request code
     * 0 lets the caller receive the 1002 result that is set after a successful delete.
     */
    public static void startDeleteWithType(Activity act, String deleteTypeName, String deleteType, String title, String senderName, int pictureNum, long momentId, int classMomentAlbumType) {
        Intent intent = new Intent(act, DataDeleteActivity.class);
        intent.putExtra("mDeleteTypeName", deleteTypeName);
        intent.putExtra("mDeleteType", deleteType);
        intent.putExtra("mTitle", title);
        intent.putExtra("mSenderName", senderName);
        intent.putExtra("mPictureNum", pictureNum);
        intent.putExtra("classMomentId", momentId);
        intent.putExtra("mClassAblumType", classMomentAlbumType);
        act.startActivityForResult(intent, 0);
    }
}
