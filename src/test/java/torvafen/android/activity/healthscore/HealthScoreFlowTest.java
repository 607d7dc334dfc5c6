package torvafen.android.activity.healthscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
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
import torvafen.android.fragment.TeacherDashboardFragment;
import torvafen.android.libary.application.TeacherApplication;

/** A class teacher's health score, from the teacher dashboard of the main screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class HealthScoreFlowTest {

    @Test
    public void theTeacherSeesTheClassScoreAndWhatTheTasksLeftWouldAdd() throws Exception {
        final ClassGroupHost host = new ClassGroupHost().start();
        StandInServer.add("school/healthy/task", "{\"classId\":" + host.classId
                + ",\"name\":\"发布通知\",\"task\":1,\"score\":30,\"haveDone\":1,\"completeDone\":1}");
        StandInServer.add("school/healthy/task", "{\"classId\":" + host.classId
                + ",\"name\":\"上传相册\",\"task\":2,\"score\":20,\"haveDone\":2,\"completeDone\":0}");
        final MainActivity main = ClassGroupHost.open(MainActivity.class, new Intent(host.app, MainActivity.class));
        final GridView[] grid = new GridView[1];
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f instanceof TeacherDashboardFragment && f.getView() != null) {
                        grid[0] = (GridView) f.getView().findViewById(R.id.mFunctionsGrid);
                    }
                }
                return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0;
            }
        }));
        Intent health = null;
        for (int i = 0; i < grid[0].getAdapter().getCount(); i++) {
            if ("健康".equals(((MasterDashAdapter.DashItem) grid[0].getAdapter().getItem(i)).title)) {
                grid[0].getAdapter().getView(i, null, grid[0]).performClick();
                health = host.nextStarted();
            }
        }
        HealthScoreMainActivity screen = ClassGroupHost.open(HealthScoreMainActivity.class, health);
        // The school's monthly ranking is the head's; a class teacher has the class's history.
        assertEquals(View.GONE, screen.findViewById(R.id.mHealthScoreLastMonth).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mHealthScoreHistory).getVisibility());
        screen.findViewById(R.id.mHealthScoreWeek).performClick();
        Intent week = host.nextStarted();
        assertEquals(host.classId, week.getLongExtra("mClassId", 0));
        final HealthyPromotionActivity promotion = ClassGroupHost.open(HealthyPromotionActivity.class, week);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30".equals(((TextView) promotion.findViewById(R.id.mCurrentScore)).getText().toString())
                        && "50".equals(((TextView) promotion.findViewById(R.id.mNextScore)).getText().toString());
            }
        }));
    }
}
