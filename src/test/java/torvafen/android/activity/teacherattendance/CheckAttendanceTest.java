package torvafen.android.activity.teacherattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torvafen.hedone.model.TeacherAttendanceDTO;
import com.torvafen.hedone.model.TeacherAttendanceDayDTO;
import com.torvafen.hedone.model.TeacherAttendanceTimeDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.activity.teacherattendance.adapter.TeacherAttendanceDayAdapter;
import torvafen.android.libary.application.TeacherApplication;

/** The head's punch-clock overview, as the master dashboard opens it, and the rules it shows by. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class CheckAttendanceTest {

    @Test
    public void overviewOpensTheDayStatisticsAndTheSettings() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        CheckAttendanceMainActivity main = ClassGroupHost.open(CheckAttendanceMainActivity.class,
                new Intent(host.app, CheckAttendanceMainActivity.class));
        main.findViewById(R.id.mCheckleaveEarlyLayout).performClick();
        Intent day = host.nextStarted();
        assertEquals(CheckDayStatisticsActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(5, day.getIntExtra("mCheckType", 0));
        CheckDayStatisticsActivity stats = ClassGroupHost.open(CheckDayStatisticsActivity.class, day);
        assertEquals("早退", stats.getTitleText());
        // The stand-in holds no check of that day: the screen says so instead of a list.
        final View noData = stats.findViewById(R.id.mNoDayDataTip);
        assertTrue(ClassGroupHost.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noData.getVisibility() == View.VISIBLE;
            }
        }));

        shadowOf(main).clickMenuItem(2);
        assertEquals(CheckAttendanceSettingActivity.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void teachersAreRankedByBadCountHighestFirstKeepingTies() {
        TeacherAttendanceDTO a = teacher("a", 1);
        TeacherAttendanceDTO b = teacher("b", 4);
        TeacherAttendanceDTO c = teacher("c", 1);
        List<TeacherAttendanceDTO> ranked = CheckAttendanceMainActivity.sortByBadCount(Arrays.asList(a, b, c));
        assertEquals(Arrays.asList(b, a, c), ranked);
        assertTrue(CheckAttendanceMainActivity.sortByBadCount(null).isEmpty());
    }

    @Test
    public void dayStateAndTimeTexts() {
        TeacherAttendanceDayDTO day = new TeacherAttendanceDayDTO();
        assertEquals("正常", TeacherAttendanceDayAdapter.dayState(day));
        day.late = true;
        assertEquals("迟到", TeacherAttendanceDayAdapter.dayState(day));
        day.leave = true;
        assertEquals("请假", TeacherAttendanceDayAdapter.dayState(day));

        TeacherAttendanceTimeDTO time = new TeacherAttendanceTimeDTO();
        time.checkinHour = 8;
        time.checkinMinute = 5;
        assertEquals("08:05", CheckAttendanceSettingActivity.formatTime(time));
        time.needCheckout = true;
        time.checkoutHour = 17;
        assertEquals("08:05-17:00", CheckAttendanceSettingActivity.formatTime(time));
    }

    private static TeacherAttendanceDTO teacher(String name, int bad) {
        TeacherAttendanceDTO dto = new TeacherAttendanceDTO();
        dto.name = name;
        dto.badAttendanceCount = bad;
        return dto;
    }
}
