package torvafen.android.activity.weeksumy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.db.po.classmoment.ChildWeekSummaryBean;
import torvafen.android.libary.application.TeacherApplication;

/** The teacher writes a child's week summary, as ChildSummaryAdapter opens it, and reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class ClassWeekSummaryActivityTest {

    private ClassGroupHost host;
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        host = new ClassGroupHost().start();
        ChildWeekSummaryBean child = new ChildWeekSummaryBean();
        child.childId = StandInServer.add("child", "{\"childName\":\"小明\",\"classId\":" + host.classId + "}");
        child.childName = "小明";
        intent = new Intent(host.app, ClassWeekSummaryActivity.class)
                .putExtra("mChildWeekSummary", (Serializable) child)
                .putExtra("weekTime", 1000L)
                .putExtra("mClassId", host.classId);
    }

    @Test
    public void writtenSummaryIsReadBack() throws Exception {
        ClassWeekSummaryActivity screen = ClassGroupHost.open(ClassWeekSummaryActivity.class, intent);
        ((EditText) screen.findViewById(R.id.summary_input)).setText("本周表现很好");
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        assertTrue(ClassGroupHost.waitUntilFinishing(screen));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        final ClassWeekSummaryActivity again = ClassGroupHost.open(ClassWeekSummaryActivity.class, intent);
        final TextView teacher = (TextView) again.findViewById(R.id.summary_teacher);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return teacher.getText().length() > 0;
            }
        }));
        assertEquals(again.getString(R.string.week_summary_teacher_said, "本周表现很好"), teacher.getText().toString());
    }

    @Test
    public void emptySummaryIsRefused() throws Exception {
        ClassWeekSummaryActivity screen = ClassGroupHost.open(ClassWeekSummaryActivity.class, intent);
        ClassGroupHost.idle();
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.week_summary_empty), ClassGroupHost.latestToast());
    }
}
