/*
 * Shows the day's teacher check-in statistics. On every resume it fetches the daily record in the
 * background, then on the UI thread stores the school location and check time and splits the
 * teacher entries into checked and not-checked lists. The two tabs swap the one list view between
 * two adapters that wrap those same lists, and attendanceStatState records which tab is shown so
 * item clicks read from the matching list. Both coordinates equal to -1 mean no school location is
 * set, which brings up a prompt leading to the settings screen; that screen opens only once a
 * nonzero schoolId has arrived.
 */
package torvafen.android.activity.teacherattendance;

import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.common.map.MapSelectPointActivity_;
import torvafen.android.activity.teacherattendance.adapter.TeacherAttendanceAbsenteeismStatAdapter;
import torvafen.android.activity.teacherattendance.adapter.TeacherAttendanceStatAdapter;
import torvafen.android.db.po.teacherattendance.TeacherCheck;
import torvafen.android.db.po.teacherattendance.TeacherCheckDaily;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.rest.client.TeacherAttendanceRestClient;
import torvafen.android.util.ScrollUtils;

/**
 * 老师考勤详情
 */
@EActivity(resName = "activity_teacher_attendance_stat")
public class TeacherAttendanceStatActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById
    TextView mAddress;
    @ViewById
    TextView mCheckDate;
    @ViewById
    TextView mStatAttendance;
    @ViewById
    TextView mStatAbsenteeism;
    @ViewById
    ListView mListview;
    @ViewById
    RelativeLayout mNoData;
    @ViewById
    TextView mNoDataHint;

    @ViewById
    LinearLayout mAddressAndDateSetting;

    @RestService
    TeacherAttendanceRestClient mRestClient;
    @Bean
    RestClientErrorHandler mErrorHandling;
    @ViewById
    ScrollView mScrollview;

    // 缺勤列表
    private TeacherAttendanceAbsenteeismStatAdapter mAbsenteeismStatAdapter;

    // 已打卡的考勤列表
    private TeacherAttendanceStatAdapter mAttendanceStatAdapter;

    /**
     * -1 is the "not set" marker, and updateSchoolAddressAndTimeUI treats the location as unset
     * only when both coordinates equal it.
     */
    private double schoolLat = -1;
    private double schoolLng = -1;

    /**
     * Stays 0 until a daily record arrives, and mAddressAndDateSetting will not open the settings
     * screen while it is 0.
     */
    private long schoolId = 0;

    private String schoolAddress = "";

    private int mCheckTimeHour = 0;

    private int mCheckTimeMin = 0;

    /** 补位后的 */
    private String mCheckStringTimeHout;

    private String mCheckStringTimeMin;

    /**
     * The adapters are built around these same list objects in main, so separateList clears and
     * refills them in place instead of replacing them.
     */
    private List<TeacherCheck> mAttendanceTeacherChecks = new ArrayList<TeacherCheck>(); // 已经打卡的老师

    private List<TeacherCheck> mAbsenteeismTeacherChecks = new ArrayList<TeacherCheck>(); // 未打卡的老师列表

    /**
     * Starts as STAT_ABSENTEEISM (0), and onItemClick uses it to choose which list a tapped
     * position indexes.
     */
    private int attendanceStatState = 0; // 默认0缺勤列表，1：已考勤列表

    private static final int STAT_ATTENDANCE = 1;

    private static final int STAT_ABSENTEEISM = 0;

    private int checkedCount = 0; // 已打卡老师的数量

    private int notCommitCount = 0; // 未打卡老师的数量

    private int vacationCount = 0; // 未打卡的请假老师数量

    @AfterViews
    void main() {
        // REST errors from mRestClient are routed to mErrorHandling, which is first given this
        // activity's loading dialog.
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);

        mAttendanceStatAdapter = new TeacherAttendanceStatAdapter(this, mAttendanceTeacherChecks);
        mAbsenteeismStatAdapter = new TeacherAttendanceAbsenteeismStatAdapter(this, mAbsenteeismTeacherChecks);

        updateAttendanceStatButtonStyle(attendanceStatState);
        mListview.setAdapter(mAbsenteeismStatAdapter);
        mListview.setOnItemClickListener(this);
        ScrollUtils.setListViewHeightBasedOnChildren(mListview);

        // Scrolls the outer scroll view to y = 20 after the list is set up; the tab handlers
        // repeat this after each tab switch.
        mScrollview.smoothScrollTo(0, 20);
    }

    @Override
    protected void onResume() {
        super.onResume();
        popupDialog();
        // Refetches on every resume, so values changed on the settings screen show up when the
        // user comes back.
        getTeacherCheckDailyData();
    }

    @Background
    void getTeacherCheckDailyData() {// 获取当天老师签列表和园所的经纬度
        // Blocking REST call made off the UI thread; the result, possibly null, is passed to
        // updateListUI, which runs on the UI thread.
        TeacherCheckDaily teacherCheckDaily = mRestClient.getTeacherCheckDaily();
        updateListUI(teacherCheckDaily);
    }

    @UiThread
    void updateListUI(TeacherCheckDaily teacherCheckDaily) {
        // Hides the dialog even when the fetch returned null, so a failed load does not leave it
        // showing.
        hideDialog();
        if (teacherCheckDaily != null) {
            updateSchoolAddressAndTimeData(teacherCheckDaily); // 更新园所经纬度
            updateSchoolAddressAndTimeUI();
        }

        // If teacherChecks is null, the lists keep their previous contents and the tab is not
        // refreshed.
        if (teacherCheckDaily != null) {// 打卡的考勤列表
            List<TeacherCheck> teacherChecks = teacherCheckDaily.teacherChecks;
            if (teacherChecks != null) {
                separateList(teacherChecks);
                // Both adapters receive the school coordinates along with the refresh, because the
                // coordinates may have just changed.
                mAttendanceStatAdapter.notifyDataSetChanged(schoolLat, schoolLng);
                mAbsenteeismStatAdapter.notifyDataSetChanged(schoolLat, schoolLng);
                // Returns to the not-checked tab after each load, which also updates the
                // empty-data hint for the new lists.
                mStatAbsenteeism.performClick();
            }
        }
    }

    /**
     * 分离列表，并记录列表个数
     */
    private void separateList(List<TeacherCheck> teacherChecks) {
        mAttendanceTeacherChecks.clear();
        mAbsenteeismTeacherChecks.clear();

        checkedCount = 0;
        notCommitCount = 0;
        vacationCount = 0;
        for (TeacherCheck teacherCheck : teacherChecks) {
            // Only a checkType of exactly "CHECKED" counts as attended; any other value, including
            // null, puts the entry in the not-checked list. For example, entries of types CHECKED,
            // VACATION and null give checkedCount 1 and notCommitCount 2.
            if ("CHECKED".equals(teacherCheck.checkType)) {
                checkedCount++;
                mAttendanceTeacherChecks.add(teacherCheck);
            } else {
                notCommitCount++;
                mAbsenteeismTeacherChecks.add(teacherCheck);
            }
        }

    }

    /**
     * 更新园所经纬度
     */
    private void updateSchoolAddressAndTimeData(TeacherCheckDaily teacherCheckDaily) {
        schoolLat = teacherCheckDaily.schoolLatitude;
        schoolLng = teacherCheckDaily.schoolLongitude;
        schoolAddress = teacherCheckDaily.schoolAddress;
        schoolId = teacherCheckDaily.schoolId;

        mCheckTimeHour = teacherCheckDaily.hour;
        mCheckTimeMin = teacherCheckDaily.minute;
    }

    private void updateSchoolAddressAndTimeUI() {
        // Exact comparison with the -1 marker, so a record with only one coordinate at -1 still
        // counts as located.
        if (schoolLat == -1 && schoolLng == -1) {
            // 没有选择园所地址就给弹框让老师点击选择
            mAddress.setText("园所定位:未设定");
            PromptDialog.DialogCallback callback = new PromptDialog.DialogCallback() {
                @Override
                public void onButtonClicked() {
                    // Goes through the click handler, so the schoolId check applies here as well.
                    mAddressAndDateSetting();
                }
            };
            PromptDialog.newInstance(getFragmentManager(), callback, null, "设置", "您还未设置园区位置或考勤时间，赶快去设置吧",
                    R.string.goto_setting, R.string.cancel);
        } else {
            mAddress.setText("园所位置:已定位");
        }
        // Must run before the setText below, because the padded strings stay null until it runs;
        // hour 8 and minute 5 display as "08:05".
        automaticZeroPadding();
        mCheckDate.setText("考勤时间: " + mCheckStringTimeHout + ":" + mCheckStringTimeMin);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the id that onOptionsItemSelected matches to open the monthly ranking
        // screen.
        menu.add(0, 2, 0, R.string.teacher_attendance_month)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                TeacherAttendanceMonthRankingActivity_.intent(this).start();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 更新缺勤考勤状态
     */
    private void updateAttendanceStatButtonStyle(int attendanceStatState) {
        // Both tabs are reset to grey first so only the selected one is highlighted, and a state
        // other than 0 or 1 leaves both grey.
        mStatAttendance.setTextColor(getResources().getColor(R.color.black_40));
        mStatAbsenteeism.setTextColor(getResources().getColor(R.color.black_40));
        switch (attendanceStatState) {
            case STAT_ABSENTEEISM: {
                mStatAbsenteeism.setTextColor(Color.parseColor("#e95d46"));
                break;
            }
            case STAT_ATTENDANCE: {
                mStatAttendance.setTextColor(Color.parseColor("#e95d46"));
                break;
            }
            default:
                break;
        }
    }

    /** 已考勤 **/
    @Click
    void mStatAttendance() {
        attendanceStatState = STAT_ATTENDANCE;
        updateAttendanceStatButtonStyle(attendanceStatState);

        mListview.setAdapter(mAttendanceStatAdapter);
        ScrollUtils.setListViewHeightBasedOnChildren(mListview);

        // An empty list shows the no-data panel with a tab-specific hint instead of a blank area.
        if (mAttendanceTeacherChecks.size() == 0) {
            mNoData.setVisibility(View.VISIBLE);
            mNoDataHint.setText("没有正常出勤记录");
        } else {
            mNoData.setVisibility(View.GONE);
        }

        mScrollview.smoothScrollTo(0, 20);
    }

    /** 缺勤人数 **/
    @Click
    void mStatAbsenteeism() {

        attendanceStatState = STAT_ABSENTEEISM;

        updateAttendanceStatButtonStyle(attendanceStatState);

        mListview.setAdapter(mAbsenteeismStatAdapter);

        if (mAbsenteeismTeacherChecks.size() == 0) {
            mNoData.setVisibility(View.VISIBLE);
            mNoDataHint.setText("没有异常出勤记录");
        } else {
            mNoData.setVisibility(View.GONE);
            ScrollUtils.setListViewHeightBasedOnChildren(mListview);
        }

        mScrollview.smoothScrollTo(0, 20);

    }

    /** 考勤 **/
    @Click
    void mButtonAttendance() {
        // Passes the current coordinates, which are still -1 when no location has been set, and
        // starts the map screen with request code 0.
        MapSelectPointActivity_.intent(this).extra("lat", schoolLat).extra("lng", schoolLng).startForResult(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the list for the tab currently shown; the adapter and
        // attendanceStatState are changed together in the tab handlers, so the two stay matched.
        if (this.attendanceStatState == STAT_ABSENTEEISM) {
            TeacherAttendanceMonthInfoActivity_.intent(this).extra("teacherName", mAbsenteeismTeacherChecks.get(position).userName)
                    .extra("teacherId", mAbsenteeismTeacherChecks.get(position).userId).start();
        } else if (attendanceStatState == STAT_ATTENDANCE) {
            TeacherAttendanceMonthInfoActivity_.intent(this).extra("teacherName", mAttendanceTeacherChecks.get(position).userName)
                    .extra("teacherId", mAttendanceTeacherChecks.get(position).userId).start();
        }
    }

    /** 园所定位设置点击事件 **/
    @Click
    void mAddressAndDateSetting() {
        // schoolId of 0 means no daily record has loaded yet, so there is nothing to pass to the
        // settings screen.
        if (schoolId == 0) {
            AlertUtil.toastText("正在获取幼儿园信息,请稍后...");
        } else {
            TeacherAttendanceSettingActivity_.intent(this).extra("schoolLat", schoolLat).extra("schoolLng", schoolLng).extra("schoolAddress", schoolAddress).extra("schoolId", schoolId)
                    .extra("mCheckTimeHour", mCheckTimeHour).extra("mCheckTimeMin", mCheckTimeMin).start();
        }
    }

    /**
     * 补位
     */
    private void automaticZeroPadding() {
        // %02d pads to at least two digits, so 9 becomes "09"; values of 100 or more are not cut
        // down.
        mCheckStringTimeHout = String.format("%02d", mCheckTimeHour);
        mCheckStringTimeMin = String.format("%02d", mCheckTimeMin);
    }
}
