/*
 * Shows one teacher's day-by-day attendance for one month at a time. monthDate holds the month on
 * screen. The left and right arrows move it one month back or forward and then call loadMonth.
 * loadMonth refreshes the label, blocks the forward arrow on the current month, and requests that
 * month. TeacherAttendanceByMonthCallback passes the answer to a listener, which either fills the
 * adapter or clears it and shows the no-data text.
 */
package torvafen.android.activity.teacherattendance;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.hedone.api.AttendanceManager;
import com.torvafen.hedone.api.TeacherAttendanceByMonthCallback;
import com.torvafen.hedone.model.TeacherAttendanceByMonthResp;

import java.util.Date;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.teacherattendance.adapter.TeacherAttendanceDayAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ListUtils;
import torvafen.android.libary.utils.request.GetRequest;

/**
 * 老师月考勤详情：extras mTeacherId, mCurrentTime (the month shown first), mTeacherName.
 */
public class CheckAttendanceMonthInfoActivity extends BaseActivity {

    private long teacherId;
    /**
     * Only the month of this date decides what is shown, but its full timestamp is what the
     * request sends.
     */
    private Date monthDate;
    private TextView monthTime;
    private TextView noDataText;
    private ImageView monthArrowRight;
    private TeacherAttendanceDayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_attendance_month_info);
        teacherId = getIntent().getLongExtra("mTeacherId", 0);
        long time = getIntent().getLongExtra("mCurrentTime", 0);
        // A zero or missing mCurrentTime opens on the present month.
        monthDate = time > 0 ? new Date(time) : new Date();
        String teacherName = getIntent().getStringExtra("mTeacherName");
        // Without a name the title is just "考勤"; with one, it is the name followed by "老师考勤".
        setTitle(teacherName == null ? "考勤" : teacherName + "老师考勤");
        monthTime = (TextView) findViewById(R.id.mCheck_main_month_time);
        noDataText = (TextView) findViewById(R.id.mMonthCheckNodata);
        ListView listView = (ListView) findViewById(R.id.mMonthCheckDataLV);
        adapter = new TeacherAttendanceDayAdapter(this);
        listView.setAdapter(adapter);
        monthArrowRight = (ImageView) findViewById(R.id.mCheckmonth_arrow_right);
        findViewById(R.id.mCheckmonth_arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDate = DateUtil.previousMonth(monthDate);
                loadMonth();
            }
        });
        // This listener still exists on the current month; loadMonth blocks it only by making the
        // arrow unclickable.
        monthArrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDate = DateUtil.nextMonth(monthDate);
                loadMonth();
            }
        });
        // Must run after both listeners are set, because setOnClickListener makes a view clickable
        // again and would undo the setClickable(false) for the current month.
        loadMonth();
    }

    private void loadMonth() {
        // As on the main screen, the current month is the last one that can be shown.
        boolean current = DateUtil.formatMonth(monthDate.getTime()).equals(DateUtil.formatMonth(new Date().getTime()));
        // Compares formatted month strings, not timestamps, so any day in the present month
        // counts. For example, monthDate on the 3rd and today on the 20th of the same month give
        // equal strings, so the right arrow is blocked.
        monthArrowRight.setClickable(!current);
        monthTime.setText(DateUtil.formatMonth(monthDate.getTime()));
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean isSuccess, Object result) {
                TeacherAttendanceByMonthResp resp = (TeacherAttendanceByMonthResp) result;
                // A failed request, a null response and an empty day list all end in the else
                // branch.
                if (isSuccess && resp != null && !ListUtils.isEmpty(resp.teacherAttendanceDays)) {
                    adapter.setItems(resp.teacherAttendanceDays);
                    noDataText.setVisibility(View.GONE);
                } else {
                    // Clears the earlier month's rows so they do not stay under the new month's
                    // label.
                    adapter.clear();
                    noDataText.setVisibility(View.VISIBLE);
                }
            }
        };
        // The month is sent as the raw milliseconds of monthDate, whatever day inside the month
        // that is. Both values are formatted with Locale.CHINA.
        String params = String.format(Locale.CHINA, "teacherId=%d&month=%s&sessionKey=%s", teacherId,
                String.valueOf(monthDate.getTime()), Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI("/school/teacher/attendace/month/byteacher/v43", params));
        if (loadingDialog != null) {
            // Shown before the request is sent; the same dialog is then handed to the callback.
            loadingDialog.showLoading();
        }
        HttpUIExecuter.execute(request, new TeacherAttendanceByMonthCallback(AttendanceManager.getInstance(), loadingDialog, listener));
    }
}
