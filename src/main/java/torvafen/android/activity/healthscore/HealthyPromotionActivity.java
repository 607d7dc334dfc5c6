/*
 * Shows a health score upgrade screen for either a whole school or one class, chosen by the
 * mSchoolMaster intent extra, with mClassId and mTitleName giving the class and the title.
 * onCreate binds the views, attaches three HealthyItemAdapter lists (suggestions, tasks, class
 * ranking) and asks the pull-to-refresh view for a header refresh. onHeaderRefresh runs loadData,
 * which sends a GET to the school or class endpoint with the session key. The parsed response
 * comes back through an ExecuteResultListener into handleResult, which fills the score header and
 * shows or hides each list container. Item clicks either open another instance of this screen for
 * one class or call handleTask, whose launched screens report back to onActivityResult, which
 * reloads the data.
 */
package torvafen.android.activity.healthscore;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.hedone.api.HealthyScoreApi;
import com.torvafen.hedone.api.HealthyScoreApi.ClassUpgradeCallback;
import com.torvafen.hedone.api.HealthyScoreApi.SchoolUpgradeCallback;
import com.torvafen.hedone.model.ClassHealthyScoreDTO;
import com.torvafen.hedone.model.ClassHealthyScoreUpgradeResp;
import com.torvafen.hedone.model.HealthyTaskDTO;
import com.torvafen.hedone.model.HealthyTaskSimpleDTO;
import com.torvafen.hedone.model.SchoolHealthyScoreUpgradeResp;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.books.TeacherBorrowActivity;
import torvafen.android.activity.classgroup.ChatActivity;
import torvafen.android.activity.classgroup.album.ClassAlbumListActivity;
import torvafen.android.activity.classgroup.attendance.AttendanceEntranceActivity;
import torvafen.android.activity.classgroup.course.ClassCourseViewActivity;
import torvafen.android.activity.classgroup.food.SchoolFoodViewActivity;
import torvafen.android.activity.classgroup.notice.ClassNoticeActivity;
import torvafen.android.activity.healthscore.adapter.HealthyItemAdapter;
import torvafen.android.activity.teacherattendance.CheckAttendanceMainActivity;
import torvafen.android.activity.weeksumy.ClassWeekSummaryForTeacherActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

