package torvafen.android.activity.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.MainActivity;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.adapter.MasterDashAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.fragment.SchoolMasterDashboardFragment;
import torvafen.android.libary.application.TeacherApplication;

/**
 * The head of a school on the main screen's dashboard tab, and the school screens its tiles open,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class SchoolMasterDashboardTest {

    private ClassGroupHost host;

    /** Logs in the host's teacher as the head of school 1 and returns the dashboard's grid. */
    private GridView dashboard() throws Exception {
        host = new ClassGroupHost().start();
        StandInServer.update(host.userId, "{\"schoolMaster\":true,\"schoolId\":1}");
        host.binder.login("13800000021", "abc123", null, LoginType.USER_LOGIN, null, null);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginDao.getInstance().getUserProfile().isSchoolMaster();
            }
        }));
        final MainActivity main = ClassGroupHost.open(MainActivity.class, new Intent(host.app, MainActivity.class));
        final GridView[] grid = new GridView[1];
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f instanceof SchoolMasterDashboardFragment && f.getView() != null) {
                        grid[0] = (GridView) f.getView().findViewById(R.id.mFunctionsGrid);
                    }
                }
                return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0;
            }
        }));
        return grid[0];
    }

    /** Taps the dashboard's tile of that label and returns the screen it starts. */
    private Intent tap(GridView grid, String label) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (label.equals(((MasterDashAdapter.DashItem) adapter.getItem(i)).title)) {
                adapter.getView(i, null, grid).performClick();
                return host.nextStarted();
            }
        }
        throw new AssertionError("no tile " + label);
    }

    @Test
    public void theHeadsDashboardOpensTheSchoolScreens() throws Exception {
        GridView grid = dashboard();
        assertEquals(SchoolAttendanceMainActivity_.class.getName(), tap(grid, "学生考勤").getComponent().getClassName());
        assertEquals("torvafen.android.activity.teacherattendance.CheckAttendanceMainActivity",
                tap(grid, "老师考勤").getComponent().getClassName());
        assertEquals("torvafen.android.activity.healthscore.HealthScoreMainActivity",
                tap(grid, "健康").getComponent().getClassName());
        Intent card = tap(grid, "园区官网");
        assertEquals(SchoolCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1L, card.getLongExtra("mSchoolId", 0));
        assertTrue(tap(grid, "班级管理").getBooleanExtra("finishWhenEnd", false));
        assertTrue(tap(grid, "升班毕业").getBooleanExtra("isMasterView", false));
    }

    @Test
    public void schoolAttendanceCountsTheChildrenCheckedInToday() throws Exception {
        Intent attendance = tap(dashboard(), "学生考勤");
        long in = StandInServer.add("child", "{\"displayName\":\"小明\",\"classId\":" + host.classId + "}");
        StandInServer.add("child", "{\"displayName\":\"小红\",\"classId\":" + host.classId + "}");
        StandInServer.add("child/check", "{\"classId\":" + host.classId + ",\"childId\":" + in
                + ",\"type\":\"YES\",\"checkTime\":" + System.currentTimeMillis() + "}");
        final SchoolAttendanceMainActivity_ screen = ClassGroupHost.open(SchoolAttendanceMainActivity_.class, attendance);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.adapter.getSectionCount() == 1;
            }
        }));
        assertEquals("已签到1人 未签到1人", String.valueOf(screen.getActionBar().getSubtitle()));
    }

    @Test
    public void theHeadEditsTheSchoolCardsDescription() throws Exception {
        final SchoolCardActivity card = ClassGroupHost.open(SchoolCardActivity.class, tap(dashboard(), "园区官网"));
        final View edit = card.findViewById(R.id.mEditSchoolInfoButton);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.getVisibility() == View.VISIBLE && card.findViewById(R.id.mSchoolNoEdit).getVisibility() == View.VISIBLE;
            }
        }));
        edit.performClick();
        Intent editing = shadowOf(card).getNextStartedActivityForResult().intent;
        CommonSchoolEditActivity editor = ClassGroupHost.open(CommonSchoolEditActivity.class, editing);
        ((EditText) editor.findViewById(R.id.mSchoolEditContent)).setText("我们的幼儿园");
        shadowOf(editor).clickMenuItem(1);
        assertTrue(ClassGroupHost.waitUntilFinishing(editor));
        shadowOf(card).receiveResult(editing, shadowOf(editor).getResultCode(), null);
        final TextView description = (TextView) card.findViewById(R.id.mExpandableTextView);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return description.getVisibility() == View.VISIBLE;
            }
        }));
    }

    @Test
    public void schoolManagementListsTheSchoolsClassesTeachersAndHead() throws Exception {
        Intent management = tap(dashboard(), "班级管理");
        final SchoolManagementActivity screen = ClassGroupHost.open(SchoolManagementActivity.class, management);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.classAdapter.classes != null && screen.classAdapter.classes.size() == 1;
            }
        }));
        assertEquals("大一班", screen.classAdapter.classes.get(0).className);
        assertEquals("王老师", screen.classAdapter.classes.get(0).teachers.get(0).userName);
        assertEquals(host.userId, screen.masterAdapter.items.get(0).userId);
    }
}
