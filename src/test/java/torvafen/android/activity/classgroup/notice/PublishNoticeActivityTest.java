package torvafen.android.activity.classgroup.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Scanner;

import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Uris;

/** A teacher publishes a class notice through PublishNoticeActivity_, and the stand-in keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class PublishNoticeActivityTest {

    private ClassGroupHost host;

    @Before
    public void setUp() throws Exception {
        host = new ClassGroupHost().start();
    }

    private PublishNoticeActivity_ open() {
        return ClassGroupHost.open(PublishNoticeActivity_.class,
                PublishNoticeActivity_.intentBuilder(host.app).setSchoolNotice(false).get());
    }

    private String storedNotices() throws Exception {
        HttpURLConnection c = (HttpURLConnection) Uris.buildRestURLForNewAPI("/classsquare/notice/list",
                "classId=" + host.classId + "&sessionKey=" + Uris.getSessionKey()).toURL().openConnection();
        InputStream in = c.getInputStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Test
    public void publishedNoticeIsStoredForTheClass() throws Exception {
        PublishNoticeActivity_ screen = open();
        ((EditText) screen.findViewById(R.id.mTitleField)).setText("春游通知");
        ((EditText) screen.findViewById(R.id.mContentField)).setText("周五去公园");
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        assertTrue(ClassGroupHost.waitUntilFinishing(screen));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String list = storedNotices();
        assertTrue(list, list.contains("春游通知") && list.contains("周五去公园"));
    }

    @Test
    public void emptyTitleIsRefusedAndNothingIsSent() throws Exception {
        PublishNoticeActivity_ screen = open();
        ((EditText) screen.findViewById(R.id.mContentField)).setText("周五去公园");
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        ClassGroupHost.idle();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.notice_title_empty), ClassGroupHost.latestToast());
        assertFalse(storedNotices().contains("周五去公园"));
    }
}