public class HealthyPromotionActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    View classContainer;
    /**
     * Single-score header with a date range, shown instead of healthyTop when the current and next
     * scores are equal.
     */
    View classScoreTop;
    TextView classScoreText;
    TextView classScoreTime;
    /**
     * Class used for the class endpoint and for every screen opened by handleTask; 0 when the
     * mClassId extra is absent, and still passed to task screens in school mode.
     */
    long classId;
    /**
     * True selects the school endpoint and SchoolHealthyScoreUpgradeResp handling; false selects
     * the per-class endpoint.
     */
    private boolean isSchoolMaster;
    HealthyItemAdapter classScoreAdapter;
    /**
     * Header with the current and next score; handleResult swaps it with classScoreTop.
     */
    View healthyTop;
    ListView classScoreList;
    TextView currentScoreDesc;
    TextView currentScoreText;
    HealthyItemAdapter taskAdapter;
    ListView taskList;
    PullToRefreshView refreshView;
    TextView nextScoreDesc;
    TextView nextScoreText;
    View suggestionContainer;
    String titleName;
    View taskContainer;
    TextView taskDesc;
    ListView suggestionList;
    TextView suggestionDesc;
    HealthyItemAdapter suggestionAdapter;

    /**
     * The suggestion list holds ClassHealthyScoreDTO items in school mode and HealthyTaskSimpleDTO
     * items in class mode, so both types are checked: a class opens its own promotion screen and a
     * task goes to handleTask by its code.
     */
    class SuggestionClickListener implements AdapterView.OnItemClickListener {
        SuggestionClickListener() {
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            Object c = HealthyPromotionActivity.this.suggestionAdapter.getDataItem(i);
            if (c instanceof ClassHealthyScoreDTO) {
                ClassHealthyScoreDTO classHealthyScoreDTO = (ClassHealthyScoreDTO) c;
                HealthyPromotionActivity.this.openClassPromotion(classHealthyScoreDTO.classId, classHealthyScoreDTO.className);
            } else if (c instanceof HealthyTaskSimpleDTO) {
                HealthyPromotionActivity.this.handleTask(((HealthyTaskSimpleDTO) c).task);
            }
        }
    }

    /**
     * Completed tasks only show their name in a toast; open ones are sent to handleTask by task
     * code.
     */
    class TaskClickListener implements AdapterView.OnItemClickListener {
        TaskClickListener() {
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            Object c = HealthyPromotionActivity.this.taskAdapter.getDataItem(i);
            if (c instanceof HealthyTaskDTO) {
                HealthyTaskDTO healthyTaskDTO = (HealthyTaskDTO) c;
                if (healthyTaskDTO.completed) {
                    // Appending an empty string turns a null name into the text "null" instead of
                    // passing null.
                    ToastHelper.showToast(healthyTaskDTO.name + "");
                } else {
                    HealthyPromotionActivity.this.handleTask(healthyTaskDTO.task);
                }
            }
        }
    }

    /**
     * Opens the promotion screen of the tapped class in the ranking list.
     */
    class ClassScoreClickListener implements AdapterView.OnItemClickListener {
        ClassScoreClickListener() {
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            Object c = HealthyPromotionActivity.this.classScoreAdapter.getDataItem(i);
            if (c instanceof ClassHealthyScoreDTO) {
                ClassHealthyScoreDTO classHealthyScoreDTO = (ClassHealthyScoreDTO) c;
                HealthyPromotionActivity.this.openClassPromotion(classHealthyScoreDTO.classId, classHealthyScoreDTO.className);
            }
        }
    }

    /** Item types shown by the adapters of this screen. */
    public static final class ListType {
        /**
         * Passed to each HealthyItemAdapter constructor in onCreate, so one adapter class serves
         * all three lists.
         */
        public static final int SUGGESTION_TYPE;
        public static final int TASK_TYPE;
        public static final int CLASS_TYPE;
        private static final int[] TYPES;

        static {
            SUGGESTION_TYPE = 1;
            TASK_TYPE = 2;
            CLASS_TYPE = 3;
            TYPES = new int[]{SUGGESTION_TYPE, TASK_TYPE, CLASS_TYPE};
        }

        protected ListType() {
        }
    }

    /**
     * A pull on the header reloads the whole screen; handleResult ends the refresh state when the
     * response arrives.
     */
    @Override
    public final void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_promotation);
        // Falls back to 0 when the extra is missing.
        this.classId = getIntent().getLongExtra("mClassId", 0);
        this.isSchoolMaster = getIntent().getBooleanExtra("mSchoolMaster", false);
        this.titleName = getIntent().getStringExtra("mTitleName");
        // Appending "" makes a missing title show as "null" rather than passing null to setTitle.
        setTitle(new StringBuilder(this.titleName + "").toString());
        this.refreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        // Only the header refresh is used; loading more at the bottom is turned off.
        this.refreshView.setEnablePullLoadMoreDataStatus(false);
        this.refreshView.setOnHeaderRefreshListener(this);
        this.suggestionContainer = findViewById(R.id.mHealthySuggestionContainer);
        this.taskContainer = findViewById(R.id.mTaskContainer);
        this.classContainer = findViewById(R.id.mHealthyClassContainer);
        this.healthyTop = findViewById(R.id.mHealthyTop);
        this.classScoreTop = findViewById(R.id.mHealthyTop_class);
        this.classScoreText = (TextView) findViewById(R.id.mHealthyClassScore);
        this.classScoreTime = (TextView) findViewById(R.id.mHealthyClassScoreTime);
        // All three list containers stay hidden until handleResult sees data for them.
        ViewUtils.setVisible(this.suggestionContainer, false);
        ViewUtils.setVisible(this.taskContainer, false);
        ViewUtils.setVisible(this.classContainer, false);
        this.taskDesc = (TextView) findViewById(R.id.mTaskDesc);
        this.suggestionDesc = (TextView) findViewById(R.id.mSuggesstionDesc);
        this.suggestionList = (ListView) findViewById(R.id.mListViewSuggestion);
        this.taskList = (ListView) findViewById(R.id.mListViewTaskList);
        this.classScoreList = (ListView) findViewById(R.id.mListViewClassScore);
        this.currentScoreText = (TextView) findViewById(R.id.mCurrentScore);
        this.nextScoreText = (TextView) findViewById(R.id.mNextScore);
        this.currentScoreDesc = (TextView) findViewById(R.id.mCurrentScoreDesc);
        this.nextScoreDesc = (TextView) findViewById(R.id.mNextScoreDesc);
        this.suggestionAdapter = new HealthyItemAdapter(this, ListType.SUGGESTION_TYPE);
        this.taskAdapter = new HealthyItemAdapter(this, ListType.TASK_TYPE);
        this.classScoreAdapter = new HealthyItemAdapter(this, ListType.CLASS_TYPE);
        this.suggestionList.setAdapter(this.suggestionAdapter);
        this.taskList.setAdapter(this.taskAdapter);
        this.classScoreList.setAdapter(this.classScoreAdapter);
        // The two-score header is the default until a response shows equal current and next
        // scores.
        ViewUtils.setVisible(this.healthyTop, true);
        ViewUtils.setVisible(this.classScoreTop, false);
        this.suggestionList.setOnItemClickListener(new SuggestionClickListener());
        this.taskList.setOnItemClickListener(new TaskClickListener());
        this.classScoreList.setOnItemClickListener(new ClassScoreClickListener());
        // Starts the first load through the refresh view instead of calling loadData directly;
        // onHeaderRefresh is the listener registered above.
        this.refreshView.startHeaderRefresh();
    }

    /**
     * Starts a new instance of this activity in class mode for the given class, titled with its
     * name; it is started without a request code, so this screen's onActivityResult is not called
     * when it closes.
     */
    void openClassPromotion(long targetClassId, String className) {
        Intent intent = new Intent(this, HealthyPromotionActivity.class);
        intent.putExtra("mClassId", targetClassId);
        intent.putExtra("mSchoolMaster", false);
        intent.putExtra("mTitleName", className);
        startActivity(intent);
    }

    /**
     * Picks the endpoint by isSchoolMaster and sends a GET through HttpUIExecuter; each branch
     * wraps its listener in the matching HealthyScoreApi callback, and the listener casts the
     * result to the expected response type before passing it to handleResult.
     */
    private void loadData() {
        HealthyScoreApi healthyScoreApi;
        String restAPIBaseURL;
        String query;
        HttpUIExecuter.ExecuteResultListener executeResultListener;
        if (this.isSchoolMaster) {
            // Sets the suggestion heading for school mode, where the suggestion list holds
            // classes.
            this.suggestionDesc.setText("\u4ee5\u4e0b\u73ed\u7ea7\u5206\u6570\u8f83\u4f4e\uff0c\u5efa\u8bae\u79ef\u6781\u5b8c\u6210\u4efb\u52a1");
            healthyScoreApi = HealthyScoreApi.getInstance();
            executeResultListener = new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public final void onHttpResult(boolean isSuccess, Object result) {
                    // A null result casts without error; handleResult then treats null as fatal
                    // and closes the screen.
                    SchoolHealthyScoreUpgradeResp schoolHealth = (SchoolHealthyScoreUpgradeResp) result;
                    handleResult(isSuccess, schoolHealth);
                }
            };
            // Only the session key goes into the query string; the school endpoint takes no class
            // id.
            query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI("/school/healthy/upgrade/v43", query)),
                    new SchoolUpgradeCallback(healthyScoreApi, executeResultListener));
        } else {
            this.suggestionDesc.setText("\u5efa\u8bae\u5b8c\u6210\u4ee5\u4e0b\u4efb\u52a1\uff0c\u6709\u5229\u4e8e\u63d0\u5347\u56ed\u533a\u5f62\u8c61");
            // Class mode has no task description and no class ranking, so both are hidden before
            // the request.
            this.taskDesc.setVisibility(View.GONE);
            this.classContainer.setVisibility(View.GONE);
            healthyScoreApi = HealthyScoreApi.getInstance();
            executeResultListener = new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public final void onHttpResult(boolean isSuccess, Object result) {
                    ClassHealthyScoreUpgradeResp classHealth = (ClassHealthyScoreUpgradeResp) result;
                    handleResult(isSuccess, classHealth);
                }
            };
            // Fills the class id into the path, e.g. classId 42 gives
            // /school/healthy/class/upgrade/v43/42.
            restAPIBaseURL = "/school/healthy/class/upgrade/v43/{classId}".replace("{classId}", String.valueOf(this.classId));
            query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI(restAPIBaseURL, query)),
                    new ClassUpgradeCallback(healthyScoreApi, executeResultListener));
        }
    }

    /**
     * Runs on every response: it first ends the header refresh, then handles null, success or
     * failure; on success it branches on the response's runtime type, so a school response fills
     * three lists and a class response two.
     */
    void handleResult(boolean isSuccess, Object result) {
        refreshView.onHeaderRefreshComplete();
        // Null is checked before isSuccess, so a null result always shows a toast and closes the
        // activity.
        if (result == null) {
            ToastHelper.showToast("");
            finish();
        } else if (isSuccess) {
            if (result instanceof SchoolHealthyScoreUpgradeResp) {
                SchoolHealthyScoreUpgradeResp schoolHealth = (SchoolHealthyScoreUpgradeResp) result;
                List<ClassHealthyScoreDTO> suggestions = schoolHealth.upgradeClassHealthy;
                List<HealthyTaskDTO> tasks = schoolHealth.schoolHealthyTasks;
                List<ClassHealthyScoreDTO> class_ranks = schoolHealth.classHealthyScoreRank;
                // Equal scores, e.g. current 85 and next 85, switch to the single-score header
                // showing the score and the span from DateUtils.getDateRange for the current time,
                // elements 0 and 1 formatted and joined by " - ".
                if (schoolHealth.currentScore == schoolHealth.nextScore) {
                    ViewUtils.setVisible(healthyTop, false);
                    ViewUtils.setVisible(classScoreTop, true);
                    classScoreText.setText(schoolHealth.currentScore + "");
                    classScoreTime.setText(DateUtils.formatDate(DateUtils.getDateRange(Long.valueOf(System.currentTimeMillis()))[0].longValue()) + " - " + DateUtils.formatDate(DateUtils.getDateRange(Long.valueOf(System.currentTimeMillis()))[1].longValue()));
                } else {
                    // Otherwise both scores are shown, each with its text from descScore.
                    ViewUtils.setVisible(healthyTop, true);
                    ViewUtils.setVisible(classScoreTop, false);
                    currentScoreText.setText(new StringBuilder(schoolHealth.currentScore + "").toString());
                    nextScoreText.setText(new StringBuilder(schoolHealth.nextScore + "").toString());
                    currentScoreDesc.setText(HealthyPromotionActivity.descScore(schoolHealth.currentScore));
                    nextScoreDesc.setText(HealthyPromotionActivity.descScore(schoolHealth.nextScore));
                }
                // When StringUtils.isEmpty reports a list empty, its container is hidden and its
                // adapter is given null, so items from an earlier refresh are not kept.
                if (StringUtils.isEmpty(suggestions)) {
                    suggestionContainer.setVisibility(View.GONE);
                    suggestionAdapter.setItems(null);
                } else {
                    ViewUtils.setVisible(suggestionContainer, true);
                    suggestionAdapter.setItems(suggestions);
                }
                if (StringUtils.isEmpty(tasks)) {
                    taskContainer.setVisibility(View.GONE);
                    taskAdapter.setItems(null);
                } else {
                    ViewUtils.setVisible(taskContainer, true);
                    taskAdapter.setItems(tasks);
                }
                if (StringUtils.isEmpty(class_ranks)) {
                    classContainer.setVisibility(View.GONE);
                    classScoreAdapter.setItems(null);
                    // Nothing follows the ranking list, so returning here only skips showing it.
                    return;
                }
                ViewUtils.setVisible(classContainer, true);
                classScoreAdapter.setItems(class_ranks);
            } else if (result instanceof ClassHealthyScoreUpgradeResp) {
                ClassHealthyScoreUpgradeResp classHealth = (ClassHealthyScoreUpgradeResp) result;
                // Class responses carry HealthyTaskSimpleDTO suggestions instead of classes, which
                // is why SuggestionClickListener checks both types.
                List<HealthyTaskSimpleDTO> suggestions = classHealth.upgradeHealthyTasks;
                List<HealthyTaskDTO> tasks = classHealth.classHealthyTasks;
                if (classHealth.currentScore == classHealth.nextScore) {
                    ViewUtils.setVisible(healthyTop, false);
                    ViewUtils.setVisible(classScoreTop, true);
                    classScoreText.setText(classHealth.currentScore + "");
                    classScoreTime.setText(DateUtils.formatDate(DateUtils.getDateRange(Long.valueOf(System.currentTimeMillis()))[0].longValue()) + " - " + DateUtils.formatDate(DateUtils.getDateRange(Long.valueOf(System.currentTimeMillis()))[1].longValue()));
                } else {
                    ViewUtils.setVisible(healthyTop, true);
                    ViewUtils.setVisible(classScoreTop, false);
                    currentScoreText.setText(new StringBuilder(classHealth.currentScore + "").toString());
                    nextScoreText.setText(new StringBuilder(classHealth.nextScore + "").toString());
                    currentScoreDesc.setText(HealthyPromotionActivity.descScore(classHealth.currentScore));
                    nextScoreDesc.setText(HealthyPromotionActivity.descScore(classHealth.nextScore));
                }
                if (StringUtils.isEmpty(suggestions)) {
                    suggestionContainer.setVisibility(View.GONE);
                } else {
                    ViewUtils.setVisible(suggestionContainer, true);
                    suggestionAdapter.setItems(suggestions);
                }
                if (StringUtils.isEmpty(tasks)) {
                    taskContainer.setVisibility(View.GONE);
                } else {
                    ViewUtils.setVisible(taskContainer, true);
                    taskAdapter.setItems(tasks);
                }
            }
        } else {
            // A failed request with a non-null result only shows a toast; the screen and the data
            // shown before stay.
            ToastHelper.showToast("");
        }
    }

    /**
     * Checks the score against the bands 0–39, 40–59, 60–79 and 80–99 in turn and returns the text
     * of the first match; e.g. 65 fails the first two checks and returns from the third. Negative
     * scores and scores of 100 or more take the first choice of the final expression.
     */
    private static String descScore(int score) {
        if (score >= 0 && score < 40) {
            return "";
        }
        if (score >= 40 && score < 60) {
            return "";
        }
        if (score >= 60 && score < 80) {
            return "";
        }
        return (score < 80 || score >= 100) ? "" : "";
    }

    /**
     * Any result from a screen launched with a request code, whatever its code, reloads this
     * screen and sets RESULT_OK for this activity's own caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadData();
        setResult(RESULT_OK);
    }

    /** Opens the screen that completes the given healthy task. */
    private void handleTask(int task) {
        // Maps the task code to a screen; every launch here except codes 2 and 9 uses request code
        // 0, so onActivityResult reloads the scores afterwards, and unknown codes do nothing.
        switch (task) {
            case 1: {
                // Opens the class chat with the class id as the peer id and receive type 1.
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("ChatActivity.KEY_PEER_ID", this.classId);
                intent.putExtra("ChatActivity.KEY_PEER_DISPLAY_NAME", "");
                intent.putExtra("ChatActivity.KEY_RECV_TYPE", 1);
                intent.putExtra("ChatActivity.BACK_TOP_ON_FINISH", true);
                startActivityForResult(intent, 0);
                break;
            }
            case 2:
                // Codes 2 and 9 both go through ClassNoticeActivity.start and differ only in the
                // first boolean argument.
                ClassNoticeActivity.start(this, false, false, this.classId);
                break;
            case 3: {
                Intent intent = new Intent(this, ClassWeekSummaryForTeacherActivity.class);
                intent.putExtra("mClassId", this.classId);
                startActivityForResult(intent, 0);
                break;
            }
            case 4: {
                Intent intent = new Intent(this, ClassAlbumListActivity.class);
                intent.putExtra("mClassId", this.classId);
                intent.putExtra("mReadOnly", false);
                startActivityForResult(intent, 0);
                break;
            }
            case 5: {
                Intent intent = new Intent(this, AttendanceEntranceActivity.class);
                intent.putExtra("mClassId", this.classId);
                intent.putExtra("disableEdit", false);
                intent.putExtra("className", this.titleName);
                startActivityForResult(intent, 0);
                break;
            }
            case 6:
                startActivityForResult(new Intent(this, TeacherBorrowActivity.class)
                        .putExtra("mClassId", this.classId), 0);
                break;
            case 7:
                startActivityForResult(new Intent(this, ClassCourseViewActivity.class)
                        .putExtra("mClassId", this.classId), 0);
                break;
            case 8:
                // Codes 8 and 10 open screens without passing the class id.
                startActivityForResult(new Intent(this, CheckAttendanceMainActivity.class), 0);
                break;
            case 9:
                ClassNoticeActivity.start(this, true, false, this.classId);
                break;
            case 10:
                startActivityForResult(new Intent(this, SchoolFoodViewActivity.class), 0);
                break;
            default:
                break;
        }
    }
}
