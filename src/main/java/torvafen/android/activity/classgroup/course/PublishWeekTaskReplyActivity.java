package torvafen.android.activity.classgroup.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.torvafen.hedone.model.AttachDTO;
import com.torvafen.hedone.model.ClassWeeklyTaskReplyDTO;

import java.util.ArrayList;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * A reply to a weekly task ("mMomentId"). The reply sent comes back to the task screen under
 * "jsonData" (RESULT_OK), which puts it at the top of its replies.
 */
public class PublishWeekTaskReplyActivity extends BaseActivity {

    private static final int MENU_SEND = Menu.FIRST;

    long taskId;
    EditText contentField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_notice_edit);
        setTitle(R.string.reply_content);
        taskId = getIntent().getLongExtra("mMomentId", 0);
        contentField = (EditText) findViewById(R.id.mContentField);
        findViewById(R.id.mTitleField).setVisibility(View.GONE);
        findViewById(R.id.mImageCaptureBtn).setVisibility(View.GONE);
        findViewById(R.id.mImageSelectBtn).setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SEND, 0, R.string.send)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEND) {
            send();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** An empty reply is not sent. */
    final void send() {
        String content = contentField.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastHelper.showToast(R.string.reply_content);
            return;
        }
        final ClassWeeklyTaskReplyDTO reply = new ClassWeeklyTaskReplyDTO();
        UserProfile user = LoginDao.getInstance().getUserProfile();
        reply.content = content;
        reply.attachs = new ArrayList<AttachDTO>(); // a text reply: no pictures
        reply.dataId = taskId;
        reply.senderId = user.getId();
        reply.senderName = user.getDisplayName();
        reply.senderIcon = user.getPicture();
        reply.senderType = VersionDefine.isTeacherVersion() ? 2 : 1;
        reply.updateTime = System.currentTimeMillis();
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/classsquare/weeklytask/reply/create/" + taskId, query));
        request.setBody(JsonUtils.toJson(reply));
        loadingDialog.showLoading();
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean ok, String result) {
                loadingDialog.dismissLoading();
                if (ok) {
                    // the server answers the new reply's id
                    reply.id = StringUtils.parseLong(result);
                    setResult(RESULT_OK, new Intent().putExtra("jsonData", (java.io.Serializable) reply));
                    finish();
                } else {
                    ToastHelper.showToast(R.string.toast_send_reply_failed);
                }
            }
        });
    }
}
