/*
 * Shows, month by month, which children of a class have "NO" check records. The first load starts
 * in onServiceReady, and the previous and next arrows move currentTime by one month and load
 * again. loadMonth requests the class's records between the month's start and end, keeps only "NO"
 * records, groups them by child name into ChildGroup objects for the adapter, and sets the
 * header's status text. Tapping a group header expands or collapses it with animation.
 */
package torvafen.android.activity.classgroup.attendance;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.api.ChildCheckRequests;
import com.torvafen.http.model.ChildCheck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.attendance.adapter.AttendanceHistoryAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.view.listview.AnimatedExpandableListView;

/**
 * 签到、签退历史纪录
 */
public class AttendanceHistoryActivity extends BaseActivity {

    private AnimatedExpandableListView listView;
    private AttendanceHistoryAdapter adapter;
    private TextView timeScope;
    private TextView entranceStatus;
    private TextView naTip;
    private ImageView lastMonth;
    private ImageView nextMonth;
    private long classId;
    /**
     * Starts at the current time, and each loadMonth call shifts it, so it always marks the month
     * shown.
     */
    private long currentTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history);
        // Falls back to Uris.getCurrentClass() when the intent has no "classId" extra.
        classId = getIntent().getLongExtra("classId", Uris.getCurrentClass());
        View header = LayoutInflater.from(this).inflate(R.layout.activity_attendance_history_header, null);
        timeScope = (TextView) header.findViewById(R.id.time_scope);
        entranceStatus = (TextView) header.findViewById(R.id.entrance_status);
        naTip = (TextView) header.findViewById(R.id.na_child_tip);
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
        listView = (AnimatedExpandableListView) findViewById(R.id.childs_listview);
        // The header is added as not selectable and scrolls with the list, holding the month
        // title, the arrows and the status text.
        listView.addHeaderView(header, null, false);
        listView.setHeaderDividersEnabled(true);
        adapter = new AttendanceHistoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 带动画地折叠或展开分组
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);
                } else {
                    listView.expandGroupWithAnimation(groupPosition);
                }
                // Returning true consumes the click, so the list's own expand or collapse does not
                // also run on top of the animated one.
                return true;
            }
        });
    }

    @Override
    protected final void onServiceReady(IServiceAIDL serviceAidl) {
        super.onServiceReady(serviceAidl);
        // An offset of 0 loads the month that already holds currentTime without moving it.
        loadMonth(0);
    }

    /**
     * 加载月历史纪录
     *
     * @param offset 偏移月数
     */
    private void loadMonth(int offset) {
        // Before the service is ready, arrow taps do nothing, and currentTime is not moved either.
        if (serviceAidl != null) {
            entranceStatus.setText(null);
            // With an offset of -1 the month shifts one back, and the query covers that whole
            // month from getMonthStart to getMonthEnd.
            currentTime = DateUtils.addMonths(currentTime, offset);
            timeScope.setText(DateUtils.formatMonth(currentTime));
            long startTime = DateUtils.getMonthStart(currentTime);
            long endTime = DateUtils.getMonthEnd(currentTime);
            ChildCheckRequests.getInstance().queryClassChecks(classId, startTime, endTime,
                    new HttpUIExecuter.ExecuteResultListener<List<ChildCheck>>() {
                        @Override
                        public void onHttpResult(boolean success, List<ChildCheck> result) {
                            if (success) {
                                // An empty result clears the list and shows the empty-history
                                // message with the tip hidden.
                                if (StringUtils.isEmpty(result)) {
                                    naTip.setVisibility(View.GONE);
                                    entranceStatus.setText(R.string.attendance_history_empty);
                                    adapter.setRecords(new ArrayList<ChildGroup>());
                                } else {
                                    // The LinkedHashMap keeps the order in which each child first
                                    // appears in the result, and because the key is childName,
                                    // records of two children with the same name share one group.
                                    LinkedHashMap<String, List<ChildCheck>> records = new LinkedHashMap<String, List<ChildCheck>>();
                                    for (ChildCheck child : result) {
                                        if ("NO".equals(child.type)) {
                                            if (!records.containsKey(child.childName)) {
                                                List<ChildCheck> childRecords = new ArrayList<ChildCheck>();
                                                records.put(child.childName, childRecords);
                                            }
                                            records.get(child.childName).add(child);
                                        }
                                    }
                                    List<ChildGroup> recordList = new ArrayList<ChildGroup>();
                                    Iterator<Map.Entry<String, List<ChildCheck>>> iterator = records.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, List<ChildCheck>> entry = iterator.next();
                                        ChildGroup group = new ChildGroup();
                                        group.name = entry.getKey();
                                        group.records = entry.getValue();
                                        // The first record supplies the picture, and a list only
                                        // exists once a record has been added to it, so get(0)
                                        // always finds one.
                                        group.picture = entry.getValue().get(0).childPicture;
                                        recordList.add(group);
                                    }
                                    // If every record was "YES", no group is built and the
                                    // all-present message is shown.
                                    if (recordList.isEmpty()) {
                                        entranceStatus.setText(R.string.attendance_history_all);
                                        naTip.setVisibility(View.GONE);
                                    } else {
                                        naTip.setVisibility(View.VISIBLE);
                                        // The count put into the status string is the number of
                                        // children with "NO" records, not the number of records.
                                        entranceStatus.setText(getString(R.string.attendance_history_status, recordList.size()));
                                    }
                                    adapter.setRecords(recordList);
                                }
                            } else {
                                ToastHelper.showToast(R.string.bs_data_load_failed);
                            }
                        }
                    }, loadingDialog);
        }
    }

    /**
     * A group row holds a child's name, picture and "NO" records; the constructor gives it an
     * empty list, which loadMonth replaces with the grouped records.
     */
    public final class ChildGroup {
        public String name;
        public String picture;
        public List<ChildCheck> records;

        public ChildGroup() {
            records = new ArrayList<ChildCheck>();
        }
    }
}
