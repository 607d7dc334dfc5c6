/*
 * Prefills the title and text from the extras, hides the picture buttons of the shared layout, and
 * on save posts a JSON body with title, content and updateTime to
 * /classsquare/<resource>/edit/<id>, with the session key in the query. start and startEdit pick
 * the resource, notice or weeklytask, and launch the screen for a result with REQUEST_EDIT.
 */
package torvafen.android.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.torvafen.hedone.model.ClassNoticeDTO;
import com.torvafen.hedone.model.ClassWeeklyTaskResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * Edits the title and text of a class notice or of a weekly task (the /classsquare resource
 * named by "mResource") and ends with result 1001 once the server took the change.
 */
public class CommonEditActivity extends BaseActivity {

    /**
     * Request code that launch passes to startActivityForResult.
     */
    static final int REQUEST_EDIT = 0x3e7;
    private static final int MENU_SAVE = Menu.FIRST;

    public static void start(Activity activity, ClassNoticeDTO notice) {
        launch(activity, "notice", notice.id, notice.title, notice.content);
    }

    public static void startEdit(Activity activity, ClassWeeklyTaskResponse task) {
        launch(activity, "weeklytask", task.id, task.title, task.content);
    }

    /**
     * The extra keys here must match the ones onCreate reads.
     */
    private static void launch(Activity activity, String resource, long id, String title, String content) {
        Intent intent = new Intent(activity, CommonEditActivity.class);
        intent.putExtra("mResource", resource);
        intent.putExtra("mDataId", id);
        intent.putExtra("mTitle", title);
        intent.putExtra("mContent", content);
        activity.startActivityForResult(intent, REQUEST_EDIT);
    }

    EditText titleField;
    EditText contentField;
    String resource;
    long dataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_notice_edit);
        Intent intent = getIntent();
        resource = intent.getStringExtra("mResource");
        // A missing id reads as 0.
        dataId = intent.getLongExtra("mDataId", 0);
        titleField = (EditText) findViewById(R.id.mTitleField);
        contentField = (EditText) findViewById(R.id.mContentField);
        titleField.setText(intent.getStringExtra("mTitle"));
        contentField.setText(intent.getStringExtra("mContent"));
        // only the text is edited here
        findViewById(R.id.mImageCaptureBtn).setVisibility(View.GONE);
        findViewById(R.id.mImageSelectBtn).setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Save sits in the action bar when there is room, with its label shown.
        menu.add(0, MENU_SAVE, 0, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final void save() {
        String title = titleField.getText().toString().trim();
        String content = contentField.getText().toString().trim();
        // Only the title is required here; an empty text is sent as is.
        if (StringUtils.isEmpty(title)) {
            ToastHelper.showToast(R.string.notice_title_empty);
            return;
        }
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("title", title);
        body.put("content", content);
        // Client clock time in milliseconds.
        body.put("updateTime", System.currentTimeMillis());
        // E.g. resource notice and id 42 give /classsquare/notice/edit/42.
        String path = String.format(Locale.CHINA, "/classsquare/%s/edit/%d", resource, dataId);
        // The session key goes in the query string, not in the body.
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI(path, query));
        request.setBody(JsonUtils.toJson(body));
        loadingDialog.showLoading();
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean isSuccess, String result) {
                // The dialog closes whatever the outcome.
                loadingDialog.dismissLoading();
                if (isSuccess) {
                    // 1001: edited (1002 is deleted); the detail screen hands it on and closes
                    setResult(1001);
                    finish();
                } else {
                    // On failure the screen stays open with the edits kept, so the user can save
                    // again.
                    ToastHelper.showToast(R.string.no_network_toast);
                }
            }
        });
    }
}
