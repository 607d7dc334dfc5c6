package torvafen.android.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.PointApp;
import server.StandInServer;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.service.AppService;

/**
 * The app's service as the screens reach it: the server stand-in, AppService with its modules, and
 * the IServiceAIDL binder that BaseActivity gets from bindService.
 */
final class ServiceHost {

    final Application app = RuntimeEnvironment.getApplication();
    AppService service;
    IServiceAIDL binder;

    ServiceHost start() throws Exception {
        PointApp.start(app);
        StandInServer.reset();
        service = Robolectric.buildService(AppService.class).create().get();
        binder = IServiceAIDL.Stub.asInterface(service.onBind(new Intent(app, AppService.class)));
        return this;
    }

    /** Logs in through the binder and waits until the login and the sync that follows are done. */
    void login(String account, String password, Callable<Boolean> synced) throws Exception {
        binder.login(account, password, null, LoginType.USER_LOGIN, null, null);
        if (!waitFor(10000, synced)) {
            throw new AssertionError("not synced after login: " + account);
        }
    }

    /** Runs the main looper, where the app's requests answer, until the condition holds. */
    static boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
