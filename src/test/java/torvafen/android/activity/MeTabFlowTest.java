/*
 * Drives the me tab of MainActivity through Robolectric against StandInServer. Each test resets
 * the server, stores a user and the records it needs as JSON, logs in through the login screen and
 * taps a row of the tab. A tap does not open the next screen by itself: the test takes the Intent
 * the runner caught with nextStarted, checks its class and extras, and only then opens it with
 * runner.open. Server replies arrive asynchronously, so screen and server state is polled with
 * runner.waitFor under a timeout instead of read at once.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.torvafen.http.model.UserBonus;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.discover.UserAttentionActivity;
import torvafen.android.activity.me.SearchSchoolActivity;
import torvafen.android.activity.me.UserWalletActivity;
import torvafen.android.activity.me.recommend.RecommendSchoolActivity;
import torvafen.android.activity.me.recommend.RecommendSchoolListActivity;
import torvafen.android.activity.school.SchoolCardActivity;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.view.webview.ProgressedWebView;

/**
 * The me tab's entries, from the main screen that login opens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class MeTabFlowTest {

    /**
     * Created fresh for every test in setUp; the helpers and tests all go through it to open
     * screens, catch started intents and wait.
     */
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the runner starts, so this test does not see records added by an
        // earlier one.
        StandInServer.reset();
        runner = new AppRunner().start();
    }

    /** Logs in as that user (password abc123) and opens the me tab of the main screen. */
    private MainActivity meTab(String account) throws Exception {
        // Fills the account and the shared password, then clicks login and waits up to 10 s for
        // the screen that login starts. A null there fails the assertion before the cast.
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        Intent next = runner.nextStarted(10000);
        assertNotNull(next);
        MainActivity main = (MainActivity) runner.open(next);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("POSITION_ME");
        // Lets the tab switched to POSITION_ME just above run its pending work before the caller
        // taps its rows.
        runner.idle();
        return main;
    }

    /**
     * True once the list has an adapter with exactly count rows within 10 s. The null check covers
     * lists whose adapter is set only when the data arrives. A list that grows past count and
     * stays there also ends as false.
     */
    private boolean listed(final AdapterView<?> list, final int count) throws Exception {
        return runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /**
     * Builds the bonus record by joining strings, so school and status must not hold quotes.
     * schoolChildNum is fixed at 20 for every bonus.
     */
    private static void addBonus(long userId, String school, int bonus, String status) {
        StandInServer.add("user/bonus", "{\"userId\":" + userId + ",\"schoolName\":\"" + school + "\",\"bonus\":" + bonus
                + ",\"schoolChildNum\":20,\"status\":\"" + status + "\"}");
    }

    /**
     * Looks the view up once and then polls its text for an exact match, so another number format,
     * such as 30 for 30.00, fails.
     */
    private static boolean shows(final Activity screen, int id, final String text, AppRunner runner) throws Exception {
        final TextView view = (TextView) screen.findViewById(id);
        return runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void walletShowsTheMoneyOfTheCheckedBonuses() throws Exception {
        long user = StandInServer.addUser("13800000004", "abc123", "李妈妈", 1);
        MainActivity main = meTab("13800000004");
        LoginFlowTest.assertTabLooks((TabHost) main.findViewById(android.R.id.tabhost));
        // Bonuses are stored after login and before the wallet opens, so the wallet must read them
        // when it opens.
        addBonus(user, "阳光幼儿园", 30, "CHECK_SUCCESS");
        addBonus(user, "月亮幼儿园", 50, "CHECK");

        AppRunner.tap(main.findViewById(R.id.me_wallet_layout));
        Intent next = runner.nextStarted(3000);
        assertEquals(UserWalletActivity.class.getName(), next.getComponent().getClassName());
        Activity wallet = runner.open(next);
        // 30.00 counts only the CHECK_SUCCESS bonus of 30. The 50 still in CHECK is left out, so a
        // sum of 80.00 would fail.
        assertTrue(shows(wallet, R.id.mWalletMoney, "30.00", runner));
    }

    @Test
    @Config(application = TeacherApplication.class)
    public void recommendShowsTheBonusAndListsTheRecommendedSchools() throws Exception {
        long user = StandInServer.addUser("13800000005", "abc123", "王老师", 2);
        MainActivity main = meTab("13800000005");
        addBonus(user, "阳光幼儿园", 30, "CHECK_SUCCESS");
        addBonus(user, "月亮幼儿园", 50, "CHECK");

        AppRunner.tap(main.findViewById(R.id.me_recommend_layout));
        Intent next = runner.nextStarted(3000);
        assertEquals(RecommendSchoolActivity.class.getName(), next.getComponent().getClassName());
        Activity recommend = runner.open(next);
        // stockBonus shows 30 without decimals, again only the CHECK_SUCCESS bonus.
        assertTrue(shows(recommend, R.id.stockBonus, "30", runner));
        // 我的推荐 offers the share channels
        recommend.findViewById(R.id.myRecommendContiner).performClick();
        // The share dialog is read as the latest dialog Robolectric recorded. It is dismissed so a
        // later latest-dialog lookup cannot return it.
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share.findViewById(R.id.shareGridView));
        share.dismiss();

        recommend.findViewById(R.id.mRecommendBtn).performClick();
        next = runner.nextStarted(3000);
        assertEquals(RecommendSchoolListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = runner.open(next);
        // The grid's adapter is wrapped for header and footer views. Unwrapping it leaves only the
        // bonus rows, so the count of 2 covers both records whatever their status.
        final ListAdapter bonuses = ((WrapperListAdapter) ((AdapterView<?>) list.findViewById(R.id.mGridView)).getAdapter()).getWrappedAdapter();
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bonuses.getCount() == 2;
            }
        }));
        // 月亮幼儿园, the bonus stored second, is expected as the first row.
        assertEquals("月亮幼儿园", ((UserBonus) bonuses.getItem(0)).schoolName);
        // With rows present, the empty container must stay hidden.
        assertEquals(View.GONE, list.findViewById(R.id.emptyContainer).getVisibility());
    }

    @Test
    public void schoolEntryFindsASchoolAndAsksToJoinAClassForTheChild() throws Exception {
        long user = StandInServer.addUser("13800000006", "abc123", "张妈妈", 1);
        // motherId ties the child to the logged-in user, and the class's schoolId ties 小一班 to the
        // school the search finds.
        long child = StandInServer.add("child", "{\"displayName\":\"张小宝\",\"motherId\":" + user + "}");
        long school = StandInServer.add("school", "{\"name\":\"阳光幼儿园\",\"address\":\"长江路1号\"}");
        StandInServer.add("school/class", "{\"className\":\"小一班\",\"schoolId\":" + school + "}");
        MainActivity main = meTab("13800000006");

        // 我的幼儿园: the only child has no school yet, so the search opens for it
        AppRunner.tap(main.findViewById(R.id.me_school_layout));
        Intent next = runner.nextStarted(3000);
        assertEquals(SearchSchoolActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the id of the only child, which the school row picks without asking.
        assertEquals(child, next.getLongExtra("mChildId", 0));
        Activity search = runner.open(next);
        ListView schools = (ListView) search.findViewById(R.id.mRecommendList);
        assertTrue(listed(schools, 1));
        // A click at position 0 with no view is enough to run the list's item listener.
        schools.performItemClick(null, 0, 0);
        next = runner.nextStarted(3000);
        assertEquals(SchoolCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(school, next.getLongExtra("mSchoolId", 0));

        final Activity card = runner.open(next);
        // The one-slot array lets the anonymous Callable hand the caught intent back to the test.
        final Intent[] bind = new Intent[1];
        // The click sits inside the poll, so it is repeated until it starts a screen. The test
        // therefore does not depend on when the card finishes loading. nextStarted(0) checks
        // without waiting.
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                card.findViewById(R.id.mJoinSchoolBtn).performClick();
                bind[0] = runner.nextStarted(0);
                return bind[0] != null;
            }
        }));
        assertEquals(BindClassActivity.class.getName(), bind[0].getComponent().getClassName());
        Activity classes = runner.open(bind[0]);
        ListView list = (ListView) classes.findViewById(R.id.lv_class);
        assertTrue(listed(list, 1));
        list.performItemClick(null, 0, 0);
        // The idle lets the class row's click raise its dialog. The next line presses the dialog's
        // positive button to confirm the join.
        runner.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final long childId = child;
        // The join shows on the server as classChildStatus 1 in the child's stored record.
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInServer.get(childId).contains("\"classChildStatus\":1");
            }
        }));
        // The stored record is the failure message, so a mismatch shows what was written.
        assertTrue(StandInServer.get(childId), StandInServer.get(childId).contains("\"className\":\"小一班\""));
    }

    @Test
    public void feedbackAndFansRowsOpenTheirScreens() throws Exception {
        StandInServer.addUser("13800000008", "abc123", "李妈妈", 1);
        MainActivity main = meTab("13800000008");
        AppRunner.tap(main.findViewById(R.id.me_feedback_layout));
        // Feedback is checked only by the class it starts. The fans row must also set
        // startWithFans, which reads as false when missing.
        assertEquals(HelpAndFeedBackActivity.class.getName(), runner.nextStarted(3000).getComponent().getClassName());
        AppRunner.tap(main.findViewById(R.id.mFollowMeLayout));
        Intent fans = runner.nextStarted(3000);
        assertEquals(UserAttentionActivity.class.getName(), fans.getComponent().getClassName());
        assertTrue(fans.getBooleanExtra("startWithFans", false));
    }

    @Test
    public void levelPageOpensInTheWebViewAndItsNativeLinkOpensTheSchoolCard() throws Exception {
        StandInServer.addUser("13800000007", "abc123", "李妈妈", 1);
        MainActivity main = meTab("13800000007");

        AppRunner.tap(main.findViewById(R.id.mFollowMeExpLayout));
        Intent next = runner.nextStarted(3000);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity web = runner.open(next);
        WebView page = ((ProgressedWebView) web.findViewById(R.id.webView)).webView;
        String level = shadowOf(page).getLastLoadedUrl();
        // The level page must load from the server's host and its current port, so the check
        // follows whatever port the server took.
        assertTrue(level, level.startsWith("http://" + StandInServer.HOST + ":" + StandInServer.port() + "/xieyi/level.html"));

        // a link of the page that calls the app: 校园轶事 of school 7
        String call = level + "#torvafen_native_call:" + Uri.encode("{\"action\":\"kinderArchive\",\"content\":\"7\"}");
        // Hands the page's client a URL whose fragment carries the JSON call. The app is expected
        // to open the school card for content 7 instead of loading the URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call);
        next = runner.nextStarted(3000);
        assertEquals(SchoolCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getLongExtra("mSchoolId", 0));
        // The last loaded URL is still the level page, so the native call did not navigate the
        // WebView.
        assertEquals(level, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPageThatFailsShowsTheRetryInPlaceOfThePage() throws Exception {
        StandInServer.addUser("13800000008", "abc123", "周妈妈", 1);
        AppRunner.tap(meTab("13800000008").findViewById(R.id.mFollowMeExpLayout));
        Activity web = runner.open(runner.nextStarted(3000));
        WebView page = ((ProgressedWebView) web.findViewById(R.id.webView)).webView;
        TextView error = (TextView) web.findViewById(R.id.urlLoadError);
        assertTrue(page.isShown() && !error.isShown());
        String level = shadowOf(page).getLastLoadedUrl();

        // Reports a load error, code -2, for the level URL through the page's client. The idle
        // then lets the screen swap the page for the retry text.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", level);
        runner.idle();
        assertTrue(error.isShown() && !page.isShown());
        assertEquals(web.getString(R.string.loaded_fail), error.getText().toString());
        // Loading about:blank first means the final URL check passes only if tapping the retry
        // text loads the level page again.
        page.loadUrl("about:blank");
        AppRunner.tap(error);
        assertTrue(page.isShown() && !error.isShown());
        assertEquals(level, shadowOf(page).getLastLoadedUrl());
    }
}
