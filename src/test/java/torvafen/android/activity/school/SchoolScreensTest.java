/*
 * Exercises three school-management screens under Robolectric: the class-adjust list, the
 * class-upgrade editor's name check, and the school attendance dashboard leading to its month
 * view. It also tests the static helpers that group attendance classes into sections and format a
 * date range. Each screen test starts a new ClassGroupHost and opens activities through
 * ClassGroupHost.open, passing the intent the calling screen would send. Menu item 2 is the item
 * clicked on each screen to save or go on. The two factories at the end build the model objects
 * the tests feed in.
 */
package torvafen.android.activity.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torvafen.http.model.ClassChecked;
import com.torvafen.http.model.SchoolClassModel;
import com.torvafen.http.model.SimpleUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.activity.school.adapter.AttendanceAdapter;
import torvafen.android.libary.application.TeacherApplication;

/** School management's class adjustment, the class upgrade's edit check and the school attendance's sections. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class SchoolScreensTest {

    @Test
    public void adjustClassChecksTheTeachersClasses() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        SimpleUserModel teacher = new SimpleUserModel();
        // The id 7 matches the mTeacherID extra below, and only the first class lists this
        // teacher, so it alone should start checked.
        teacher.userId = 7;
        teacher.userName = "李";
        SchoolClassModel small = schoolClass(1, "小一班", teacher);
        SchoolClassModel big = schoolClass(2, "大一班");
        // The extras ClassTeacherAdapter sends from a teacher's row.
        Intent intent = new Intent(host.app, AdjustClassActivity.class)
                .putExtra("mTeacherID", 7L)
                .putExtra("mTeacherNameStr", "李")
                .putParcelableArrayListExtra("mSchoolModel", new ArrayList<SchoolClassModel>(Arrays.asList(small, big)));
        AdjustClassActivity adjust = ClassGroupHost.open(AdjustClassActivity.class, intent);
        ListView list = (ListView) adjust.findViewById(R.id.mDataList);
        assertEquals(2, list.getCount());
        // Row 0 is the small class, which lists teacher 7; row 1 is the big class, which lists no
        // teacher.
        assertTrue(list.isItemChecked(0));
        assertFalse(list.isItemChecked(1));
        // Nothing changed: saving sends nothing and closes the screen.
        shadowOf(adjust).clickMenuItem(2);
        assertTrue(adjust.isFinishing());
    }

    @Test
    public void schoolAttendanceOpensAsTheDashboardStartsItAndLeadsToTheMonth() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        final SchoolAttendanceMainActivity_ main = ClassGroupHost.open(SchoolAttendanceMainActivity_.class,
                new Intent(host.app, SchoolAttendanceMainActivity_.class));
        // The layout is bound and the list has its adapter before the school's classes arrive.
        assertTrue(main.dataListView.getAdapter() != null);
        assertEquals("园区考勤", main.getTitleText());
        // Menu item 2 on the dashboard starts the month screen; nextStarted returns the intent it
        // started, which is then opened by hand.
        shadowOf(main).clickMenuItem(2);
        Intent month = host.nextStarted();
        assertEquals(SchoolAttendanceMonthActivity_.class.getName(), month.getComponent().getClassName());
        SchoolAttendanceMonthActivity_ monthScreen = ClassGroupHost.open(SchoolAttendanceMonthActivity_.class, month);
        assertEquals("本月考勤", monthScreen.getTitleText());
        // Opened from the dashboard, the month adapter is in month mode, not term mode.
        assertFalse(monthScreen.adapter.isTermMode);
    }

    @Test
    public void classUpgradeNeedsAName() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        ClassUpgradeEditActivity edit = ClassGroupHost.open(ClassUpgradeEditActivity.class,
                new Intent(host.app, ClassUpgradeEditActivity.class).putExtra("mClassID", 3L)
                        .putExtra("mClassName", "中一班").putExtra("mClassType", 3));
        ((EditText) edit.findViewById(R.id.mClassName)).setText("  ");
        // A name of only spaces counts as empty: saving shows the prompt toast and the screen
        // stays open.
        shadowOf(edit).clickMenuItem(2);
        assertEquals("请输入班级名称", ClassGroupHost.latestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void attendanceSectionsAndRange() {
        // The second argument becomes the type groupClasses splits on: 1 for the class named laid
        // out, 0 for the one named not laid out.
        ClassChecked laidOut = checked(1, 1);
        ClassChecked notLaidOut = checked(2, 0);
        // The input puts the not-laid-out class first, yet the laid-out group must come out first,
        // so sections are ordered by type and not by input order.
        List<AttendanceAdapter.AttendanceGroup> groups =
                SchoolAttendanceMainActivity.groupClasses(Arrays.asList(notLaidOut, laidOut));
        assertEquals(2, groups.size());
        assertEquals(Arrays.asList(laidOut), groups.get(0).classes);
        assertEquals(Arrays.asList(notLaidOut), groups.get(1).classes);
        // With only one kind of class present the result has a single group, so a section with no
        // classes is left out.
        assertEquals(1, SchoolAttendanceMainActivity.groupClasses(Arrays.asList(notLaidOut)).size());

        // Calendar.getInstance keeps the current time of day, but only the date reaches the range
        // string, so the expected value does not depend on it.
        Calendar from = Calendar.getInstance();
        from.set(2024, Calendar.MARCH, 1);
        Calendar to = Calendar.getInstance();
        to.set(2024, Calendar.MARCH, 15);
        // Both dates are written as yyyyMMdd and joined by %23, the URL-encoded '#': 1 March and
        // 15 March 2024 give 20240301%2320240315.
        assertEquals("20240301%2320240315", SchoolAttendanceMainActivity.dataRange(from.getTime(), to.getTime()));
    }

    /**
     * Builds a class with the given id and name, with a teachers list made from the varargs;
     * called with no teachers, it gets an empty list rather than null.
     */
    private static SchoolClassModel schoolClass(long id, String name, SimpleUserModel... teachers) {
        SchoolClassModel model = new SchoolClassModel();
        model.classId = id;
        model.className = name;
        model.teachers = new ArrayList<SimpleUserModel>(Arrays.asList(teachers));
        return model;
    }

    /**
     * Builds a ClassChecked carrying only an id and the type that groupClasses sorts on.
     */
    private static ClassChecked checked(long id, int type) {
        ClassChecked c = new ClassChecked();
        c.classId = id;
        c.type = type;
        return c;
    }
}
