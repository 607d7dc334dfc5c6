/*
 * Covers the child's week summary screen. In the first test the teacher's week list shows the
 * child as unsubmitted, and a tap opens the summary editor. The text is sent, and both the list
 * and the parent-side reading show it. The second test checks that an empty text is refused. setUp
 * adds a child of the host's class on the server and builds the intent the summary screen expects:
 * the child bean, a week time and the class id.
 */
package torvafen.android.activity.weeksumy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
    /**
     * Rebuilt by setUp before each test, so the first test removing weekTime from it never reaches
     * the second.
     */
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        host = new ClassGroupHost().start();
        ChildWeekSummaryBean child = new ChildWeekSummaryBean();
        // The id the server returns for the new child record becomes the bean's childId, so the
        // summary is written against a child the server knows.
        child.childId = StandInServer.add("child", "{\"displayName\":\"小明\",\"classId\":" + host.classId + "}");
        child.childName = "小明";
        intent = new Intent(host.app, ClassWeekSummaryActivity.class)
                .putExtra("mChildWeekSummary", (Serializable) child)
                .putExtra("weekTime", 1000L)
                .putExtra("mClassId", host.classId);
    }

    /**
     * As the class tab opens it: the teacher's week list shows the child as not submitted, a tap
     * opens its summary, the text is sent, and the list and the child's newest summary (what the
     * parent's screen reads) show it.
     */
    @Test
    public void writtenSummaryIsListedAndReadBack() throws Exception {
        final ClassWeekSummaryForTeacherActivity list = ClassGroupHost.open(ClassWeekSummaryForTeacherActivity.class,
                new Intent(host.app, ClassWeekSummaryForTeacherActivity.class));
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter and its list are filled by a load from the server, so each is
                // null-checked before counting.
                return list.adapter != null && list.adapter.unsubmittedList != null && list.adapter.unsubmittedList.size() == 1;
            }
        }));
        // The row view is built straight from the adapter, and clicking the first cell of its grid
        // starts the summary screen for the child.
        View row = list.adapter.getView(0, null, null);
        GridView grid = (GridView) row.findViewById(R.id.home_journal_childs);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent opened = host.nextStarted();
        assertEquals(ClassWeekSummaryActivity.class.getName(), opened.getComponent().getClassName());

        ClassWeekSummaryActivity screen = ClassGroupHost.open(ClassWeekSummaryActivity.class, opened);
        ((EditText) screen.findViewById(R.id.summary_input)).setText("本周表现很好");
        // Menu.FIRST sends the text; the screen then finishes with RESULT_OK.
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        assertTrue(ClassGroupHost.waitUntilFinishing(screen));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // loadWeekSummary is called directly to reload the week list from the server.
        list.loadWeekSummary();
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.adapter.submittedList != null && list.adapter.submittedList.size() == 1;
            }
        }));
        // teacherSaid carries the sent text back.
        assertEquals("本周表现很好", list.adapter.submittedList.get(0).teacherSaid);

        // the parent's screen asks for the newest summary (no week given)
        intent.removeExtra("weekTime");
        // Without weekTime the screen loads the child's newest summary and shows it in
        // summary_teacher through the week_summary_teacher_said format.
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
        // Idling first lets the screen finish starting up; sending with the input left empty then
        // shows the week_summary_empty toast and keeps the screen open.
        ClassGroupHost.idle();
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.week_summary_empty), ClassGroupHost.latestToast());
    }
}
