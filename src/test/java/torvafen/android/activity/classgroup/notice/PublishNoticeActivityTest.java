package torvafen.android.activity.classgroup.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.PointApp;
import server.StandInServer;
import torvafen.android.activity.R;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Uris;
import torvafen.android.service.AppService;

/** A teacher publishes a class notice through PublishNoticeActivity_, and the stand-in keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class PublishNoticeActivityTest {

    private long classId;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PointApp.start(app);
        StandInServer.reset();
        AppService service = Robolectric.buildService(AppService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class),
                service.onBind(new Intent(app, AppService.class)));
        long teacher = StandInServer.addUser("13800000021", "abc123", "王老师", 2);
        classId = StandInServer.add("school/class", "{\"className\":\"大一班\",\"schoolId\":1,\"teacherId\":" + teacher + "}");
        IServiceAIDL binder = IServiceAIDL.Stub.asInterface(service.onBind(new Intent(app, AppService.class)));
        binder.login("13800000021", "abc123", null, LoginType.USER_LOGIN, null, null);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginDao.getInstance().getUserProfile() != null && Uris.getCurrentClass() == classId;
            }
        }));
    }

    private PublishNoticeActivity_ open() {
        Intent intent = PublishNoticeActivity_.intentBuilder(RuntimeEnvironment.getApplication()).setSchoolNotice(false).get();
        return Robolectric.buildActivity(PublishNoticeActivity_.class, intent).setup().get();
    }

    @Test
    public void publishedNoticeIsStoredForTheClass() throws Exception {
        final PublishNoticeActivity_ screen = open();
        ((EditText) screen.findViewById(R.id.mTitleField)).setText("春游通知");
        ((EditText) screen.findViewById(R.id.mContentField)).setText("周五去公园");
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        }));
        assertEquals(RESULT_OK, shadowOf(screen).getResultCode());
        String list = read(Uris.buildRestURLForNewAPI("/classsquare/notice/list",
                "classId=" + classId + "&sessionKey=" + Uris.getSessionKey()).toURL());
        assertTrue(list, list.contains("春游通知") && list.contains("周五去公园"));
    }

    @Test
    public void emptyTitleIsRefusedAndNothingIsSent() throws Exception {
        PublishNoticeActivity_ screen = open();
        ((EditText) screen.findViewById(R.id.mContentField)).setText("周五去公园");
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.notice_title_empty), latestToast(screen));
        String list = read(Uris.buildRestURLForNewAPI("/classsquare/notice/list",
                "classId=" + classId + "&sessionKey=" + Uris.getSessionKey()).toURL());
        assertFalse(list, list.contains("周五去公园"));
    }

    private static final int RESULT_OK = android.app.Activity.RESULT_OK;

    private static String latestToast(PublishNoticeActivity_ screen) {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        android.widget.TextView text = toast == null || toast.getView() == null ? null
                : (android.widget.TextView) toast.getView().findViewById(R.id.title_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static String read(java.net.URL url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        InputStream in = c.getInputStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }
}
