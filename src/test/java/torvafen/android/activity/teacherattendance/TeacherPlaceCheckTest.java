/*
 * Checks check-in by place. The school setting gives an address at 30.0, 120.0 with no Wi-Fi, GPS
 * is reported enabled, and the teacher's fix comes from the amap.location system property written
 * as latitude|longitude. checkScreen opens the check screen and waits until it shows a numeric
 * distance. A fix near the school lets the teacher check in and open the map; a far one leaves the
 * check-in undone.
 */
package torvafen.android.activity.teacherattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.libary.application.TeacherApplication;

/** Teacher attendance by place: the check-in screen measures the way to the school's address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class TeacherPlaceCheckTest {

    /**
     * System properties are shared by the whole JVM, so the fix is cleared after each test and the
     * next one does not read an old value.
     */
    @After
    public void tearDown() {
        System.clearProperty("amap.location");
    }

    /** A school located at 30.0, 120.0 with no Wi-Fi; the teacher's GPS fix at the given latitude. */
    private TeacherCheckAttendanceActivity checkScreen(ClassGroupHost host, double latitude) throws Exception {
        StandInServer.add("teacher/attendance/setting", "{\"schoolId\":1,\"enable\":true,"
                + "\"schoolLoaction\":{\"address\":\"园区大门\",\"latitude\":30.0,\"longitude\":120.0},"
                + "\"teacherAttendanceTime\":{\"checkinHour\":0,\"checkinMinute\":0}}");
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only the latitude varies between tests; the longitude always equals the school's.
        System.setProperty("amap.location", latitude + "|120.0");
        final TeacherCheckAttendanceActivity check = ClassGroupHost.open(TeacherCheckAttendanceActivity.class,
                new Intent(host.app, TeacherCheckAttendanceActivity.class));
        final TextView distance = (TextView) check.findViewById(R.id.mTeacherCheckDistance);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A plain number in the distance text shows the fix arrived and the way to the
                // school was measured.
                return distance.getText().toString().matches("[0-9.]+");
            }
        }));
        return check;
    }

    @Test
    public void aTeacherAtTheSchoolChecksInAndSeesItOnTheMap() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        // 0.0005 degrees of latitude is about 55 metres from the school.
        final TeacherCheckAttendanceActivity check = checkScreen(host, 30.0005);
        torvafen.android.activity.AppRunner.tap(check.findViewById(R.id.mTeacherCheckCommit));
        final View onWork = check.findViewById(R.id.mTeacherOnWorkLay);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return onWork.getVisibility() == View.VISIBLE;
            }
        }));

        // The address row is scrolled into view before it is tapped.
        torvafen.android.activity.AppRunner.scrollTo(check.findViewById(R.id.mTeacherCheckAddressLay));
        torvafen.android.activity.AppRunner.tap(check.findViewById(R.id.mTeacherCheckAddressLay));
        Intent map = host.nextStarted();
        assertEquals(TeacherAttendanceMapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen gets the setting's school coordinates, compared to within 1e-9.
        assertEquals(30.0, map.getDoubleExtra("schoolLatitude", 0), 1e-9);
        assertEquals(120.0, map.getDoubleExtra("schoolLongitude", 0), 1e-9);
        assertFalse(ClassGroupHost.open(TeacherAttendanceMapActivity.class, map).isFinishing());
    }

    @Test
    public void aTeacherFarFromTheSchoolCannotCheckIn() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        // 0.01 degrees of latitude is about 1.1 km from the school.
        TeacherCheckAttendanceActivity check = checkScreen(host, 30.01);
        torvafen.android.activity.AppRunner.tap(check.findViewById(R.id.mTeacherCheckCommit));
        // Idling, sleeping 300 ms and idling again gives the refused check-in time to run in the
        // background and post back; afterwards the on-work layout is still gone and the screen
        // holds one fragment.
        ClassGroupHost.idle();
        Thread.sleep(300);
        ClassGroupHost.idle();
        assertEquals(View.GONE, check.findViewById(R.id.mTeacherOnWorkLay).getVisibility());
        assertEquals(1, check.getFragmentManager().getFragments().size());
    }
}
