package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.view.Menu;
import android.view.MenuItem;

import com.torvafen.http.api.SchoolCheckedApi;
import com.torvafen.http.model.ClassChecked;

import org.androidannotations.api.BackgroundExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.school.adapter.AttendanceAdapter;
import torvafen.android.helper.activity.ActivityHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.helper.ActivityExtras;
import torvafen.android.libary.view.pinnedheader.PinnedHeaderListView;

/**
 * 园区考勤（今天）：the school's classes in two sections, those whose check-in is laid out and
 * those whose is not, each with its children checked in and not. A class opens its attendance
 * screen; the menu opens the month view (SchoolAttendanceMonthActivity).
 */
public class SchoolAttendanceMainActivity extends BaseActivity {

    ActivityHelper activityHelper;
    ActivityExtras activityExtras;
    PinnedHeaderListView dataListView;
    AttendanceAdapter adapter;

    /**
     * SchoolCheckedApi's dataRange of this screen, "yyyyMMdd#yyyyMMdd" (the '#' encoded, as the
     * query goes into the URL as it is): today.
     */
    String dataRange() {
        return dataRange(new Date(), new Date());
    }

    static String dataRange(Date from, Date to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return format.format(from) + "%23" + format.format(to);
    }

    void initViews() {
        setTitle(R.string.school_attd_label);
        adapter = new AttendanceAdapter(this);
        adapter.isTermMode = true;
        dataListView.setAdapter(adapter);
        popupDialog();
        refresh();
    }

    /** Loads the classes' attendance (in the background in SchoolAttendanceMainActivity_). */
    public void refresh() {
        refreshNow();
    }

    void showClasses(List<ClassChecked> classes) {
        List<AttendanceAdapter.AttendanceGroup> groups = groupClasses(classes);
        int checkIn = 0;
        int noCheckIn = 0;
        for (ClassChecked checked : classes) {
            checkIn += checked.childCheckIn;
            noCheckIn += checked.childNoCheckIn;
        }
        showAttendanceList(groups, checkIn, noCheckIn);
    }

    /**
     * Classes whose check-in is laid out (type 1) first, then the others; an empty section is left
     * out.
     */
    static List<AttendanceAdapter.AttendanceGroup> groupClasses(List<ClassChecked> classes) {
        AttendanceAdapter.AttendanceGroup checked = new AttendanceAdapter.AttendanceGroup();
        checked.groupName = "已布置签到";
        AttendanceAdapter.AttendanceGroup unchecked = new AttendanceAdapter.AttendanceGroup();
        unchecked.groupName = "未布置签到";
        for (ClassChecked c : classes) {
            (c.type == 1 ? checked : unchecked).classes.add(c);
        }
        List<AttendanceAdapter.AttendanceGroup> groups = new ArrayList<AttendanceAdapter.AttendanceGroup>();
        if (!checked.classes.isEmpty()) {
            groups.add(checked);
        }
        if (!unchecked.classes.isEmpty()) {
            groups.add(unchecked);
        }
        return groups;
    }

    /**
     * Shows the sections; checkIn and noCheckIn are the school's children checked in and not
     * (shown in the subtitle). SchoolAttendanceMainActivity_ posts it to the UI thread.
     */
    public void showAttendanceList(List<AttendanceAdapter.AttendanceGroup> items, int checkIn, int noCheckIn) {
        showAttendanceListNow(items, checkIn, noCheckIn);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 2, 0, R.string.school_attd_label_month).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            SchoolAttendanceMonthActivity_.intent(this).start();
        }
        return super.onOptionsItemSelected(item);
    }

    /** SchoolAttendanceMainActivity_'s UI-thread call of showAttendanceList. */
    static final class ShowAttendanceListRunnable implements Runnable {
        final SchoolAttendanceMainActivity activity;
        final List<AttendanceAdapter.AttendanceGroup> items;
        final int checkIn;
        final int noCheckIn;

        ShowAttendanceListRunnable(SchoolAttendanceMainActivity activity, List<AttendanceAdapter.AttendanceGroup> items, int checkIn, int noCheckIn) {
            this.activity = activity;
            this.items = items;
            this.checkIn = checkIn;
            this.noCheckIn = noCheckIn;
        }

        @Override
        public void run() {
            activity.showAttendanceListNow(items, checkIn, noCheckIn);
        }
    }

    /** SchoolAttendanceMainActivity_'s background run of refresh. */
    static final class AttendanceMainRefreshTask extends BackgroundExecutor.Task {
        final SchoolAttendanceMainActivity activity;

        AttendanceMainRefreshTask(SchoolAttendanceMainActivity activity, String id, int delay, String serial) {
            super(id, delay, serial);
            this.activity = activity;
        }

        @Override
        public void execute() {
            activity.refreshNow();
        }
    }

    /** The base's own showAttendanceList, past a subclass's override. */
    final void showAttendanceListNow(List<AttendanceAdapter.AttendanceGroup> items, int checkIn, int noCheckIn) {
        adapter.setGroups(items);
        if (getActionBar() != null) {
            getActionBar().setSubtitle(getString(R.string.school_attd_summary, checkIn, noCheckIn));
        }
    }

    /** The base's own refresh, past a subclass's override. */
    final void refreshNow() {
        SchoolCheckedApi.getInstance().getCheckedClasses(dataRange(), new HttpUIExecuter.ExecuteResultListener<List<ClassChecked>>() {
            @Override
            public void onHttpResult(boolean success, List<ClassChecked> classes) {
                hideDialog();
                if (success && classes != null) {
                    showClasses(classes);
                }
            }
        });
    }
}
