/*
 * Covers the head's attendance overview and the screens it leads to. The early-leave tile opens
 * the day statistics, the rules dialog opens and closes, and the settings lead to the check-in
 * time picker. A teacher set free of the clock drops out of the absence text. The last two tests
 * call static helpers directly: the ranking by bad-attendance count and the texts for a day's
 * state and for check times. Each screen is opened through ClassGroupHost with the intent the
 * previous screen started, and each wait polls a view until loaded data has been applied.
 */
package torvafen.android.activity.teacherattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torvafen.hedone.model.TeacherAttendanceDTO;
import com.torvafen.hedone.model.TeacherAttendanceDayDTO;
import com.torvafen.hedone.model.TeacherAttendanceTimeDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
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
        // The tile is tapped only after it is shown, that is after the overview has drawn its
        // loaded data.
        final View leaveEarly = main.findViewById(R.id.mCheckleaveEarlyLayout);
        assertTrue(ClassGroupHost.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return leaveEarly.isShown();
            }
        }));
        AppRunner.tap(leaveEarly);
        Intent day = host.nextStarted();
        assertEquals(CheckDayStatisticsActivity.class.getName(), day.getComponent().getClassName());
        // The tile passes check type 5, and the day screen opened with it is titled 早退.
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

        // 规则 shows the rules, and 知道了 closes them
        AppRunner.tap(main.findViewById(R.id.mCheckMainRule));
        // The tap shows a plain Dialog, fetched as the latest one; idling lets it finish showing
        // before its close button is found and tapped.
        Dialog rule = ShadowDialog.getLatestDialog();
        ClassGroupHost.idle();
        AppRunner.tap(rule.findViewById(R.id.mDismissDialog));
        assertFalse(rule.isShowing());

        // Menu item 2 on the overview starts the settings screen.
        shadowOf(main).clickMenuItem(2);
        Intent settings = host.nextStarted();
        assertEquals(CheckAttendanceSettingActivity.class.getName(), settings.getComponent().getClassName());
        // 考勤时间 > the time row picks the check-in time
        CheckAttendanceSettingActivity setting = ClassGroupHost.open(CheckAttendanceSettingActivity.class, settings);
        AppRunner.tap(setting.findViewById(R.id.mSetWorkTimeLay));
        // The settings screen starts the time screen for a result, so its intent is taken from the
        // started-for-result record rather than from nextStarted.
        ChechSetTimeActivity time = ClassGroupHost.open(ChechSetTimeActivity.class, shadowOf(setting).getNextStartedActivityForResult().intent);
        AppRunner.tap(time.findViewById(R.id.mSetWorkTimeLay));
        // The time row opens an AlertDialog whose view is a TimePicker; choosing 8 and 30 and
        // pressing the positive button writes the zero-padded 08:30 into mTimeTv once the looper
        // has run.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = (TimePicker) shadowOf(dialog).getView();
        picker.setHour(8);
        picker.setMinute(30);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ClassGroupHost.idle();
        assertEquals("08:30", ((TextView) time.findViewById(R.id.mTimeTv)).getText().toString());
    }

    @Test
    public void theHeadSetsATeacherFreeOfTheClockAndTheDayOverviewLeavesHimOut() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        // Adds a second teacher account and a class of the school taught by that teacher, so the
        // picker lists two teachers: this one and the host's own.
        long li = StandInServer.addUser("13800000023", "abc123", "李老师", 2);
        StandInServer.add("school/class", "{\"className\":\"小一班\",\"schoolId\":1,\"teacherId\":" + li + "}");
        CheckAttendanceMainActivity main = ClassGroupHost.open(CheckAttendanceMainActivity.class,
                new Intent(host.app, CheckAttendanceMainActivity.class));
        shadowOf(main).clickMenuItem(2);
        CheckAttendanceSettingActivity setting = ClassGroupHost.open(CheckAttendanceSettingActivity.class, host.nextStarted());
        // The no-attendance row starts the teacher picker for a result.
        setting.findViewById(R.id.mNoAttendanceLay).performClick();
        final CheckSelectTeacherActivity select = ClassGroupHost.open(CheckSelectTeacherActivity.class,
                shadowOf(setting).getNextStartedActivityForResult().intent);
        final ListView list = (ListView) select.findViewById(R.id.mDataList);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getChildCount counts laid-out rows, so this waits until both rows are on screen,
                // not just held by the adapter.
                return list.getChildCount() == 2;
            }
        }));
        // Rows are matched by the name text rather than by position, and only the added teacher's
        // row is tapped.
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            if ("李老师".equals(((TextView) row.findViewById(R.id.mTeacherName)).getText().toString())) {
                AppRunner.tap(row);
            }
        }
        // The preview counts the people chosen so far: one.
        assertEquals("共1人", ((TextView) select.findViewById(R.id.checked_preview_text)).getText().toString());
        // Saving sends the choice to the server, and the picker closes once that is done.
        shadowOf(select).clickMenuItem(2);
        assertTrue(ClassGroupHost.waitUntilFinishing(select));

        // Nobody checked in today: the teacher who clocks in is absent, the one set free is not.
        final TextView absence = (TextView) ClassGroupHost.open(CheckAttendanceMainActivity.class,
                new Intent(host.app, CheckAttendanceMainActivity.class)).findViewById(R.id.mCheckAbsenceContentLayout);
        // The newly opened overview loads again and so reflects the saved choice: the absence text
        // names the host's teacher and not the one set free.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return absence.getText().toString().contains("王老师") && !absence.getText().toString().contains("李老师");
            }
        }));
    }

    @Test
    public void teachersAreRankedByBadCountHighestFirstKeepingTies() {
        // a and c tie at 1; the expected order b, a, c shows the sort is stable and keeps a before
        // c.
        TeacherAttendanceDTO a = teacher("a", 1);
        TeacherAttendanceDTO b = teacher("b", 4);
        TeacherAttendanceDTO c = teacher("c", 1);
        List<TeacherAttendanceDTO> ranked = CheckAttendanceMainActivity.sortByBadCount(Arrays.asList(a, b, c));
        assertEquals(Arrays.asList(b, a, c), ranked);
        // A null list gives an empty result, not an exception.
        assertTrue(CheckAttendanceMainActivity.sortByBadCount(null).isEmpty());
    }

    @Test
    public void dayStateAndTimeTexts() {
        // A day with no flags reads as normal; with both late and leave set the text is the leave
        // one, so leave takes precedence.
        TeacherAttendanceDayDTO day = new TeacherAttendanceDayDTO();
        assertEquals("正常", TeacherAttendanceDayAdapter.dayState(day));
        day.late = true;
        assertEquals("迟到", TeacherAttendanceDayAdapter.dayState(day));
        day.leave = true;
        assertEquals("请假", TeacherAttendanceDayAdapter.dayState(day));

        // Without needCheckout only the check-in time is shown, zero-padded: 8 and 5 give 08:05.
        // With it, the check-out time follows after a dash, and its unset minute prints as 00, so
        // 17 gives 08:05-17:00.
        TeacherAttendanceTimeDTO time = new TeacherAttendanceTimeDTO();
        time.checkinHour = 8;
        time.checkinMinute = 5;
        assertEquals("08:05", CheckAttendanceSettingActivity.formatTime(time));
        time.needCheckout = true;
        time.checkoutHour = 17;
        assertEquals("08:05-17:00", CheckAttendanceSettingActivity.formatTime(time));
    }

    /**
     * Builds a DTO with just a name and the count the ranking sorts on.
     */
    private static TeacherAttendanceDTO teacher(String name, int bad) {
        TeacherAttendanceDTO dto = new TeacherAttendanceDTO();
        dto.name = name;
        dto.badAttendanceCount = bad;
        return dto;
    }
}
