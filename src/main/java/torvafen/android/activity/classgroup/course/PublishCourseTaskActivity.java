package torvafen.android.activity.classgroup.course;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * The teacher publishes this week's task of the class ("mClassId"): a title and a text. The
 * timetable screen reloads the week on RESULT_OK; ClassWeekTaskDetailActivity reads the task back.
 */
public class PublishCourseTaskActivity extends BaseActivity {

    private static final int MENU_PUBLISH = Menu.FIRST;

    long classId;
    EditText titleField;
    EditText contentField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_notice_edit);
        setTitle(R.string.group_title_class_course);
        classId = getIntent().getLongExtra("mClassId", Uris.getCurrentClass());
        titleField = (EditText) findViewById(R.id.mTitleField);
        contentField = (EditText) findViewById(R.id.mContentField);
        findViewById(R.id.mImageCaptureBtn).setVisibility(View.GONE);
        findViewById(R.id.mImageSelectBtn).setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_PUBLISH, 0, R.string.button_text_publish)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_PUBLISH) {
            publish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A task needs a title. */
    final void publish() {
        String title = titleField.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            ToastHelper.showToast(R.string.notice_title_empty);
            return;
        }
        Map<String, Object> task = new HashMap<String, Object>();
        task.put("title", title);
        task.put("content", contentField.getText().toString().trim());
        task.put("classId", classId);
        task.put("schoolId", LoginDao.getInstance().getCurrentSchoolId());
        task.put("senderId", LoginDao.getInstance().getUserProfile().getId());
        task.put("senderName", LoginDao.getInstance().getUserProfile().getDisplayName());
        task.put("createTime", System.currentTimeMillis());
        task.put("updateTime", System.currentTimeMillis());
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/classsquare/weeklytask/create/" + classId, query));
        request.setBody(JsonUtils.toJson(task));
        loadingDialog.showLoading();
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean ok, String result) {
                loadingDialog.dismissLoading();
                if (ok) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.showToast(R.string.no_network_toast);
                }
            }
        });
    }
}
