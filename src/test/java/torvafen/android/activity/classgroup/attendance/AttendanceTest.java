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
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.activity.school.SchoolAttendanceMainActivity_;
import torvafen.android.libary.application.TeacherApplication;

/**
 * The teacher's roll-call: its rows show, a tap on 未到 marks a child absent; both children of the
 * class are marked absent and the day counts two absent; edited, one is present again, and the
 * month's 考勤记录 and the school-wide view count so.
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
                return list.getChildCount() == 2 && list.getChildAt(1).getHeight() > 0;
            }
        }));
        // a finger on 未到 reaches the row, which marks the child absent
        TextView count = (TextView) execute.findViewById(R.id.checked_preview_text);
        AppRunner.tap(list.getChildAt(0).findViewById(R.id.cb_no));
        assertEquals("未到1人", count.getText().toString());
        ClassGroupHost.idle();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_no)).isChecked());
        AppRunner.tap(list.getChildAt(1).findViewById(R.id.cb_no));
        assertEquals("未到2人", count.getText().toString());
        shadowOf(execute).clickMenuItem(2);
        assertTrue(ClassGroupHost.waitUntilFinishing(execute));
        assertEquals(Activity.RESULT_OK, shadowOf(execute).getResultCode());

        AttendanceEntranceActivity entrance = ClassGroupHost.open(AttendanceEntranceActivity.class,
                new Intent(host.app, AttendanceEntranceActivity.class).putExtra("mClassId", host.classId));
        final TextView absent = (TextView) entrance.findViewById(R.id.non_arrival_count);
        assertTrue(absent.getText().toString(), ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "未到2人".equals(absent.getText().toString()) && absent.isShown();
            }
        }));

        // 更多 > 修改考勤: 小明 is marked present again; the edited checks stay the class's
        shadowOf(entrance).clickMenuItem(1);
        AttendanceExecuteActivity edit = ClassGroupHost.open(AttendanceExecuteActivity.class,
                shadowOf(entrance).getNextStartedActivityForResult().intent);
        final ListView rows = (ListView) edit.findViewById(R.id.mDataList);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 2 && rows.getChildAt(1).getHeight() > 0;
            }
        }));
        int ming = "小明".equals(((TextView) rows.getChildAt(0).findViewById(R.id.check_name)).getText().toString()) ? 0 : 1;
        android.view.View row = rows.getChildAt(ming);
        AppRunner.scrollTo(row);
        AppRunner.tap(row);
        shadowOf(edit).clickMenuItem(2);
        assertTrue(ClassGroupHost.waitUntilFinishing(edit));

        // a child's row (the day's absent, as this screen loaded it) opens the child's month, whose month row picks another month
        AppRunner.tap(torvafen.android.activity.discover.DiscoverHost.withText(entrance.findViewById(R.id.non_arrival_list), "小明"));
        AttenceChildInfoActivity child = ClassGroupHost.open(AttenceChildInfoActivity.class, host.nextStarted());
        final TextView present = (TextView) child.findViewById(R.id.mMonthInfoNormalCheck);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(present.getText().toString());
            }
        }));
        // another month holds no check of 小明: it counts him present 0 times, not this month's once
        int other = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) == 0 ? 2 : 1;
        torvafen.android.activity.AppRunner.tap(child.findViewById(R.id.mMonthInfoSelectLay));
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.NumberPicker) ((android.view.ViewGroup) shadowOf(picker).getView()).getChildAt(1)).setValue(other);
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ClassGroupHost.idle();
        assertEquals(String.valueOf(other), ((TextView) child.findViewById(R.id.mMonthInfoMonthTV)).getText().toString());
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(present.getText().toString());
            }
        }));

        // 考勤记录: the month holds the day's checks (the app sends checkTime 0; the server stamps it), 小红's absence among them
        shadowOf(entrance).clickMenuItem(2);
        AttendanceHistoryActivity history = ClassGroupHost.open(AttendanceHistoryActivity.class, host.nextStarted());
        final TextView month = (TextView) history.findViewById(R.id.entrance_status);
        final String oneAbsent = history.getString(R.string.attendance_history_status, 1);
        assertTrue(month.getText().toString(), ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return oneAbsent.equals(month.getText().toString());
            }
        }));

        // the school-wide view of the class's school counts the child checked in today
        final SchoolAttendanceMainActivity_ school = ClassGroupHost.open(SchoolAttendanceMainActivity_.class,
                new Intent(host.app, SchoolAttendanceMainActivity_.class));
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已签到1人 未签到1人".equals(String.valueOf(school.getActionBar().getSubtitle()));
            }
        }));
    }
}
