/*
 * Drives the class timetable (ClassCourseViewActivity), its text course editor,
 * PublishCourseTaskActivity, and the task detail and reply screens under Robolectric, against
 * StandInServer. The teacher tests call teacher() to start a ClassGroupHost and build a publishing
 * intent carrying the class id. storedTasks reads the class's weekly task list over HTTP from the
 * same REST base the app uses, so assertions see what the server kept rather than what a screen
 * shows. When one screen starts another, the test opens the child from the intent the parent
 * recorded. It then hands the child's result back with receiveResult, so the order is always:
 * start, open child, finish child, deliver result. The parent test switches to ParentApplication
 * and seeds the course and task directly.
 */
package torvafen.android.activity.classgroup.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.activity.discover.DiscoverHost;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Uris;

/** The teacher publishes the week's task as the timetable screen starts it; the stand-in keeps it for the class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class PublishCourseTaskActivityTest {

    /**
     * Set by teacher() or by startParentInClass, and read by storedTasks and by every intent the
     * tests build.
     */
    private ClassGroupHost host;
    /**
     * Only teacher() sets this, so only a test that called teacher() may use it.
     */
    private Intent intent;

    private void teacher() throws Exception {
        host = new ClassGroupHost().start();
        // The class id travels under the extra key "mClassId", which PublishCourseTaskActivity
        // reads when started this way.
        intent = new Intent(host.app, PublishCourseTaskActivity.class).putExtra("mClassId", host.classId);
    }

    private String storedTasks() throws Exception {
        // The request carries the current sessionKey from Uris, so it runs as the logged-in user.
        HttpURLConnection c = (HttpURLConnection) Uris.buildRestURLForNewAPI("/classsquare/weeklytask/list/" + host.classId,
                "sessionKey=" + Uris.getSessionKey()).toURL().openConnection();
        // The "\\A" delimiter makes the whole response body a single token.
        Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        // An empty body has no token, so the method returns an empty string rather than throwing.
        return s.hasNext() ? s.next() : "";
    }

    @Test
    public void publishedTaskIsStoredForTheClass() throws Exception {
        teacher();
        PublishCourseTaskActivity screen = ClassGroupHost.open(PublishCourseTaskActivity.class, intent);
        ((EditText) screen.findViewById(R.id.mTitleField)).setText("认识颜色");
        ((EditText) screen.findViewById(R.id.mContentField)).setText("和孩子一起找红色的东西");
        // Menu.FIRST is the publish action in the screen's options menu.
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        // Publishing is asynchronous from the test's view, so the test waits for the screen to
        // finish before checking the result code.
        assertTrue(ClassGroupHost.waitUntilFinishing(screen));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String tasks = storedTasks();
        // The whole stored list is passed as the assertion message, so a failure shows what the
        // server actually holds.
        assertTrue(tasks, tasks.contains("认识颜色") && tasks.contains("和孩子一起找红色的东西"));
    }

    /** The first ListView under the view. */
    static ListView listIn(View root) {
        // The search is depth-first in child order, and the root itself counts. For example, a
        // dialog whose decor holds a FrameLayout that wraps a ListView returns that ListView.
        if (root instanceof ListView) {
            return (ListView) root;
        }
        // A view that is not a ViewGroup ends the loop at once, so leaves are checked only by the
        // test above. When nothing matches, the method returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The timetable as the class tab opens it: the text editor's courses show, and 发布 then publishes the week's task, after which 暂无任务 is gone. */
    @Test
    public void textTimetableShowsItsCoursesAndTheTaskPublishedThen() throws Exception {
        teacher();
        final ClassCourseViewActivity timetable = ClassGroupHost.open(ClassCourseViewActivity.class,
                new Intent(host.app, ClassCourseViewActivity.class));
        // Waits until the course adapter holds seven entries, which marks the loaded timetable.
        // The reference captured next depends on that load having happened.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return timetable.courseAdapter.getCount() == 7;
            }
        }));
        // 更多 > 编辑 > the text editor: two morning courses on the first day
        final Object edited = timetable.scheduleDetail;
        // Menu item 1 opens a dialog listing the editing choices, which listIn then finds in the
        // dialog's decor.
        shadowOf(timetable).clickMenuItem(1);
        ListView picker = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The option's view is built fresh from the adapter and clicked. This works only because
        // the adapter wires the click onto the view it returns.
        picker.getAdapter().getView(1, null, picker).performClick();
        ClassGroupHost.idle();
        // The editor is started for a result. The test takes its intent from the timetable's
        // recorded starts and later replies to the same intent.
        Intent editing = shadowOf(timetable).getNextStartedActivityForResult().intent;
        NewClassCourseEditActivity editor = ClassGroupHost.open(NewClassCourseEditActivity.class, editing);
        // In the first day's morning field, a newline separates two courses, so this enters two
        // courses at once.
        editor.morningFields.get(0).setText("语文\n数学");
        shadowOf(editor).clickMenuItem(Menu.FIRST);
        assertTrue(ClassGroupHost.waitUntilFinishing(editor));
        // RESULT_OK comes back with no data. The timetable therefore has to fetch the week again
        // to show the new courses.
        shadowOf(timetable).receiveResult(editing, Activity.RESULT_OK, null);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the week as the stand-in answers it, not the editor's copy
                View day = timetable.courseAdapter.getView(0, null, null);
                return timetable.scheduleDetail != edited
                        && DiscoverHost.withText(day, "语文") != null && DiscoverHost.withText(day, "数学") != null;
            }
        }));

        // The empty-state view is held so that the same view can be checked again after a task
        // appears.
        final View noTask = timetable.findViewById(R.id.nomore_state_text);
        assertTrue(noTask.isShown());
        AppRunner.tap(timetable.findViewById(R.id.course_publish_task));
        ClassGroupHost.idle();
        // This time the publishing intent comes from the timetable's own button, not from
        // teacher(), so the extras are whatever the timetable supplies.
        Intent publishing = shadowOf(timetable).getNextStartedActivityForResult().intent;
        PublishCourseTaskActivity publish = ClassGroupHost.open(PublishCourseTaskActivity.class, publishing);
        ((EditText) publish.findViewById(R.id.mTitleField)).setText("认识颜色");
        ((EditText) publish.findViewById(R.id.mContentField)).setText("和孩子一起找红色的东西");
        shadowOf(publish).clickMenuItem(Menu.FIRST);
        assertTrue(ClassGroupHost.waitUntilFinishing(publish));
        // After RESULT_OK the timetable must reload its tasks. The wait below sees one task
        // carrying the published title.
        shadowOf(timetable).receiveResult(publishing, Activity.RESULT_OK, null);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return timetable.taskAdapter.getCount() == 1
                        && DiscoverHost.withText(timetable.taskAdapter.getView(0, null, null), "认识颜色") != null;
            }
        }));
        assertFalse(noTask.isShown());
    }

    /** The parent sees the week's course and task in the timetable, opens the task and replies; the reply is kept and listed. */
    @Test
    @Config(application = ParentApplication.class)
    public void parentViewsTheWeeksTaskAndReplies() throws Exception {
        host = new ClassGroupHost().startParentInClass();
        // The same timestamp serves as the course's weekTime and the task's createTime, so both
        // seeded records share the current time.
        long now = System.currentTimeMillis();
        // The course uses type 1 and holds a single morning course on the first day. The
        // timetable's first row is checked for it below.
        StandInServer.add("classsquare/course", "{\"classId\":" + host.classId + ",\"weekTime\":" + now
                + ",\"type\":1,\"classWeekCourse\":[{\"dayOfWeek\":\"周一\",\"morning\":[{\"content\":\"语文\"}]}]}");
        // The task's senderId is the host's teacher, not the logged-in parent.
        StandInServer.add("classsquare/weeklytask", "{\"classId\":" + host.classId + ",\"title\":\"认识颜色\",\"senderId\":"
                + host.teacherId + ",\"createTime\":" + now + "}");
        final ClassCourseViewActivity timetable = ClassGroupHost.open(ClassCourseViewActivity.class,
                new Intent(host.app, ClassCourseViewActivity.class));
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return timetable.taskAdapter.getCount() == 1
                        && DiscoverHost.withText(timetable.courseAdapter.getView(0, null, null), "语文") != null;
            }
        }));
        View row = DiscoverHost.withText(timetable.findViewById(R.id.mGridView), "认识颜色");
        // Climbs from the matched text up to the row container, the view that takes the tap. The
        // title is assumed to sit inside a view with id mContainerView.
        while (row.getId() != R.id.mContainerView) {
            row = (View) row.getParent();
        }
        torvafen.android.activity.AppRunner.tap(row);
        ClassGroupHost.idle();
        Intent task = shadowOf(timetable).getNextStartedActivityForResult().intent;
        final ClassWeekTaskDetailActivity detail = ClassGroupHost.open(ClassWeekTaskDetailActivity.class, task);
        // The detail has loaded once the sender's name appears somewhere in its window.
        assertTrue(DiscoverHost.waitForText(detail.getWindow().getDecorView(), "王老师"));
        detail.sendCommentView.performClick();
        ClassGroupHost.idle();
        Intent replying = shadowOf(detail).getNextStartedActivityForResult().intent;
        PublishWeekTaskReplyActivity reply = ClassGroupHost.open(PublishWeekTaskReplyActivity.class, replying);
        ((EditText) reply.findViewById(R.id.mContentField)).setText("找到了红苹果");
        shadowOf(reply).clickMenuItem(Menu.FIRST);
        assertTrue(ClassGroupHost.waitUntilFinishing(reply));
        // The reply screen's own result intent is passed on, so the detail can add the reply at
        // once. The next assertion checks that without any reload.
        shadowOf(detail).receiveResult(replying, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        ClassGroupHost.idle();
        assertEquals("找到了红苹果", detail.replyAdapter.items.get(0).content);

        // opened again, the task comes with the reply the stand-in kept
        final ClassWeekTaskDetailActivity again = ClassGroupHost.open(ClassWeekTaskDetailActivity.class, task);
        // The expected text is formatted with a long 1, matching the count argument the format
        // resource is given.
        final String count = again.getString(R.string.reply_count_format, 1L);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.equals(again.commentCountView.getText().toString());
            }
        }));
        assertEquals("找到了红苹果", again.replyAdapter.items.get(0).content);
    }
}
