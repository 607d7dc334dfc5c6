/*
 * Loads one child's week summary over HTTP, shows the teacher's and the parent's texts, and lets
 * the current side write and post its part. onCreate settles the child, week, class and read-only
 * flag, then calls loadSummary, whose callback hands the result to show. show keeps it in summary,
 * fills the two text views and refreshes the menu. canWrite, read by show and
 * onPrepareOptionsMenu, decides whether the input and the send item appear, and submit posts the
 * edited summary and closes the screen on success.
 */
package torvafen.android.activity.weeksumy;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvafen.hedone.api.WeekSummaryApi;
import com.torvafen.hedone.api.WeekSummaryApi.ChildSummaryCallback;
import com.torvafen.hedone.api.WeekSummaryApi.SummarySavedCallback;
import com.torvafen.hedone.model.WeekSummaryDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.classmoment.ChildWeekSummaryBean;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * One child's summary of a week ("mChildWeekSummary", "weekTime", "mClassId"). The teacher
 * writes it (ChildSummaryAdapter, result RESULT_OK); the parent, coming from the class tab with
 * no extras, reads it for the own child and replies once the teacher has submitted it. Opened
 * from the history ("fromHistory") it is only read.
 */
public class ClassWeekSummaryActivity extends BaseActivity {

    private static final int MENU_SUBMIT = Menu.FIRST;

    long childId;
    long classId;
    /**
     * Zero means no week was passed in; show replaces it with the week of the loaded summary.
     */
    long weekTime;
    boolean readOnly;
    String childName;
    /**
     * Null until the load returns, and also when it fails; submit reuses it as the request body.
     */
    WeekSummaryDTO summary;
    TextView teacherView;
    TextView parentView;
    EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_week_summary);
        setTitle(R.string.group_title_weeksummary);
        ChildWeekSummaryBean child = (ChildWeekSummaryBean) getIntent().getSerializableExtra("mChildWeekSummary");
        if (child != null) {
            childId = child.childId;
            childName = child.childName;
        } else {
            // With no child extra, the first of the logged-in user's children is used; with none
            // the screen closes and returns before any view is looked up.
            List<ChildProfile> children = LoginDao.getInstance().getChildren();
            if (StringUtils.isEmpty(children)) {
                finish();
                return;
            }
            childId = children.get(0).getId();
            childName = children.get(0).getDisplayName();
        }
        // Zero here makes the request ask with weekTime=0, and show then adopts the week the
        // server answers with.
        weekTime = getIntent().getLongExtra("weekTime", 0);
        // Without the extra the current class is used.
        classId = getIntent().getLongExtra("mClassId", Uris.getCurrentClass());
        readOnly = getIntent().getBooleanExtra("fromHistory", false);
        ((TextView) findViewById(R.id.summary_child)).setText(childName);
        teacherView = (TextView) findViewById(R.id.summary_teacher);
        parentView = (TextView) findViewById(R.id.summary_parent);
        input = (EditText) findViewById(R.id.summary_input);
        // Hidden until show has the summary, so nothing can be typed before canWrite can be
        // judged.
        input.setVisibility(View.GONE);
        loadSummary();
    }

    /**
     * Builds the query shared by the load and the save, e.g. weekTime 0 gives
     * "weekTime=0&sessionKey=" followed by the session key.
     */
    static String query(long weekTime) {
        return String.format(Locale.CHINA, "weekTime=%d&sessionKey=%s", weekTime, Uris.getSessionKey());
    }

    final void loadSummary() {
        String path = "/classsquare/weeksummary/child/" + childId;
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI(path, query(weekTime))),
                new ChildSummaryCallback(WeekSummaryApi.getInstance(), new HttpUIExecuter.ExecuteResultListener<WeekSummaryDTO>() {
                    @Override
                    public void onHttpResult(boolean ok, WeekSummaryDTO result) {
                        // no summary yet: the teacher starts one, the parent waits for it
                        show(ok ? result : null);
                    }
                }));
    }

    /** What is editable: the teacher's text, or the parent's reply to a submitted summary. */
    final boolean canWrite() {
        if (readOnly) {
            return false;
        }
        if (VersionDefine.isTeacherVersion()) {
            return true;
        }
        // A parent can reply only to a summary the teacher has submitted; a missing summary (null)
        // means no writing.
        return summary != null && summary.status == ChildWeekSummaryBean.TEACHER_SUBMITED;
    }

    final void show(WeekSummaryDTO result) {
        summary = result;
        if (result != null && weekTime == 0) {
            // opened from the class tab: the week of the newest summary
            weekTime = result.weekTime;
        }
        String teacherSaid = result == null ? null : result.teacherSaid;
        String parentSaid = result == null ? null : result.parentSaid;
        // An empty or missing text leaves the line blank instead of showing the prefix string
        // alone.
        teacherView.setText(StringUtils.isEmpty(teacherSaid) ? "" : getString(R.string.week_summary_teacher_said, teacherSaid));
        parentView.setText(StringUtils.isEmpty(parentSaid) ? "" : getString(R.string.week_summary_parent_said, parentSaid));
        input.setVisibility(canWrite() ? View.VISIBLE : View.GONE);
        // Only the teacher's input is prefilled, so a resubmit edits the earlier text; a parent
        // starts from an empty field.
        if (VersionDefine.isTeacherVersion() && teacherSaid != null) {
            input.setText(teacherSaid);
        }
        // Makes onPrepareOptionsMenu run again, so the send item follows canWrite once the summary
        // is known.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on every invalidate, so the menu is cleared first or the send item would be added
        // again each time.
        menu.clear();
        if (canWrite()) {
            menu.add(0, MENU_SUBMIT, 0, R.string.send)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SUBMIT) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** An empty text is not sent. */
    final void submit() {
        String text = input.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            ToastHelper.showToast(R.string.week_summary_empty);
            return;
        }
        // Reusing the loaded summary sends back the other side's fields, e.g. a parent's reply
        // keeps teacherSaid.
        WeekSummaryDTO body = summary != null ? summary : new WeekSummaryDTO();
        body.childId = childId;
        body.childName = childName;
        body.classId = classId;
        // Either the week from the extra or the one show took from the loaded summary.
        body.weekTime = weekTime;
        UserProfile user = LoginDao.getInstance().getUserProfile();
        if (VersionDefine.isTeacherVersion()) {
            body.teacherSaid = text;
            body.status = ChildWeekSummaryBean.TEACHER_SUBMITED;
            body.byTeacherId = user.getId();
            body.byTeacherName = user.getDisplayName();
        } else {
            body.parentSaid = text;
            body.status = ChildWeekSummaryBean.PARENT_REPLIED;
            body.byParentId = user.getId();
            body.byParentName = user.getDisplayName();
        }
        // Stamped with the device clock at the moment of sending.
        body.updateTime = System.currentTimeMillis();
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/classsquare/weeksummary/child/save/" + childId,
                query(weekTime)));
        request.setBody(JsonUtils.toJson(body));
        // The callback dismisses the dialog on both success and failure.
        loadingDialog.showLoading();
        HttpUIExecuter.execute(request, new SummarySavedCallback(WeekSummaryApi.getInstance(),
                new HttpUIExecuter.ExecuteResultListener<WeekSummaryDTO>() {
                    @Override
                    public void onHttpResult(boolean ok, WeekSummaryDTO result) {
                        loadingDialog.dismissLoading();
                        // On failure the screen stays open with the text, so it can be sent again.
                        if (ok) {
                            ToastHelper.showToast(R.string.submit_weeksummary_succeed);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastHelper.showToast(R.string.submit_weeksummary_error);
                        }
                    }
                }));
    }
}
