package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.view.Menu;

import org.androidannotations.api.BackgroundExecutor;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import torvafen.android.activity.school.adapter.AttendanceAdapter;

/**
 * 本月考勤：the school's classes with this month's attendance; a class opens its history.
 */
public class SchoolAttendanceMonthActivity extends SchoolAttendanceMainActivity {

    /** From the first of this month to today. */
    @Override
    String dataRange() {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return dataRange(first.getTime(), new Date());
    }

    @Override
    void initViews() {
        super.initViews();
        setTitle(R.string.school_attd_label_month);
        adapter.isTermMode = false;
    }

    @Override
    public void showAttendanceList(List<AttendanceAdapter.AttendanceGroup> items, int checkIn, int noCheckIn) {
        showMonthAttendance(items);
    }

    /** Shows the sections (SchoolAttendanceMonthActivity_ posts it to the UI thread). */
    public void showMonthAttendance(List<AttendanceAdapter.AttendanceGroup> items) {
        adapter.setGroups(items);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The month view has no further view to open.
        return true;
    }

    /** SchoolAttendanceMonthActivity_'s UI-thread call of showMonthAttendance. */
    static final class ShowMonthAttendanceRunnable implements Runnable {
        final SchoolAttendanceMonthActivity activity;
        final List<AttendanceAdapter.AttendanceGroup> items;

        ShowMonthAttendanceRunnable(SchoolAttendanceMonthActivity activity, List<AttendanceAdapter.AttendanceGroup> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public void run() {
            activity.adapter.setGroups(items);
        }
    }

    /** SchoolAttendanceMonthActivity_'s background run of refresh. */
    static final class AttendanceMonthRefreshTask extends BackgroundExecutor.Task {
        final SchoolAttendanceMonthActivity activity;

        AttendanceMonthRefreshTask(SchoolAttendanceMonthActivity activity, String id, int delay, String serial) {
            super(id, delay, serial);
            this.activity = activity;
        }

        @Override
        public void execute() {
            activity.refreshNow();
        }
    }
}
