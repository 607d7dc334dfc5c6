package torvafen.android.activity.classgroup.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.activity.school.SchoolAttendanceMainActivity_;
import torvafen.android.libary.application.TeacherApplication;

/**
 * The teacher's roll-call: both children of the class are marked present, the day shows full
 * attendance, the month's 考勤记录 finds the checks, and the school-wide view counts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class AttendanceTest {

    @Test
    public void rollCallIsStoredAndShownAsTheDaysAttendance() throws Exception {
        final ClassGroupHost host = new ClassGroupHost().start();
        StandInServer.add("child", "{\"displayName\":\"小明\",\"classId\":" + host.classId + "}");
        StandInServer.add("child", "{\"displayName\":\"小红\",\"classId\":" + host.classId + "}");
        Intent intent = new Intent(host.app, AttendanceExecuteActivity.class).putExtra("mClassId", host.classId);
        AttendanceExecuteActivity execute = ClassGroupHost.open(AttendanceExecuteActivity.class, intent);
        final ListView list = (ListView) execute.findViewById(R.id.mDataList);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                return list.getChildCount() == 2;
            }
        }));
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_yes)).performClick();
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_yes)).performClick();
        shadowOf(execute).clickMenuItem(2);
        assertTrue(ClassGroupHost.waitUntilFinishing(execute));
        assertEquals(Activity.RESULT_OK, shadowOf(execute).getResultCode());

        AttendanceEntranceActivity entrance = ClassGroupHost.open(AttendanceEntranceActivity.class,
                new Intent(host.app, AttendanceEntranceActivity.class).putExtra("mClassId", host.classId));
        final TextView status = (TextView) entrance.findViewById(R.id.entrance_status);
        final String allDone = entrance.getString(R.string.attendance_all_done);
        assertTrue(status.getText().toString(), ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return allDone.equals(status.getText().toString());
            }
        }));

        // a child's row opens the child's month, whose month row picks another month
        android.view.View row = torvafen.android.activity.discover.DiscoverHost.withText(entrance.findViewById(R.id.arrival_list), "小明");
        while (row.getParent() != entrance.findViewById(R.id.arrival_list)) {
            row = (android.view.View) row.getParent();
        }
        torvafen.android.activity.AppRunner.tap(row);
        AttenceChildInfoActivity child = ClassGroupHost.open(AttenceChildInfoActivity.class, host.nextStarted());
        torvafen.android.activity.AppRunner.tap(child.findViewById(R.id.mMonthInfoSelectLay));
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.NumberPicker) ((android.view.ViewGroup) shadowOf(picker).getView()).getChildAt(1)).setValue(1);
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ClassGroupHost.idle();
        assertEquals("1", ((TextView) child.findViewById(R.id.mMonthInfoMonthTV)).getText().toString());

        // 考勤记录: the month holds the day's checks (the app sends checkTime 0; the server stamps it)
        shadowOf(entrance).clickMenuItem(2);
        AttendanceHistoryActivity history = ClassGroupHost.open(AttendanceHistoryActivity.class, host.nextStarted());
        final TextView month = (TextView) history.findViewById(R.id.entrance_status);
        final String allThere = history.getString(R.string.attendance_history_all);
        assertTrue(month.getText().toString(), ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return allThere.equals(month.getText().toString());
            }
        }));

        // the school-wide view of the class's school counts both children checked in today
        final SchoolAttendanceMainActivity_ school = ClassGroupHost.open(SchoolAttendanceMainActivity_.class,
                new Intent(host.app, SchoolAttendanceMainActivity_.class));
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已签到2人 未签到0人".equals(String.valueOf(school.getActionBar().getSubtitle()));
            }
        }));
    }
}
