package torvafen.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.VersionDefine;

/**
 * The start command (README): runs the app from its launcher under Robolectric with the real
 * Application of the version, against the server stand-in, and prints each screen that opens
 * (activity and visible texts), following every screen the app starts. The method picks the
 * version; start.account and start.password, when given, are a user that the stand-in then holds
 * (of the version's user type), and the command logs in with it on the login screen:
 *
 *   mvn -B test -Dtest=StartCommand#teacher -Dstart.account=13800000001 -Dstart.password=abc123
 *
 * Not a test: surefire runs it only when -Dtest names it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void parent() throws Exception {
        run();
    }

    @Test
    @Config(application = TeacherApplication.class)
    public void teacher() throws Exception {
        run();
    }

    private void run() throws Exception {
        AppRunner runner = new AppRunner().start();
        String account = System.getProperty("start.account");
        String password = System.getProperty("start.password", "");
        if (account != null) {
            StandInServer.addUser(account, password, account, VersionDefine.getUserType());
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(runner.app, Intents.getLauncher());
        Activity screen = follow(runner, runner.open(launch));
        if (account != null && !Intents.Activity.getMain().equals(screen.getIntent().getAction())) {
            screen = runner.open(Intents.getLoginIntent());
            System.out.println(AppRunner.describe(screen));
            ((EditText) screen.findViewById(R.id.login_account)).setText(account);
            ((EditText) screen.findViewById(R.id.login_password)).setText(password);
            System.out.println("-> login as " + account);
            screen.findViewById(R.id.login_button).performClick();
            follow(runner, screen);
        }
    }

    /** Prints the screen and each screen that it, and they in turn, start; returns the last. */
    private static Activity follow(AppRunner runner, Activity screen) throws Exception {
        while (true) {
            System.out.println(AppRunner.describe(screen));
            Intent next = runner.nextStarted(10000);
            if (next == null) {
                if (AppRunner.latestToast() != null) {
                    System.out.println("  toast: " + AppRunner.latestToast());
                }
                return screen;
            }
            System.out.println("-> " + next);
            try {
                screen = runner.open(next);
            } catch (ClassNotFoundException e) {
                System.out.println("  (" + e.getMessage() + " is not in the build)");
                return screen;
            }
        }
    }
}
