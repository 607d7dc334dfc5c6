/*
 * Parent view of one child's "NO" check records for a month. onServiceReady picks the child: the
 * "mChildId" extra, else "notification_dataId", else the local children of the current class,
 * closing the screen when there are none, showing the only one directly, or showing a selector
 * whose choice comes back through onMenuItemSelected. showChild stores childId, fills the footer's
 * name and picture from LoginDao and loads the current month, and the arrows move the month and
 * reload it for the same child.
 */
package torvafen.android.activity.classgroup.attendance;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.http.api.ChildCheckRequests;
import com.torvafen.http.model.ChildCheck;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.attendance.adapter.NonArrivalChildAdapter;
import torvafen.android.adapter.SpinnerAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;

/**
 * 考勤（签到/签退）： 孩子未签到、签退列表
 * <p/>
 * 此Activity为家长端展示入口（家长端显示未签到、签退）
 */
public class AttendanceHistoryForParentActivity extends BaseActivity {

    private TextView naName;
    private ImageView naCapture;
    private TextView naCount;
    private ListView listView;
    private NonArrivalChildAdapter adapter;
    private TextView timeScope;
    private TextView naChildTip;
    private ImageView lastMonth;
    private ImageView nextMonth;
    private long childId;
    private long currentTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history_for_parent);
        View header = LayoutInflater.from(this).inflate(R.layout.activity_attendance_history_header, null);
        // This row holds the child's name, picture and count, and it is added as a second header,
        // so it sits above the record rows, not below them.
        View footer = LayoutInflater.from(this).inflate(R.layout.adapter_section_non_arrival, null);
        naName = (TextView) footer.findViewById(R.id.na_name);
        naCapture = (ImageView) footer.findViewById(R.id.na_capture);
        naCount = (TextView) footer.findViewById(R.id.na_count);
        timeScope = (TextView) header.findViewById(R.id.time_scope);
        ((TextView) header.findViewById(R.id.entrance_status)).setVisibility(View.GONE);
        naChildTip = (TextView) header.findViewById(R.id.na_child_tip);
        lastMonth = (ImageView) header.findViewById(R.id.last_month);
        lastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMonth(-1);
            }
        });
        nextMonth = (ImageView) header.findViewById(R.id.next_month);
        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMonth(1);
            }
        });
        listView = (ListView) findViewById(R.id.childs_listview);
        listView.addHeaderView(header, null, false);
        listView.addHeaderView(footer, null, false);
        listView.setHeaderDividersEnabled(true);
        adapter = new NonArrivalChildAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void onServiceReady(IServiceAIDL serviceAidl) {
        super.onServiceReady(serviceAidl);
        // The child is chosen here, not in onCreate, because loadMonth only queries once
        // serviceAidl is set.
        childId = getIntent().getLongExtra("mChildId", -1L);
        // -1 marks a missing extra, and then the id from a notification's "notification_dataId" is
        // tried.
        if (childId == -1L) { // 从通知进入
            childId = getIntent().getLongExtra("notification_dataId", -1L);
        }
        // Only a positive id is used directly; anything else falls back to the children stored
        // locally for the current class.
        if (childId > 0L) {
            setTitle(R.string.attendance_history);
            showChild(childId);
        } else {
            List<ChildProfile> childs = LoginDao.getInstance().getChildrenByClass(Uris.getCurrentClass());
            if (StringUtils.isEmpty(childs)) {
                finish();
            } else if (childs.size() == 1) {
                setTitle(R.string.attendance_history);
                showChild(childs.get(0).getId());
            } else {
                List<SpinnerAdapter.Item> items = new ArrayList<SpinnerAdapter.Item>();
                for (ChildProfile child : childs) {
                    // Each entry carries the child's id, which onMenuItemSelected passes to
                    // showChild.
                    items.add(new SpinnerAdapter.Item(child.getDisplayName(), child.getId()));
                }
                showChildSelector(items);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onMenuItemSelected(SpinnerAdapter.Item item) {
        showChild(item.id);
    }

    /**
     * Both the chosen id and the selector path end here, so childId is always set before loadMonth
     * queries with it.
     */
    private void showChild(long childId) {
        this.childId = childId;
        ChildProfile info = LoginDao.getInstance().getChildById(childId);
        if (info == null) { // 没有该孩子的信息时直接关闭
            finish();
        } else {
            ImageLoadHelper.displayImage(info.getPicture(), naCapture);
            naName.setText(info.getDisplayName());
            loadMonth(0);
        }
    }

    /**
     * 加载月历史纪录
     *
     * @param offset 偏移月数
     */
    private void loadMonth(int offset) {
        if (serviceAidl != null) {
            // The month shifts by the offset on every call, so the arrows keep moving it from the
            // last month shown for this child.
            currentTime = DateUtils.addMonths(currentTime, offset);
            timeScope.setText(DateUtils.formatMonth(currentTime));
            long startTime = DateUtils.getMonthStart(currentTime);
            long endTime = DateUtils.getMonthEnd(currentTime);
            ChildCheckRequests.getInstance().queryChildChecks(childId, startTime, endTime,
                    new HttpUIExecuter.ExecuteResultListener<List<ChildCheck>>() {
                        @Override
                        public void onHttpResult(boolean success, List<ChildCheck> result) {
                            if (success) {
                                // naCount becomes visible only once a successful result arrives.
                                naCount.setVisibility(View.VISIBLE);
                                // An empty result shows the empty-history message and clears the
                                // list.
                                if (StringUtils.isEmpty(result)) {
                                    naCount.setText(R.string.attendance_history_empty);
                                    adapter.setItems(new ArrayList<ChildCheck>());
                                } else {
                                    List<ChildCheck> records = new ArrayList<ChildCheck>();
                                    for (ChildCheck record : result) {
                                        // Only "NO" records are listed; "YES" records are dropped.
                                        if ("NO".equals(record.type)) {
                                            records.add(record);
                                        }
                                    }
                                    // If every record is "YES", the all-present message is shown
                                    // and the list is set empty.
                                    if (records.isEmpty()) {
                                        naCount.setText(R.string.attendance_history_all);
                                    } else {
                                        naChildTip.setVisibility(View.VISIBLE);
                                        // The number is the count of "NO" records: for example, 3
                                        // "NO" among 20 records shows 3.
                                        naCount.setText(getString(R.string.off_days, records.size()));
                                    }
                                    adapter.setItems(records);
                                }
                            } else {
                                // On failure, the previous list and texts stay as they were and
                                // only a toast is shown.
                                ToastHelper.showToast(R.string.bs_data_load_failed);
                            }
                        }
                    }, loadingDialog);
        }
    }
}
