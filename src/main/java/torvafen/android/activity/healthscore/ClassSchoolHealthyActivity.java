/*
 * Shows one class's healthy score for one week, reusing the healthy promotion layout. onCreate
 * reads the class id, week time and title from the intent, hides the sections this page does not
 * use, and sets up pull-to-refresh with only header refresh enabled. onHeaderRefresh sends a GET
 * request built from the class id, week time and session key. Its listener fills in the score, the
 * week's date range and the task list. A null response shows a toast and closes the page, while a
 * failed non-null response only shows a toast.
 */
package torvafen.android.activity.healthscore;


import torvafen.android.activity.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.hedone.api.HealthyScoreApi;
import com.torvafen.hedone.api.HealthyScoreApi.ClassHistoryCallback;
import com.torvafen.hedone.model.ClassHealthyScoreHistoryResp;
import com.torvafen.hedone.model.HealthyTaskDTO;

import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.healthscore.adapter.HealthyItemAdapter;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

/**
 * 班级得分历史详情页
 */
public class ClassSchoolHealthyActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Read from the "mClassId" extra, with 0 as the default, and placed into the request path.
     */
    private long classId;
    /**
     * Sent as the weekTime query parameter.
     */
    private long weekTime;
    private String title;
    TextView scoreView;
    TextView scoreTimeView;
    HealthyHistoryAdapter adapter;
    ListView listView;
    PullToRefreshView refreshView;
    View taskContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_promotation);
        classId = getIntent().getLongExtra("mClassId", 0);
        weekTime = getIntent().getLongExtra("", 0);
        title = getIntent().getStringExtra("mTitleName");

        // The layout is shared with other pages, so every section except the class score header is
        // turned off here.
        findViewById(R.id.mTaskDesc).setVisibility(View.GONE);
        setTitle(title);
        findViewById(R.id.mHealthyClassContainer).setVisibility(View.GONE);
        findViewById(R.id.mHealthySuggestionContainer).setVisibility(View.GONE);
        findViewById(R.id.mHealthyTop_class).setVisibility(View.VISIBLE);
        findViewById(R.id.mHealthyTop).setVisibility(View.GONE);
        taskContainer = findViewById(R.id.mTaskContainer);
        // Stays hidden until a response arrives that carries tasks.
        taskContainer.setVisibility(View.GONE);
        scoreView = (TextView) findViewById(R.id.mHealthyClassScore);
        scoreTimeView = (TextView) findViewById(R.id.mHealthyClassScoreTime);
        listView = (ListView) findViewById(R.id.mListViewTaskList);
        refreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        // History has no paging, so only the header refresh is active.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        adapter = new HealthyHistoryAdapter(this);
        listView.setAdapter(adapter);
        // The data itself is loaded in onHeaderRefresh, which is registered above as the header
        // listener.
        refreshView.startHeaderRefresh();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView source) {
        HealthyScoreApi api = HealthyScoreApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean execResult, Object httpReponseData) {
                ClassHealthyScoreHistoryResp data = (ClassHealthyScoreHistoryResp) httpReponseData;
                // The refresh indicator is stopped before any branch, so it ends in every outcome,
                // including the null case that closes the page.
                refreshView.finishHeaderRefresh();
                // Null is checked before execResult, so a null response closes the page whatever
                // the flag says.
                if (data == null) {
                    ToastHelper.showToast("");
                    finish();
                    return;
                } else if (execResult) {
                    // Appending "" turns the score into a String, so setText treats it as text.
                    scoreView.setText(data.score + "");
                    // Displayed as the formatted start date, " - ", then the formatted end date.
                    scoreTimeView.setText(DateUtils.formatDate(data.weekStartTime) + " - " + DateUtils.formatDate(data.weekEndTime));
                    // If the response has no tasks, the task container stays hidden.
                    if (!StringUtils.isEmpty(data.classHealthyTasks)) {
                        taskContainer.setVisibility(View.VISIBLE);
                        adapter.setItems(data.classHealthyTasks);
                    }
                } else {
                    ToastHelper.showToast("");
                }
            }
        };
        // 按班级和周时间请求得分历史
        String path = "/school/healthy/class/history/v43/{classId}".replace("{classId}", String.valueOf(classId));
        // Both values are strings formatted with %s, so the locale does not change the output.
        String query = String.format(Locale.CHINA, "weekTime=%s&sessionKey=%s", String.valueOf(weekTime), Uris.getSessionKey());
        // The callback is built from the shared api instance and the listener above.
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI(path, query)),
                new ClassHistoryCallback(api, listener));
    }

    /**
     * Raw BaseListAdapter, so items arrive as Object and are type-checked in getView.
     */
    private static final class HealthyHistoryAdapter extends BaseListAdapter {
        public HealthyHistoryAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A holder is created once for each inflated row and stored as its tag, so a recycled
            // view reuses its three looked-up text views.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_item_healthy_history, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Object item = getItemAt(position);
            // Items that are not a HealthyTaskDTO leave the row with whatever it last showed.
            if (item instanceof HealthyTaskDTO) {
                HealthyTaskDTO dto = (HealthyTaskDTO) item;
                holder.taskView.setText(dto.name);
                holder.descView.setText(dto.desp);
                // A completed task gets fixed status text. Otherwise completeDone and haveDone are
                // joined with no separator before formatProgress is called: 3 and 5 give "35".
                if (dto.completed) {
                    // 已完成
                    holder.statusView.setText("");
                } else {
                    holder.statusView.setText(HealthyItemAdapter.formatProgress(dto.completeDone + "" + dto.haveDone + ""));
                }
            }
            return convertView;
        }

        /**
         * Holds the task name, description and status views of one row.
         */
        static final class ViewHolder {
            TextView taskView;
            TextView descView;
            TextView statusView;

            ViewHolder(View v) {
                taskView = (TextView) v.findViewById(R.id.mHealthyHistoryTask);
                descView = (TextView) v.findViewById(R.id.mHealthyHistoryDesc);
                statusView = (TextView) v.findViewById(R.id.mHealthyHistoryStatus);
            }
        }
    }
}
