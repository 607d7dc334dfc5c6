package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.childteacher.ChildTeacherMianActivity;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Intents;

/**
 * The teachers' centre (幼师汇), opened as the teacher's dashboard opens it: its news part shows one
 * tab per news menu kept by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class ChildTeacherNewsFlowTest {

    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        StandInServer.addUser("13800000033", "abc123", "王老师", 2);
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000033");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(runner.nextStarted(10000));
    }

    @Test
    public void newsMenusKeptByTheServerBecomeTabs() throws Exception {
        StandInServer.add("teacher/news/menu", "{\"name\":\"育儿\"}");
        Activity centre = runner.open(new Intent(runner.app, ChildTeacherMianActivity.class));
        final ViewPager pager = (ViewPager) centre.findViewById(R.id.mInfosViewPager);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        }));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("育儿", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(View.GONE, centre.findViewById(R.id.mNoDataLayout).getVisibility());
    }
}
