/*
 * Runs the app's start paths under Robolectric, with TeacherApplication by default and one test
 * switched to ParentApplication. The paths cover launcher to guide, the visitor screen, login and
 * registration to the main screen, and logout. They also cover what the main screen and the next
 * launch do with server data: a splash ad, a version check, a promo popup and an app tip. Each
 * test resets StandInServer and adds one teacher account, and login and main drive the real login
 * screen. Screen changes are read through runner.nextStarted, which returns the next started
 * intent within a timeout or null, so assertNull on it shows nothing started.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.guide.GuideActivity;
import torvafen.android.activity.setting.UserProfileActivity;
import torvafen.android.activity.setting.UserSettingActivity;
import torvafen.android.activity.visistor.VisitorsMainActivity;
import torvafen.android.db.dao.InformationDAO;
import torvafen.android.db.po.InfoType;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.utils.VersionUpdater;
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
        // This is the only account, so login() with a wrong password still names a user the server
        // knows.
        StandInServer.addUser("13800000001", "abc123", "王老师", 2);
    }

    @Test
    public void firstStartShowsGuide() throws Exception {
        runner.open(new Intent(runner.app, LauncherActivity.class));
        // On a first start the launcher's next screen must be the guide, which is then opened so
        // its own start runs too.
        Intent next = runner.nextStarted(5000);
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        runner.open(next);
    }

    @Test
    @Config(application = ParentApplication.class)
    public void visitorBrowsesFromTheGuideAndTheMeTabAsksForLogin() throws Exception {
        // A show and a joined topic menu are stored before the launcher runs, so the visitor
        // screen's first loads can include them.
        StandInServer.add("wawa/show", "{\"content\":\"公园野餐\",\"senderName\":\"张妈妈\"}");
        StandInServer.add("topic/menu", "{\"name\":\"育儿经验\",\"joined\":true,\"showType\":1}");
        runner.open(new Intent(runner.app, LauncherActivity.class));
        Activity guide = runner.open(runner.nextStarted(5000));
        // Without a session, the guide's login button must lead to the visitor main screen.
        guide.findViewById(R.id.btn_login).performClick();
        Intent next = runner.nextStarted(3000);
        assertEquals(VisitorsMainActivity.class.getName(), next.getComponent().getClassName());
        final Activity visitor = runner.open(next);
        // the baby show's stream and the topic menus, read without a session
        assertTrue(runner.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the grid lays out on a frame
                String shown = AppRunner.describe(visitor);
                return shown.contains("公园野餐") && shown.contains("育儿经验");
            }
        }));
        // Switching to the discover tab must start nothing within half a second and leave that tab
        // current, so visitors may browse it.
        TabHost tabHost = (TabHost) visitor.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag("POSITION_DISCOVER");
        runner.idle();
        assertNull(runner.nextStarted(500));
        assertEquals("POSITION_DISCOVER", tabHost.getCurrentTabTag());
        assertTabLooks(tabHost);

        // The me tab needs a session. Selecting it starts the login screen, and the host stays on
        // the tab that was current before.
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
        // Every tag in TAGS must have a spec on the main screen's tab host.
        for (String tag : TAGS) {
            assertNotNull(tag, tabs.getSpecByTag(tag));
        }
        assertTabLooks((TabHost) main.findViewById(android.R.id.tabhost));

        // 我 > 设置 > 退出登录
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("POSITION_ME");
        runner.idle();
        // The looks are checked again after switching, because which tab shows its selected look
        // has changed.
        assertTabLooks((TabHost) main.findViewById(android.R.id.tabhost));
        AppRunner.tap(main.findViewById(R.id.mSettingButton));
        Activity settings = runner.open(runner.nextStarted(3000));
        assertEquals(UserSettingActivity.class, settings.getClass());
        AppRunner.tap(settings.findViewById(R.id.layout_logout));
        // Logout must start login and finish both settings and main, leaving no logged-in screen
        // open.
        next = runner.nextStarted(10000);
        assertNotNull(next);
        assertEquals(Intents.Activity.getLogin(), next.getAction());
        assertEquals(true, settings.isFinishing());
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void registeringFromLoginOpensOneMainScreen() throws Exception {
        Activity login = runner.open(Intents.getLoginIntent());
        login.findViewById(R.id.login_register).performClick();
        Activity register = runner.open(runner.nextStarted(3000));
        ((EditText) register.findViewById(R.id.register_phone)).setText("13800000002");
        register.findViewById(R.id.register_code_button).performClick();
        // The verification code exists only after the register screen asked the server for it, so
        // this polls StandInServer until one is stored for the phone.
        assertTrue(runner.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInServer.code("13800000002") != null;
            }
        }));
        ((EditText) register.findViewById(R.id.register_code)).setText(StandInServer.code("13800000002"));
        ((EditText) register.findViewById(R.id.register_password)).setText("abc123");
        ((EditText) register.findViewById(R.id.register_name)).setText("李老师");
        register.findViewById(R.id.register_button).performClick();
        Intent next = runner.nextStarted(10000);
        assertEquals(Intents.Activity.getMain(), next.getAction());
        // No further screen may start within a second, so registering opens main only once.
        assertNull(runner.nextStarted(1000));
        assertTrue(login.isFinishing());
        assertTrue(register.isFinishing());
    }

    @Test
    public void nextStartHoldsTheNewestSplashAdAndItsTapGoesOnAndOpensItsUrl() throws Exception {
        // Ad urls point at StandInServer's own host and port so the pages resolve during the test.
        String web = "http://" + StandInServer.HOST + ":" + StandInServer.port() + "/ad/";
        // Two ads are stored, and the later tap must follow the url of the one added last.
        StandInServer.add("launchad", "{\"url\":\"" + web + "old.html\",\"opened\":true}");
        StandInServer.add("launchad", "{\"url\":\"" + web + "new.html\",\"opened\":true}");
        main();
        // the main screen fetched the ad for the next start
        assertTrue(runner.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return InformationDAO.getInstance().getValue(InfoType.SPLASH_ADS) != null;
            }
        }));
        // This drains every intent the main screen started, so the launcher's intents are the next
        // ones read.
        while (runner.nextStarted(0) != null) {
            // the screens the main screen started
        }
        VersionUpdater.checkUpdate(runner.app); // the next start, of a version started before
        // the ad holds the launcher a few seconds, then it goes on
        Activity launcher = runner.open(new Intent(runner.app, LauncherActivity.class));
        // While the ad shows, the launcher starts nothing for half a second. After three seconds
        // of main-looper time it must have started main and be finishing.
        assertNull(runner.nextStarted(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Intents.Activity.getMain(), runner.nextStarted(1000).getAction());
        assertTrue(launcher.isFinishing());
        // a tap goes on and follows the ad's url
        launcher = runner.open(new Intent(runner.app, LauncherActivity.class));
        // The ad view is taken as the first child of the content root. Tapping it must start the
        // web screen with the newer ad's url and then main.
        AppRunner.tap(((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(web + "new.html", runner.nextStarted(1000).getStringExtra("EXTRA_KEY_URL"));
        assertEquals(Intents.Activity.getMain(), runner.nextStarted(0).getAction());
    }

    @Test
    public void newerVersionOnTheServerBringsTheUpdateDialog() throws Exception {
        StandInServer.add("version", "{\"version\":\"1.0\",\"revision\":1,\"releaseNote\":\"首个版本\"}");
        main();
        // The revision 1 entry must not bring a dialog with its release note within three seconds.
        assertFalse(runner.waitFor(3000, dialogShows("首个版本")));
        // After a revision 2 entry is added, opening main again must bring a dialog that mentions
        // its version text.
        StandInServer.add("version", "{\"version\":\"1.1\",\"revision\":2,\"releaseNote\":\"新增绘本\"}");
        runner.open(Intents.getMainIntent());
        assertTrue(runner.waitFor(5000, dialogShows("1.1")));
    }

    @Test
    public void promoPopupShowsTheNewestActivityAndOpensIt() throws Exception {
        // The promo picture is a real JPEG in the cache dir, referenced by its file path in each
        // promo record.
        File picture = new File(runner.app.getCacheDir(), "promo.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        String web = "http://" + StandInServer.HOST + ":" + StandInServer.port() + "/promo/";
        // Two WEB promos are stored, and the popup click must open the page of the one added last.
        for (String page : new String[] {"old.html", "new.html"}) {
            StandInServer.add("app/push/activity", "{\"type\":\"WEB\",\"picture\":\"" + picture.getPath()
                    + "\",\"data\":\"" + web + page + "\"}");
        }
        main();
        assertTrue(runner.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the check waits a second
                return shadowOf(runner.app).getLatestPopupWindow() != null;
            }
        }));
        ViewGroup popup = (ViewGroup) shadowOf(runner.app).getLatestPopupWindow().getContentView();
        // Clicking the popup's first child must start the web screen; started() skips any other
        // intents in between.
        popup.getChildAt(0).performClick();
        assertEquals(web + "new.html", started(WebViewActivity.class).getStringExtra("EXTRA_KEY_URL"));
    }

    @Test
    public void appTipPromptsTheNewestTipWhoseConfirmOpensItsScreen() throws Exception {
        // Two tips are stored, and only the text of the one added last must show in the dialog.
        StandInServer.add("app/tip", "{\"tipType\":3,\"displayText\":\"请设置考勤时间\"}");
        StandInServer.add("app/tip", "{\"tipType\":4,\"displayText\":\"请完善您的资料\"}");
        main();
        assertTrue(runner.waitFor(5000, dialogShows("请完善您的资料")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the tip must start the profile screen, possibly after other started screens.
        started(UserProfileActivity.class);
    }

    @Test
    public void wrongPasswordShowsServerErrorAndStaysOnLogin() throws Exception {
        Activity login = login("wrong1");
        // A wrong password starts no screen within three seconds and leaves the login screen open.
        assertNull(runner.nextStarted(3000));
        assertFalse(login.isFinishing());
        String toast = AppRunner.latestToast();
        // The toast is compared against ErrorHandler's table rather than a literal, so the test
        // follows whatever text the table holds under 2013.
        assertEquals(ErrorHandler.messages.get(2013), toast);
    }

    /**
     * Both assertTabLooks and the main-screen test walk this list, so every tag in it must exist
     * on the tab host checked.
     */
    private static final String[] TAGS = {"POSITION_INDEX", "POSITION_CLASSGROUP", "POSITION_PICTURE", "POSITION_DISCOVER", "POSITION_ME"};

    /**
     * Each tab shows one look of one icon and one word, the looks lying on each other: the current
     * tab its selected look, the others their normal one; the other look's word doesn't show through.
     */
    static void assertTabLooks(TabHost host) {
        for (String tag : TAGS) {
            // The indicator view is the tab's own layout, which holds both looks.
            View tab = shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorAsView();
            boolean current = tag.equals(host.getCurrentTabTag());
            View look = tab.findViewById(current ? R.id.selectedLayout : R.id.normalLayout);
            View icon = tab.findViewById(current ? R.id.selectedImage : R.id.normalImg);
            View word = tab.findViewById(current ? R.id.selectedTV : R.id.normalTV);
            // The other look's word shows only if every view from it up to the tab is visible, so
            // alphas are multiplied along the parent chain. For example, a word at alpha 1 under a
            // layout at 0 gives 0, which counts as hidden.
            float other = 1f;
            for (View v = tab.findViewById(current ? R.id.normalTV : R.id.selectedTV); v != tab; v = (View) v.getParent()) {
                other *= v.getAlpha();
            }
            // The comparison allows no delta, so the current look must be fully opaque.
            assertEquals(tag, 1f, look.getAlpha(), 0f);
            assertEquals(tag, 0f, other, 0f);
            assertTrue(tag, icon.getHeight() > 0 && word.getHeight() > 0);
            // The look's height must equal icon plus word, so nothing else takes up height in it.
            assertEquals(tag, icon.getHeight() + word.getHeight(), look.getHeight());
            // the two looks lie on each other
            assertEquals(tag, tab.findViewById(R.id.normalLayout).getTop(), tab.findViewById(R.id.selectedLayout).getTop());
        }
    }

    /**
     * Logs in as the teacher and opens the screen the login starts, which leaves the runner past
     * that intent.
     */
    private Activity main() throws Exception {
        login("abc123");
        return runner.open(runner.nextStarted(10000));
    }

    /** The next started screen of that class, past the others. */
    private Intent started(Class<?> screen) throws Exception {
        Intent next;
        // Pulls started intents until one names the class, and fails once five seconds pass with
        // none. Intents without a component, such as action-only ones, are skipped.
        do {
            next = runner.nextStarted(5000);
            assertNotNull(screen.getName(), next);
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    private static Callable<Boolean> dialogShows(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A dialog counts only while it is showing and its prompt text view contains the
                // text, so dialogs without that view never match.
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView content = dialog == null ? null : (TextView) dialog.findViewById(R.id.input_dialog_prompt_content);
                return content != null && dialog.isShowing() && content.getText().toString().contains(text);
            }
        };
    }

    /**
     * Each call opens a fresh login screen for the teacher's phone; the caller reads the outcome
     * from the runner.
     */
    private Activity login(String password) throws Exception {
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }
}
