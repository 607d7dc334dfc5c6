package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTabHost;

import server.StandInServer;
import torvafen.android.activity.guide.GuideActivity;
import torvafen.android.activity.setting.UserSettingActivity;
import torvafen.android.activity.visistor.VisitorsMainActivity;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.utils.net.ErrorHandler;

/**
 * The start of the app through its own screens, service and the server stand-in: launcher, guide,
 * login, main screen and logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class LoginFlowTest {

    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        StandInServer.addUser("13800000001", "abc123", "王老师", 2);
    }

    @Test
    public void firstStartShowsGuide() throws Exception {
        runner.open(new Intent(runner.app, LauncherActivity.class));
        Intent next = runner.nextStarted(5000);
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        runner.open(next);
    }

    @Test
    @Config(application = ParentApplication.class)
    public void visitorBrowsesFromTheGuideAndTheMeTabAsksForLogin() throws Exception {
        runner.open(new Intent(runner.app, LauncherActivity.class));
        Activity guide = runner.open(runner.nextStarted(5000));
        guide.findViewById(R.id.btn_login).performClick();
        Intent next = runner.nextStarted(3000);
        assertEquals(VisitorsMainActivity.class.getName(), next.getComponent().getClassName());
        Activity visitor = runner.open(next);
        TabHost tabHost = (TabHost) visitor.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag("POSITION_DISCOVER");
        runner.idle();
        assertNull(runner.nextStarted(500));
        assertEquals("POSITION_DISCOVER", tabHost.getCurrentTabTag());

        tabHost.setCurrentTabByTag("POSITION_ME");
        next = runner.nextStarted(3000);
        assertEquals(Intents.Activity.getLogin(), next.getAction());
        assertEquals("POSITION_DISCOVER", tabHost.getCurrentTabTag());
    }

    @Test
    public void loginReachesMainWithFiveTabsAndLogoutReturnsToLogin() throws Exception {
        Activity login = login("abc123");
        Intent next = runner.nextStarted(10000);
        assertNotNull(next);
        assertEquals(Intents.Activity.getMain(), next.getAction());
        assertEquals(true, login.isFinishing());

        MainActivity main = (MainActivity) runner.open(next);
        ShadowTabHost tabs = shadowOf((TabHost) main.findViewById(android.R.id.tabhost));
        for (String tag : new String[] {"POSITION_INDEX", "POSITION_CLASSGROUP", "POSITION_PICTURE", "POSITION_DISCOVER", "POSITION_ME"}) {
            assertNotNull(tag, tabs.getSpecByTag(tag));
        }

        // 我 > 设置 > 退出登录
        Activity settings = runner.open(new Intent(main, UserSettingActivity.class));
        settings.findViewById(R.id.layout_logout).performClick();
        next = runner.nextStarted(10000);
        assertNotNull(next);
        assertEquals(Intents.Activity.getLogin(), next.getAction());
        assertEquals(true, settings.isFinishing());
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerErrorAndStaysOnLogin() throws Exception {
        Activity login = login("wrong1");
        assertNull(runner.nextStarted(3000));
        assertFalse(login.isFinishing());
        String toast = AppRunner.latestToast();
        assertEquals(ErrorHandler.messages.get(2013), toast);
    }

    private Activity login(String password) throws Exception {
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }
}
