/*
 * Runs a teacher's daily check-in screen. On view setup it starts a location lookup, loads today's
 * check record into the top panel, and loads the current month's records to colour the calendar.
 * Each background REST call hands its result to a UI-thread method, which hides the loading dialog
 * raised by popupDialog. The teacher's and school's coordinates, checkState and
 * distanceSchoolMater are shared by the record callback, the location callbacks and the check-in
 * button, so the button's distance test uses whichever of these values was written last. A
 * successful submit reloads both today's record and the month, and the month arrows hand
 * navigation to the calendar widget, whose date-changed callback fetches the month it reports.
 */
package torvafen.android.activity.teacherattendance;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import torvafen.android.db.dao.LoginResultDAO;
import torvafen.android.db.po.teacherattendance.TeacherCheck;
import torvafen.android.db.po.teacherattendance.TeacherCheckRequest;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.LocationUtil;
import torvafen.android.libary.utils.MapUtils;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.rest.client.TeacherAttendanceRestClient;
import torvafen.android.view.calendar.KCalendar;

@EActivity(resName = "activity_teacher_attendance_main")
public class TeacherAttendanceMainActivity extends BaseActivity implements KCalendar.OnCalendarDateChangedListener, LocationUtil.OnLocationCallBack, KCalendar.OnCalendarClickListener {
    /**
     * Snapshot of the date when the views were set up. Its year and month define the current
     * month, which disables the next-month arrow and is the month reloaded after a submit.
     */
    private Calendar mCalendar;
    private int needCheckedCount;
    private int checkedCount = 0;
    private int notCommitCount = 0;
    private int lateCount = 0;
    private List<TeacherCheck> mTeacherCheckList = new ArrayList<TeacherCheck>();
    /**
     * Taken once when the activity is constructed and never refreshed, so the current time shown
     * for an unchecked day is the moment the screen opened.
     */
    private long currentTime = new Date().getTime();
    /**
     * -1 until today's record arrives; then 0 means checked, 1 late and 2 not yet checked. The
     * location callbacks only recompute the distance while it is 2, and an unrecognised check type
     * leaves it at -1.
     */
    private int checkState = -1;
    private String mCurrentLocation;
    /**
     * Straight-line distance in metres from the teacher to the school. It starts at 0, so until a
     * distance has been computed the 200 m test in mButtonAttendance does not block a check-in.
     */
    private float distanceSchoolMater;
    private long checkTime;
    @ViewById
    TextView mCheckDate;
    @ViewById
    TextView mCheckAddress;
    @ViewById
    TextView mCheckState;
    @ViewById
    Button mButtonAttendance;
    @ViewById
    LinearLayout mCheckStateLL;
    @ViewById
    LinearLayout mNotCheckType;
    @ViewById
    LinearLayout mCheckTime;
    @ViewById
    RelativeLayout mRelaMap;//地图
    @ViewById
    TextView mCheckStateHint;
    @ViewById
    Button mSendNotifButton;
    @ViewById
    TextView mResetLocation;//重新获取位置
    @ViewById
    TextView mHintDate;
    @ViewById
    TextView mHintLocation;
    @ViewById
    ImageView mNextMonth;// 点击下一月
    @ViewById
    ImageView mLastMonth;
    @ViewById
    TextView mCurrentMonth;// 当前日期
    @ViewById
    TextView mAttendanceDayCounts;
    @Bean
    RestClientErrorHandler mErrorHandling;
    @ViewById
    KCalendar mKcalendar;//自定义日历控件
    /**
     * Stays 0 when there is no logged-in user, and that 0 is then sent as the id in every request.
     */
    private long teacherId;
    @RestService
    TeacherAttendanceRestClient mRestClient;
    /**
     * Seeded from LocationUtil's stored coordinates in main and replaced on each successful fix
     * that has a POI name. mButtonAttendance treats 0/0 as no position.
     */
    private double longitude;
    private double latitude;
    /**
     * Copied from today's record in updateTopUI and 0 until it arrives. mButtonAttendance treats
     * 0/0 as an unknown school position.
     */
    private double schoolLatitude;
    private double schoolLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void main() {
        // The location request starts first, so a fix can arrive before or after today's record.
        // Both orders end with a recomputed distance.
        locationMap();
        // The error handler gets the loading dialog before any request is made, so a failed call
        // can still dismiss it.
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);
        latitude = LocationUtil.getLatitude();
        longitude = LocationUtil.getLongitude();
        UserProfile currentUser = LoginResultDAO.getInstance().getLoginUser();
        if (currentUser != null) {
            teacherId = currentUser.getId();
        }
        mCalendar = Calendar.getInstance();
        mCurrentMonth.setText(mCalendar.get(Calendar.YEAR) + "年  " + (mCalendar.get(Calendar.MONTH) + 1) + "月");
        cancelClick(mNextMonth);
        mKcalendar.setOnCalendarDateChangedListener(this);
        mKcalendar.setOnCalendarClickListener(this);
        // One dialog covers two background requests. Both updateTopUI and updateCalendar call
        // hideDialog, so whichever returns first closes it.
        popupDialog();
        getTeacherCheck();
        // The month value is 1-based here; getDateToYearMonth turns it into the start of that
        // month, sent as epoch milliseconds.
        getTeacherCheckListToMonth(DateUtil.getDateToYearMonth(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1).getTime());
    }

    /**
     * Restores full opacity and binds the click to mNextMonth() whatever image is passed. mutate()
     * keeps the alpha change from reaching other drawables that share the same state.
     */
    private void resetClick(ImageView mImageView) {
        Drawable drawable = mImageView.getDrawable();
        drawable.mutate().setAlpha(255);
        mImageView.setImageDrawable(drawable);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNextMonth();
            }
        });
    }

    private void cancelClick(ImageView mImageView) {
        Drawable drawable = mImageView.getDrawable();
        drawable.mutate().setAlpha(150);
        mImageView.setImageDrawable(drawable);
        mImageView.setOnClickListener(null);
    }

    @Background
    void getTeacherCheck() {
        // The result, which may be null, is passed straight to the UI thread.
        TeacherCheck teacherCheck = mRestClient.getTeacherCheck(teacherId + "");
        updateTopUI(teacherCheck);
    }

    @UiThread
    void updateTopUI(TeacherCheck teacherCheck) {
        hideDialog();
        if (teacherCheck != null) {
            String checkType = teacherCheck.checkType;
            checkTime = teacherCheck.checkTime;
            schoolLatitude = teacherCheck.schoolLatitude;
            schoolLongitude = teacherCheck.schoolLongitude;
            if ("CHECKED".equals(checkType)) {
                checkState = 0;
                mNotCheckType.setVisibility(View.GONE);
                mCheckTime.setVisibility(View.VISIBLE);
                mCheckStateLL.setVisibility(View.VISIBLE);
                mResetLocation.setVisibility(View.GONE);
                mCheckStateHint.setText("您已签到,签到状态: ");
                mCheckDate.setText(DateUtil.getYearMonthDayHourMinute(checkTime));
                mCheckState.setText("正常");
                mButtonAttendance.setBackgroundResource(R.drawable.ic_check_bg);
                // Removing the click listener stops a second check-in on the same day.
                mButtonAttendance.setOnClickListener(null);
                mButtonAttendance.setTextColor(getResources().getColor(R.color.main_color));
                mHintLocation.setText("签到位置: " + teacherCheck.getNonEmptyLocation());
                mHintDate.setText("签到时间: ");
            } else if ("LATE".equals(checkType)) {
                checkState = 1;
                mNotCheckType.setVisibility(View.GONE);
                mCheckTime.setVisibility(View.VISIBLE);
                mCheckStateLL.setVisibility(View.VISIBLE);
                mResetLocation.setVisibility(View.GONE);
                mCheckDate.setText(DateUtil.getYearMonthDayHourMinute(checkTime));
                mCheckStateHint.setText("您已签到,签到状态: ");
                mCheckState.setText("迟到");
                mButtonAttendance.setBackgroundResource(R.drawable.ic_check_bg);
                mButtonAttendance.setTextColor(getResources().getColor(R.color.main_color));
                mButtonAttendance.setOnClickListener(null);
                mHintLocation.setText("签到位置: " + teacherCheck.getNonEmptyLocation());
                mHintDate.setText("签到时间: ");
            } else if ("NOTCOMMIT".equals(checkType)) {
                checkState = 2;
                mNotCheckType.setVisibility(View.VISIBLE);
                mCheckTime.setVisibility(View.VISIBLE);
                mCheckStateLL.setVisibility(View.GONE);
                mCheckDate.setText(DateUtil.getYearMonthDayHourMinute(currentTime));
                // Uses whichever coordinates are known at this moment. If a fix arrives later,
                // onLocationSuccess recomputes the distance and rewrites this hint.
                distanceSchoolMater = MapUtils.calculateLineDistance(latitude, longitude, schoolLatitude, schoolLongitude);
                mHintLocation.setText("当前位置: 距园区" + (int) distanceSchoolMater + "米");
                mHintDate.setText("当前时间: ");
            }
        } else {
            checkState = 2;
            mNotCheckType.setVisibility(View.VISIBLE);
            mCheckTime.setVisibility(View.VISIBLE);
            mCheckStateLL.setVisibility(View.GONE);
            mCheckDate.setText(DateUtil.getYearMonthDayHourMinute(currentTime));
            // The distance is stored for the button's 200 m test, but this branch does not display
            // it.
            distanceSchoolMater = MapUtils.calculateLineDistance(latitude, longitude, schoolLatitude, schoolLongitude);
            mHintDate.setText("当前时间: ");
        }
    }

    @Background
    void getTeacherCheckListToMonth(long monthTime) {
        // The teacher id and month start are both sent as decimal strings.
        List<TeacherCheck> teacherCheckList = mRestClient.getTeacherCheckList(teacherId + "", monthTime + "");
        updateCalendar(teacherCheckList);
    }

    @UiThread
    void updateCalendar(List<TeacherCheck> teacherCheckList) {
        // A null response empties the list, so the calendar counts drop to zero.
        hideDialog();
        mTeacherCheckList.clear();
        if (teacherCheckList != null) {
            mTeacherCheckList.addAll(teacherCheckList);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the counts from zero on every load. CHECKED and LATE days are placed on the
     * calendar by checkTime, NOTCOMMIT days by checkDate, and entries of any other type are
     * neither counted nor coloured.
     */
    private void notifyDataSetChanged() {
        checkedCount = 0;
        lateCount = 0;
        notCommitCount = 0;
        for (TeacherCheck teacherCheck : mTeacherCheckList) {
            String checkType = teacherCheck.checkType;
            long checkTime = teacherCheck.checkTime;
            Date date = new Date(checkTime);
            if ("CHECKED".equals(checkType)) {
                checkedCount++;
                KCalendar.DayTextBgColor dayTextBgColor = new KCalendar.DayTextBgColor();
                dayTextBgColor.setTextColor(Color.parseColor("#CC000000"));
                dayTextBgColor.setBackgroundResorce(R.drawable.bg_teacher_attendance);
                mKcalendar.setCalendarDayBgColor(date, dayTextBgColor);
            } else if ("LATE".equals(checkType)) {
                lateCount++;
                KCalendar.DayTextBgColor dayTextBgColor = new KCalendar.DayTextBgColor();
                dayTextBgColor.setTextColor(Color.parseColor("#ffffff"));
                dayTextBgColor.setBackgroundResorce(R.drawable.bg_late);
                mKcalendar.setCalendarDayBgColor(date, dayTextBgColor);
            } else if ("NOTCOMMIT".equals(checkType)) {
                notCommitCount++;
                long checkDate = teacherCheck.checkDate;
                Date notCommitDate = new Date(checkDate);
                KCalendar.DayTextBgColor dayTextBgColor = new KCalendar.DayTextBgColor();
                dayTextBgColor.setTextColor(Color.parseColor("#ffffff"));
                dayTextBgColor.setBackgroundResorce(R.drawable.bg_not_commit);
                mKcalendar.setCalendarDayBgColor(notCommitDate, dayTextBgColor);
            }
        }
        // For example, 18 checked, 2 late and 1 not-committed entries give 21 required days.
        needCheckedCount = checkedCount + lateCount + notCommitCount;
        mAttendanceDayCounts.setText("本月应出勤" + needCheckedCount + "天  正常出勤" + checkedCount + "天   迟到" + lateCount + "天   缺勤" + notCommitCount + "天");
    }

    /**
     * 点击地图
     */
    @Click
    void mRelaMap() {
        // Passes the school coordinates, which are 0/0 if today's record has not loaded yet.
        TeacherAttendanceMapActivity_.intent(TeacherAttendanceMainActivity.this).
                extra("schoolLatitude", schoolLatitude)
                .extra("schoolLongitude", schoolLongitude)
                .start();
    }

    /**
     * 检查位置
     */
    private void locationMap() {
        // Results arrive through onLocationSuccess or onLocationFailure on this activity.
        LocationUtil.checkLocation(this);
    }

    @Click
    void mLastMonth() {
        // The dialog is closed by updateCalendar once the new month's records come back through
        // onCalendarDateChanged.
        popupDialog();
        mKcalendar.lastMonth();
    }

    @Click
    void mNextMonth() {
        popupDialog();
        mKcalendar.nextMonth();
    }

    @Click
    void mButtonAttendance() {
        // Example: at 350 m with school coordinates 0/0, the school-position toast is shown. At
        // 150 m with teacher coordinates 0/0, the own-position toast is shown. At 150 m with both
        // positions known, the check is submitted. An unknown school at 0/0 usually puts the
        // distance far beyond 200 m, so the first branch catches it.
        if (distanceSchoolMater > 200.0F) {
            if (schoolLatitude == 0 && schoolLongitude == 0) {
                AlertUtil.toastText("当前无法获取到园区位置,无法完成考勤");
            } else {
                AlertUtil.toastText("您当前的位置距离学校较远(大于200米)，无法完成考勤");
            }
        } else {
            if (latitude == 0 && longitude == 0) {
                AlertUtil.toastText("当前无法获取到您的位置信息，无法完成考勤");
            } else {
                popupDialog();
                teacherSubmitCheck();
            }
        }
    }

    @Override
    public void onCalendarDateChanged(int year, int month) {
        int currentYear = mCalendar.get(Calendar.YEAR);
        int currentMonth = mCalendar.get(Calendar.MONTH) + 1;
        if (currentYear == year && currentMonth == month) {
            cancelClick(mNextMonth);
        } else {
            resetClick(mNextMonth);
        }
        mCurrentMonth.setText(year + "年  " + month + "月");
        getTeacherCheckListToMonth(DateUtil.getDateToYearMonth(year, month).getTime());
    }

    @Background
    void teacherSubmitCheck() {
        TeacherCheckRequest teacherCheckRequest = new TeacherCheckRequest();
        teacherCheckRequest.latitude = latitude;
        teacherCheckRequest.longitude = longitude;
        // Always submits CHECKED; the late classification appears in the record fetched
        // afterwards. The time comes from the device clock.
        teacherCheckRequest.checkType = "CHECKED";
        // The address of the last accepted fix, or null if none has arrived.
        teacherCheckRequest.location = mCurrentLocation;
        teacherCheckRequest.checkTime = new Date().getTime();
        String result = mRestClient.teacherSubmitCheck(teacherCheckRequest);
        submitResult(result);
    }

    @UiThread
    void submitResult(String result){
        hideDialog();
        // Only the exact string "ok" counts as success. Any other result just closes the dialog.
        if ("ok".equals(result)) {
            AlertUtil.toastText("签到成功");
            getTeacherCheck();
            // Reloads the month of mCalendar, not the month currently shown, so the check-in day's
            // colour appears even after navigating away.
            getTeacherCheckListToMonth(DateUtil.getDateToYearMonth(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1).getTime());
        }
    }

    @Override
    public void onLocationFailure() {
        // Only while not yet checked in: recomputes the distance from the last known coordinates
        // and offers the retry link.
        if (checkState == 2) {
            distanceSchoolMater = MapUtils.calculateLineDistance(latitude, longitude, schoolLatitude, schoolLongitude);
            mResetLocation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLocationSuccess(AMapLocation location) {
        // Fixes without a POI name are ignored entirely, so the coordinates and address keep their
        // previous values.
        if(CheckUtil.isEmpty(location.getPoiName())){
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        mCurrentLocation = location.getAddress();
        if (checkState == 2) {
            // Both branches compute the same distance, but with school coordinates 0/0 the hint
            // text is left unchanged.
            if (schoolLatitude == 0 && schoolLongitude == 0) {
                distanceSchoolMater = MapUtils.calculateLineDistance(latitude, longitude, schoolLatitude, schoolLongitude);
                mResetLocation.setVisibility(View.GONE);
            } else {
                distanceSchoolMater = MapUtils.calculateLineDistance(latitude, longitude, schoolLatitude, schoolLongitude);
                mHintLocation.setText("当前位置:" + "距园区" + ((int) distanceSchoolMater) + "米");
                mResetLocation.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result with code 1000 closes this screen.
        if (resultCode == 1000) {
            finish();
        }
    }

    /**
     * Any day that is not on time, whether late or absent, shows its notes as the leave reason.
     * Matching uses checkDate for absent entries and checkTime otherwise, and each matching entry
     * opens its own dialog.
     */
    @Override
    public void onCalendarClick(int row, int col, String dateFormat) {
        for (TeacherCheck teacherCheck : mTeacherCheckList) {
            // The date string from the calendar must match the format DateUtil.getFormatYearDay
            // produces for the chosen timestamp.
            if (dateFormat.equals(DateUtil.getFormatYearDay("NOTCOMMIT".equals(teacherCheck.checkType) ? teacherCheck.checkDate : teacherCheck.checkTime))) {
                if (!"CHECKED".equals(teacherCheck.checkType)) {
                    PromptDialog.newInstance(getFragmentManager(), null, "请假原因", teacherCheck.notes, R.string.ok);
                }
            }
        }
    }

    @Click
    void mResetLocation() {
        // Runs the same lookup as on startup, so the outcome comes back through the same two
        // callbacks.
        AlertUtil.toastText("正在重新定位...");
        LocationUtil.checkLocation(this);
    }
}
