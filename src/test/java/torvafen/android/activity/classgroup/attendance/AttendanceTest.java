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
import torvafen.android.libary.application.TeacherApplication;

/** The teacher's roll-call: the one child of the class is marked present, and the day shows full attendance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class AttendanceTest {

    @Test
    public void rollCallIsStoredAndShownAsTheDaysAttendance() throws Exception {
        final ClassGroupHost host = new ClassGroupHost().start();
        StandInServer.add("child", "{\"displayName\":\"小明\",\"classId\":" + host.classId + "}");
        Intent intent = new Intent(host.app, AttendanceExecuteActivity.class).putExtra("mClassId", host.classId);
        AttendanceExecuteActivity execute = ClassGroupHost.open(AttendanceExecuteActivity.class, intent);
        final ListView list = (ListView) execute.findViewById(R.id.mDataList);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                return list.getChildCount() == 1;
            }
        }));
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_yes)).performClick();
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
    }
}
