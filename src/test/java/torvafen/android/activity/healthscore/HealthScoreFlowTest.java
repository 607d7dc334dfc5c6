package torvafen.android.activity.healthscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.MainActivity;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.adapter.MasterDashAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.libary.application.TeacherApplication;

/** Health scores, from the dashboard of the main screen (a class teacher's or a head's), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class HealthScoreFlowTest {

    /**
     * Set by each test before healthScreen, which reads host.app from it.
     */
    private ClassGroupHost host;

    /** A health task of a class: its points, the times asked and the times done. */
    private static void task(long classId, String name, int score, int haveDone, int completeDone) {
        // The JSON is built by concatenation, so name must hold no quotes; the fixed unit is what
        // the done count's text ends with.
        StandInServer.add("school/healthy/task", "{\"classId\":" + classId + ",\"name\":\"" + name + "\",\"unit\":\"次\",\"score\":"
                + score + ",\"haveDone\":" + haveDone + ",\"completeDone\":" + completeDone + "}");
    }

    /** Taps 健康 on the dashboard of the main screen and opens the screen it starts. */
    private HealthScoreMainActivity healthScreen() throws Exception {
        final MainActivity main = ClassGroupHost.open(MainActivity.class, new Intent(host.app, MainActivity.class));
        final GridView[] grid = new GridView[1];
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Looks through the main screen's fragments for the one whose view holds the
                // functions grid, skipping null fragments and fragments without a view.
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f != null && f.getView() != null && f.getView().findViewById(R.id.mFunctionsGrid) != null) {
                        grid[0] = (GridView) f.getView().findViewById(R.id.mFunctionsGrid);
                    }
                }
                // Ready only once the grid has an adapter with at least one item.
                return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0;
            }
        }));
        Intent health = null;
        for (int i = 0; i < grid[0].getAdapter().getCount(); i++) {
            // Matched by DashItem title; if nothing matches, health stays null and is passed on as
            // it is, and if several match, the last one's intent is used.
            if ("健康".equals(((MasterDashAdapter.DashItem) grid[0].getAdapter().getItem(i)).title)) {
                grid[0].getAdapter().getView(i, null, grid[0]).performClick();
                health = host.nextStarted();
            }
        }
        return ClassGroupHost.open(HealthScoreMainActivity.class, health);
    }

    @Test
    public void theTeacherSeesTheClassScoreAndWhatTheTasksLeftWouldAdd() throws Exception {
        host = new ClassGroupHost().start();
        task(host.classId, "发布通知", 30, 1, 1);
        task(host.classId, "上传相册", 20, 2, 0);
        HealthScoreMainActivity screen = healthScreen();
        // The school's monthly ranking is the head's; a class teacher has the class's history.
        assertEquals(View.GONE, screen.findViewById(R.id.mHealthScoreLastMonth).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mHealthScoreHistory).getVisibility());
        AppRunner.tap(screen.findViewById(R.id.mHealthScoreWeek));
        Intent week = host.nextStarted();
        // The week screen receives the class's id under mClassId.
        assertEquals(host.classId, week.getLongExtra("mClassId", 0));
        final HealthyPromotionActivity promotion = ClassGroupHost.open(HealthyPromotionActivity.class, week);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first task was done 1 of 1 times and counts its 30; the second, done 0 of 2
                // times, would add its 20, so the next score is 30 + 20 = 50.
                return "30".equals(((TextView) promotion.findViewById(R.id.mCurrentScore)).getText().toString())
                        && "50".equals(((TextView) promotion.findViewById(R.id.mNextScore)).getText().toString());
            }
        }));

        // The class's history: this week's score and its two tasks.
        AppRunner.tap(screen.findViewById(R.id.mHealthScoreHistory));
        final ClassSchoolHealthyActivity history = ClassGroupHost.open(ClassSchoolHealthyActivity.class, host.nextStarted());
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The class score again shows only the finished task's 30, and the task list has
                // one row for each of the two stored tasks.
                return "30".equals(((TextView) history.findViewById(R.id.mHealthyClassScore)).getText().toString())
                        && ((ListView) history.findViewById(R.id.mListViewTaskList)).getAdapter().getCount() == 2;
            }
        }));
        assertFalse(history.isFinishing());
    }

    @Test
    public void theHeadSeesLastWeeksClassRankingAndAClassDetails() throws Exception {
        host = new ClassGroupHost().start();
        StandInServer.update(host.userId, "{\"schoolMaster\":true,\"schoolId\":1}");
        // A second class in the same school, so that the ranking holds two classes.
        long small = StandInServer.add("school/class", "{\"className\":\"小一班\",\"schoolId\":1}");
        task(host.classId, "发布通知", 30, 1, 0);
        task(small, "上传相册", 20, 2, 2);
        // Logging in again through the service binder lets the stored profile take up the head
        // flag; the wait below polls LoginDao until it does.
        host.binder.login("13800000021", "abc123", null, LoginType.USER_LOGIN, null, null);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginDao.getInstance().getUserProfile().isSchoolMaster();
            }
        }));
        AppRunner.tap(healthScreen().findViewById(R.id.mHealthScoreLastMonth));
        final HealthScoreThisMonthActivity_ ranking = ClassGroupHost.open(HealthScoreThisMonthActivity_.class, host.nextStarted());
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty last date marks that the ranking data has arrived.
                return ((TextView) ranking.findViewById(R.id.mLastDate)).getText().length() > 0;
            }
        }));
        AppRunner.tap(ranking.findViewById(R.id.mWatchInfo));
        ListView classes = (ListView) ClassGroupHost.open(ClassHealthScoreListActivity_.class, host.nextStarted()).findViewById(R.id.mListView);
        // The header, then the two classes with their scores, highest first.
        assertEquals(3, classes.getAdapter().getCount());
        View last = classes.getAdapter().getView(2, null, classes);
        // The host's class did its task 0 of 1 times and earns nothing, so it ranks last, at
        // position 2, with 0分.
        assertEquals("大一班", ((TextView) last.findViewById(R.id.mHealthItem)).getText().toString());
        assertEquals("0分", ((TextView) last.findViewById(R.id.mScore)).getText().toString());
        View row = classes.getAdapter().getView(1, null, classes);
        // The second class finished 2 of 2 times and keeps its 20 points, so it ranks first, at
        // position 1.
        assertEquals("20分", ((TextView) row.findViewById(R.id.mScore)).getText().toString());
        row.performClick();
        ListView tasks = (ListView) ClassGroupHost.open(ClassHealthScoreDetailsActivity_.class, host.nextStarted()).findViewById(R.id.mListView);
        // Position 1 is the class's one task; its done count reads completeDone/haveDone followed
        // by the unit, here 2/2次.
        View item = tasks.getAdapter().getView(1, null, tasks);
        assertEquals("上传相册", ((TextView) item.findViewById(R.id.mHealthItem)).getText().toString());
        assertEquals("完成:2/2次", ((TextView) item.findViewById(R.id.mDoneCount)).getText().toString());
    }
}
