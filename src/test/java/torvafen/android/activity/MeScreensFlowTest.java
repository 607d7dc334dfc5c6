/*
 * Checks renaming from the profile screen after setUp logs a parent in through the real login
 * screen against StandInServer. A valid name must reach both the server's user record and the
 * local login row. A blank name must be refused with a toast, leaving the screen open and the
 * server's name unchanged.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.setting.InputChangedNameActivity;
import torvafen.android.activity.setting.UserProfileActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.libary.application.ParentApplication;

/**
 * The me tab's profile screens, logged in through the app's own login screen and
 * run against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class MeScreensFlowTest {

    private AppRunner runner;
    private long userId;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        userId = StandInServer.addUser("13800000002", "abc123", "李妈妈", 1);
        Activity login = runner.open(torvafen.android.libary.types.Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        // Only the fact that a screen started is checked; the tests open the profile screens
        // themselves.
        assertNotNull(runner.nextStarted(10000));
    }

    @Test
    public void profileNameRowRenamesTheUserOnTheServer() throws Exception {
        Activity profile = runner.open(new Intent(runner.app, UserProfileActivity.class));
        // The profile's name row must start the rename screen as the next screen.
        AppRunner.tap(profile.findViewById(R.id.layout_profile_name));
        Intent next = runner.nextStarted(3000);
        assertEquals(InputChangedNameActivity.class.getName(), next.getComponent().getClassName());

        final Activity rename = runner.open(next);
        ((EditText) rename.findViewById(R.id.text_input_name)).setText("李小妈");
        rename.findViewById(R.id.complete_button).performClick();
        // The rename screen finishing is the signal to wait for before reading the server and the
        // database.
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rename.isFinishing();
            }
        }));
        // The server's user record, looked up by the id addUser returned, must hold the new name
        // in its JSON.
        assertTrue(StandInServer.get(userId).contains("\"displayName\":\"李小妈\""));
        // The stored login row (id 1), read back from the database, holds the new name too.
        assertEquals("李小妈", LoginDao.getInstance().getById(1L).getUserProfile().getDisplayName());
    }

    @Test
    public void blankNameIsRefusedAndNothingIsSent() throws Exception {
        Activity rename = runner.open(new Intent(runner.app, InputChangedNameActivity.class));
        ((EditText) rename.findViewById(R.id.text_input_name)).setText("   ");
        rename.findViewById(R.id.complete_button).performClick();
        runner.idle();
        assertEquals(rename.getString(R.string.prompt_for_check_name_empty), AppRunner.latestToast());
        assertFalse(rename.isFinishing());
        // The server record still holds the name given in setUp, so no rename reached it.
        assertTrue(StandInServer.get(userId).contains("\"displayName\":\"李妈妈\""));
    }
}
