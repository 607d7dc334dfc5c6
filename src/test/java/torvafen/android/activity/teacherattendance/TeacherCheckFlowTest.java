/*
 * Follows a Wi-Fi check-in from the teacher's punch screen to the head's overview. The server gets
 * a school setting with one Wi-Fi network and check times at midnight, and the device is made to
 * report that network's BSSID. The teacher then checks in and checks out. The head's overview must
 * list the teacher as late and not absent, and the late tile's day list must hold exactly one
 * record.
 */
package torvafen.android.activity.teacherattendance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.Callable;

import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.libary.application.TeacherApplication;
import server.StandInServer;

/** The punch clock: a teacher on the school's Wi-Fi checks in, and the head's day overview and its late list show it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class TeacherCheckFlowTest {

    @Test
    public void teacherChecksInAndTheDayOverviewReadsItBack() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        // The school checks in from midnight on, so any check-in of today is late.
        StandInServer.add("teacher/attendance/setting", "{\"schoolId\":1,\"enable\":true,"
                + "\"schoolWifi\":{\"name\":\"园区\",\"mac\":\"02:00:00:00:00:01\"},"
                + "\"teacherAttendanceTime\":{\"checkinHour\":0,\"checkinMinute\":0,\"checkoutHour\":0,\"checkoutMinute\":1}}");
        // A WifiInfo whose BSSID equals the setting's mac, set as the WifiManager's connection, is
        // what the check screen compares against.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        shadowOf((WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        final TeacherCheckAttendanceActivity check = ClassGroupHost.open(TeacherCheckAttendanceActivity.class,
                new Intent(host.app, TeacherCheckAttendanceActivity.class));
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The commit button is tapped only after the screen has found itself on the school
                // network.
                return check.onSchoolWifi;
            }
        }));
        torvafen.android.activity.AppRunner.tap(check.findViewById(R.id.mTeacherCheckCommit));
        // The on-work layout becoming visible shows the check-in was accepted.
        final View onWork = check.findViewById(R.id.mTeacherOnWorkLay);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return onWork.getVisibility() == View.VISIBLE;
            }
        }));
        // the same part then checks out, past the school's check-out time
        torvafen.android.activity.AppRunner.tap(check.findViewById(R.id.mTeacherCheckCommit));
        // With check-out at 00:01 any check-out today is past the time; afterwards the off-work
        // layout shows and the commit button is hidden, so no third punch is offered.
        final View offWork = check.findViewById(R.id.mTeacherOffWorkLay);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return offWork.getVisibility() == View.VISIBLE && !check.findViewById(R.id.mTeacherCheckCommit).isShown();
            }
        }));

        // Late but not absent: a check-in at any time after 00:00 is late, yet it still counts as
        // present.
        CheckAttendanceMainActivity main = ClassGroupHost.open(CheckAttendanceMainActivity.class,
                new Intent(host.app, CheckAttendanceMainActivity.class));
        final TextView late = (TextView) main.findViewById(R.id.mCheckLateContentLayout);
        final TextView absence = (TextView) main.findViewById(R.id.mCheckAbsenceContentLayout);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return late.getText().toString().contains("王老师") && !absence.getText().toString().contains("王老师");
            }
        }));

        // The late teachers of the day, listed one by one.
        torvafen.android.activity.AppRunner.tap(main.findViewById(R.id.mCheckLateLayout));
        // The late tile starts the day statistics screen, whose list must hold the one late
        // record.
        final ListView lateList = (ListView) ClassGroupHost.open(CheckDayStatisticsActivity.class, host.nextStarted())
                .findViewById(R.id.mDataList);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lateList.getAdapter().getCount() == 1;
            }
        }));
    }
}
