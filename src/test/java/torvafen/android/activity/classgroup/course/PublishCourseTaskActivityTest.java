package torvafen.android.activity.classgroup.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.util.Scanner;

import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Uris;

/** The teacher publishes the week's task as the timetable screen starts it; the stand-in keeps it for the class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class PublishCourseTaskActivityTest {

    private ClassGroupHost host;
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        host = new ClassGroupHost().start();
        intent = new Intent(host.app, PublishCourseTaskActivity.class).putExtra("mClassId", host.classId);
    }

    private String storedTasks() throws Exception {
        HttpURLConnection c = (HttpURLConnection) Uris.buildRestURLForNewAPI("/classsquare/weeklytask/list/" + host.classId,
                "sessionKey=" + Uris.getSessionKey()).toURL().openConnection();
        Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Test
    public void publishedTaskIsStoredForTheClass() throws Exception {
        PublishCourseTaskActivity screen = ClassGroupHost.open(PublishCourseTaskActivity.class, intent);
        ((EditText) screen.findViewById(R.id.mTitleField)).setText("认识颜色");
        ((EditText) screen.findViewById(R.id.mContentField)).setText("和孩子一起找红色的东西");
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        assertTrue(ClassGroupHost.waitUntilFinishing(screen));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String tasks = storedTasks();
        assertTrue(tasks, tasks.contains("认识颜色") && tasks.contains("和孩子一起找红色的东西"));
    }
}
