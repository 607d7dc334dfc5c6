/*
 * Logs a parent in through the login screen and opens the main screen on its me tab. From there
 * the tests walk the password change, phone number change, about page's dial, cache clearing,
 * version download, collection list and missing-picture tip. Each screen is reached by tapping and
 * then taking the intent it started, which opened() checks names the expected activity before
 * opening it. Server-side effects are checked against StandInServer directly: logsIn posts to its
 * login endpoint, and its user record shows the stored phone number.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.WrapperListAdapter;

import com.torvafen.http.model.BookListDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.me.MyCollectionActivity;
import torvafen.android.activity.picturebook.PlayHistoryActivity;
import torvafen.android.activity.setting.InputChangedPwdActivity;
import torvafen.android.activity.setting.PhoneNumberUpdateActivity;
import torvafen.android.activity.setting.UserProfileActivity;
import torvafen.android.activity.setting.UserSettingActivity;
import torvafen.android.db.GlobalSettings;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.types.Intents;

/**
 * The me tab's password, phone number, about and collection entries, from the main screen that
 * login opens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class SettingsFlowTest {

    /**
     * The login account, which is also the phone number the account starts with.
     */
    private static final String ACCOUNT = "13800000021";

    private AppRunner runner;
    /**
     * The id StandInServer gives the parent, used to read the user's record and to tie favourites
     * to the user.
     */
    private long userId;
    /**
     * The main screen opened after login and switched to the me tab; every test starts its taps
     * here.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        userId = StandInServer.addUser(ACCOUNT, "abc123", "李妈妈", 1);
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        Intent next = runner.nextStarted(10000);
        assertNotNull(next);
        // The intent login started is opened as the main screen; a cast failure here means login
        // led elsewhere.
        main = (MainActivity) runner.open(next);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("POSITION_ME");
        // Runs pending main-thread work so the me tab's views are in place before the tests tap
        // them.
        runner.idle();
    }

    private Activity opened(Class<? extends Activity> type) throws Exception {
        // Fails unless a screen was started within 3 seconds and it is of the expected type.
        Intent next = runner.nextStarted(3000);
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return runner.open(next);
    }

    /** The profile's row, opened from the me tab's avatar. */
    private Activity profileRow(int row, Class<? extends Activity> type) throws Exception {
        // The avatar opens the profile, and the given profile row opens the screen of the given
        // type.
        AppRunner.tap(main.findViewById(R.id.mUserCapture));
        AppRunner.tap(opened(UserProfileActivity.class).findViewById(row));
        return opened(type);
    }

    private boolean finishes(final Activity screen, long millis) throws Exception {
        return runner.waitFor(millis, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Whether the stand-in lets the account log in with that password. */
    private static boolean logsIn(String account, String password) throws Exception {
        // The request JSON is built by concatenation, so an account or password holding a quote or
        // backslash would break it; the tests pass only digits and letters.
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + StandInServer.HOST + ":"
                + StandInServer.port() + "/api/rest/v4/login").openConnection();
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"account\":\"" + account + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Only a 200 counts as logged in; any other status, such as a refused password, gives
        // false.
        return http.getResponseCode() == 200;
    }

    @Test
    public void passwordIsChangedOnlyWithTheCurrentOne() throws Exception {
        Activity change = profileRow(R.id.layout_profile_password, InputChangedPwdActivity.class);
        ((EditText) change.findViewById(R.id.text_input_current_pwd)).setText("wrong1");
        ((EditText) change.findViewById(R.id.text_input_pwd)).setText("xyz789");
        ((EditText) change.findViewById(R.id.text_confirm_pwd)).setText("xyz789");
        change.findViewById(R.id.complete_button).performClick();
        // Read before submitting so the toast can be compared with the app's own string.
        final String refused = change.getString(R.string.prompt_for_old_pwd_invalid);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refused.equals(AppRunner.latestToast());
            }
        }));
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.text_input_current_pwd)).setText("abc123");
        change.findViewById(R.id.complete_button).performClick();
        assertTrue(finishes(change, 10000));
        // Both checks go to the server: the new password works and the old one is refused.
        assertTrue(logsIn(ACCOUNT, "xyz789"));
        assertFalse(logsIn(ACCOUNT, "abc123"));
    }

    @Test
    public void phoneNumberMovesWithTheCodeSentToIt() throws Exception {
        Activity change = profileRow(R.id.layout_profile_phone, PhoneNumberUpdateActivity.class);
        ((EditText) change.findViewById(R.id.reset_text_phone_number)).setText("13900000021");
        change.findViewById(R.id.reset_button_activation_code).performClick();
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server sends the code, not the test, so the wait lasts until StandInServer
                // holds a code for the new number.
                return StandInServer.code("13900000021") != null;
            }
        }));
        String code = StandInServer.code("13900000021");
        ((EditText) change.findViewById(R.id.reset_text_pwd)).setText("abc123");
        ((EditText) change.findViewById(R.id.reset_text_activation_code)).setText(code.equals("000000") ? "111111" : "000000");
        change.findViewById(R.id.reset_complete_step_button).performClick();
        // A wrong code keeps the screen open for the 2 seconds, and the record still holds the old
        // number.
        assertFalse(finishes(change, 2000));
        assertTrue(StandInServer.get(userId).contains("\"cellphone\":\"" + ACCOUNT + "\""));

        ((EditText) change.findViewById(R.id.reset_text_activation_code)).setText(code);
        change.findViewById(R.id.reset_complete_step_button).performClick();
        // With the real code the screen closes and the user's record holds the new number.
        assertTrue(finishes(change, 10000));
        assertTrue(StandInServer.get(userId).contains("\"cellphone\":\"13900000021\""));
    }

    @Test
    public void aboutDialsTheDigitsOfTheNumberShown() throws Exception {
        AppRunner.tap(main.findViewById(R.id.mSettingButton));
        AppRunner.tap(opened(UserSettingActivity.class).findViewById(R.id.layout_about_us));
        Activity about = opened(AboutUsActivity.class);
        about.findViewById(R.id.tel_to_us).performClick();
        Intent dial = runner.nextStarted(3000);
        // The about page's number must be dialled, not called, as a tel: URI holding only its
        // digits.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    @Test
    public void clearCacheSaysTheCacheIsCleared() throws Exception {
        AppRunner.tap(main.findViewById(R.id.mSettingButton));
        final Activity settings = opened(UserSettingActivity.class);
        AppRunner.tap(settings.findViewById(R.id.layout_clear_cache));
        // The success toast is awaited for up to 10 seconds rather than checked at once.
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.getString(R.string.clear_cache_succeed).equals(AppRunner.latestToast());
            }
        }));
    }

    @Test
    public void newVersionIsDownloadedIntoTheAppsOwnFolderAndOffered() throws Exception {
        // the stand-in serves any .html path; its page stands in for the package
        StandInServer.add("version", "{\"version\":\"2.0\",\"revision\":2,\"minSupport\":0,\"relativePath\":\"/app/parent.html\"}");
        AppRunner.tap(main.findViewById(R.id.mSettingButton));
        AppRunner.tap(opened(UserSettingActivity.class).findViewById(R.id.setting_version_layout));
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // ProgressDialog extends AlertDialog, so it is ruled out explicitly; the wait is
                // for the offer to update, not for the download's progress.
                return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
            }
        }));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button the file is downloaded and a view intent is started for it.
        Intent install = runner.nextStarted(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(install.getData().getPath());
        // The file must sit directly in the app's files directory and be non-empty, that is,
        // actually written by the download.
        assertEquals(runner.app.getFilesDir(), apk.getParentFile());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void collectionListsTheUsersFavouriteBooks() throws Exception {
        StandInServer.add("reading/book/favorite", "{\"userId\":" + userId + ",\"bookId\":7,\"name\":\"月亮船\"}");
        // A favourite of another user, id userId + 1000, which the list must leave out, so exactly
        // one row shows.
        StandInServer.add("reading/book/favorite", "{\"userId\":" + (userId + 1000) + ",\"bookId\":8,\"name\":\"小熊晚安\"}");
        AppRunner.tap(main.findViewById(R.id.me_collection_layout));
        opened(MyCollectionActivity.class).findViewById(R.id.mFavoriteStoryLayout).performClick();
        final AdapterView<?> list = (AdapterView<?>) opened(PlayHistoryActivity.class).findViewById(R.id.mChildSongLv);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may not be set yet, so null is checked before counting.
                return rows(list) != null && rows(list).getCount() == 1;
            }
        }));
        assertEquals("月亮船", ((BookListDTO) rows(list).getItem(0)).name);
    }

    /** The missing-picture tip comes back a week after it last showed, however often the app starts meanwhile. */
    @Test
    public void pictureTipReturnsAWeekAfterItLastShowed() throws Exception {
        // The start that login led to shows the tip.
        assertNotNull(main.getFragmentManager().findFragmentByTag("dialog_prompt"));
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        // shown six days ago: a start now shows none
        GlobalSettings.setLastTipTime(System.currentTimeMillis() - 6 * day);
        // Six days is under a week, so this start shows no tip.
        MainActivity again = (MainActivity) runner.open(new Intent(runner.app, MainActivity.class));
        assertNull(again.getFragmentManager().findFragmentByTag("dialog_prompt"));
        // two days on (the stored time moved back as the clock moves on), a start shows it again
        GlobalSettings.setLastTipTime(GlobalSettings.getLastTipTime() - 2 * day);
        // The stored time is now 8 days back, past a week, so the tip shows again.
        MainActivity later = (MainActivity) runner.open(new Intent(runner.app, MainActivity.class));
        assertNotNull(later.getFragmentManager().findFragmentByTag("dialog_prompt"));
    }

    private static Adapter rows(AdapterView<?> list) {
        // Unwraps a WrapperListAdapter, such as one adding header or footer views, so the count
        // and items are the list's own rows; a plain adapter is returned as it is.
        Adapter rows = list.getAdapter();
        return rows instanceof WrapperListAdapter ? ((WrapperListAdapter) rows).getWrappedAdapter() : rows;
    }
}
