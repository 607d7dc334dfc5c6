/*
 * Shows the school's teacher check-in time and opens its two editors. loadSetting fetches the
 * setting, keeps the returned TeacherAttendanceTimeDTO in timeDTO, and shows it through
 * formatTime. The time row sends timeDTO to ChechSetTimeActivity. When that screen returns
 * RESULT_OK with data, the returned mSchoolTime text is shown at once and the setting is loaded
 * again. The exempt-teacher row opens CheckSelectTeacherActivity, but onActivityResult acts only
 * on REQUEST_TIME.
 */
package torvafen.android.activity.teacherattendance;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvafen.hedone.api.AttendanceManager;
import com.torvafen.hedone.api.TeacherAttendanceSettingCallback;
import com.torvafen.hedone.model.TeacherAttendanceSettingResp;
import com.torvafen.hedone.model.TeacherAttendanceTimeDTO;

import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.request.GetRequest;

/**
 * 考勤设置：考勤时间(ChechSetTimeActivity 保存)和免考勤老师(CheckSelectTeacherActivity 保存)。
 */
public class CheckAttendanceSettingActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the two editors apart.
     */
    private static final int REQUEST_TIME = 1;
    private static final int REQUEST_TEACHERS = 2;

    private TextView timeText;
    /**
     * Stays null until a load succeeds, so a tap on the time row before that sends a null extra.
     */
    private TeacherAttendanceTimeDTO timeDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_attendance_setting);
        setTitle(R.string.teacher_attendance_setting_title);
        timeText = (TextView) findViewById(R.id.mTimeTv);
        findViewById(R.id.mSetWorkTimeLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckAttendanceSettingActivity.this, ChechSetTimeActivity.class);
                // The cast selects the Parcelable overload of putExtra, so the DTO object must
                // implement Parcelable at run time.
                intent.putExtra("mIntentTimeDTO", (android.os.Parcelable) timeDTO);
                // Type 1: the time screen saves the time itself.
                intent.putExtra("mIntentType", 1);
                startActivityForResult(intent, REQUEST_TIME);
            }
        });
        findViewById(R.id.mNoAttendanceLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckAttendanceSettingActivity.this, CheckSelectTeacherActivity.class);
                intent.putExtra("mIntentType", 1);
                startActivityForResult(intent, REQUEST_TEACHERS);
            }
        });
        loadSetting();
    }

    private void loadSetting() {
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean isSuccess, Object result) {
                TeacherAttendanceSettingResp resp = (TeacherAttendanceSettingResp) result;
                // On failure, or with no time in the response, both timeDTO and the shown text
                // keep their earlier values.
                if (isSuccess && resp != null && resp.teacherAttendanceTime != null) {
                    timeDTO = resp.teacherAttendanceTime;
                    timeText.setText(formatTime(timeDTO));
                }
            }
        };
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI("/school/teacher/attendace/setting/v43", query));
        HttpUIExecuter.execute(request, new TeacherAttendanceSettingCallback(AttendanceManager.getInstance(), loadingDialog, listener));
    }

    /** The same text that ChechSetTimeActivity hands back as mSchoolTime. */
    static String formatTime(TeacherAttendanceTimeDTO time) {
        // Zero-padded hours and minutes. Check-in 8:05 gives "08:05". With needCheckout set and
        // check-out 17:30, the result is "08:05-17:30"; without it, only "08:05".
        String in = String.format(Locale.CHINA, "%02d:%02d", time.checkinHour, time.checkinMinute);
        return time.needCheckout ? in + "-" + String.format(Locale.CHINA, "%02d:%02d", time.checkoutHour, time.checkoutMinute) : in;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_TIME && data != null) {
            // The returned text appears at once. The reload then refreshes timeDTO, so the next
            // tap on the time row starts from the saved values. If the reload succeeds, it
            // replaces the text with formatTime's result.
            timeText.setText(data.getStringExtra("mSchoolTime"));
            loadSetting();
        }
    }
}
