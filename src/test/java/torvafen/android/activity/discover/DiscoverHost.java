package torvafen.android.activity.discover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.PointApp;
import server.StandInServer;
import torvafen.android.activity.R;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.libary.types.Intents;
import torvafen.android.service.AppService;

/**
 * The discover and baby show screens as the app reaches them: the server stand-in, AppService bound
 * for every screen, a user logged in through the service, and the main screen with its tabs (the
 * first tab is the baby show of the parent version, the discover tab is fragment.TopicFragment).
 */
public final class DiscoverHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public IServiceAIDL binder;
    public long userId;
    public Activity main;

    /** Starts the stand-in and the service and logs the user (userType 1 parent, 2 teacher) in. */
    public DiscoverHost start(String name, int userType) throws Exception {
        return prepare(name, userType).login();
    }

    /** Starts the stand-in and the service and adds the user, not logged in yet. */
    public DiscoverHost prepare(String name, int userType) throws Exception {
        PointApp.start(app);
        StandInServer.reset();
        AppService service = Robolectric.buildService(AppService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class),
                service.onBind(new Intent(app, AppService.class)));
        binder = IServiceAIDL.Stub.asInterface(service.onBind(new Intent(app, AppService.class)));
        userId = StandInServer.addUser("13800000031", "abc123", name, userType);
        return this;
    }

    /** Logs the user in through the service. */
    public DiscoverHost login() throws Exception {
        binder.login("13800000031", "abc123", null, LoginType.USER_LOGIN, null, null);
        if (!waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginDao.getInstance().getUserProfile() != null
                        && LoginDao.getInstance().getUserProfile().getId() == userId;
            }
        })) {
            throw new AssertionError("not logged in");
        }
        return this;
    }

    /** Opens the main screen as the login screen does, on the tab of that tag (POSITION_...). */
    public <T extends Fragment> T tab(String tag, final Class<T> type) throws Exception {
        if (main == null) {
            main = open(Activity.class, Intents.getMainIntent());
        }
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        final T[] found = (T[]) new Fragment[1];
        if (!waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), type);
                return found[0] != null && found[0].getView() != null;
            }
        })) {
            throw new AssertionError("no " + type.getSimpleName() + " on tab " + tag + " among "
                    + ((FragmentActivity) main).getSupportFragmentManager().getFragments());
        }
        return found[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        if (fragments == null) {
            return null;
        }
        for (Fragment f : fragments) {
            if (f == null) {
                continue;
            }
            if (type.isInstance(f)) {
                return (T) f;
            }
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Opens the activity that the intent names, as the system would resolve it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Class<T> expected, Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return expected.cast(activity);
    }

    /** Opens the screen that the app started last, checking that it is of that class. */
    public <T extends Activity> T openNext(Class<T> expected) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        if (next[0] == null) {
            throw new AssertionError("no screen started");
        }
        if (next[0].getComponent() != null && !next[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        return open(expected, next[0]);
    }

    /** The screen that the app started last, or null. */
    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper, letting the app's short delays (postDelayed) pass. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** Runs the main looper, where the app's requests answer, until the condition holds (30 s at most). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Waits until some view under root shows the text (within its own). */
    public static boolean waitForText(final View root, final String text) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(root, text) != null;
            }
        });
    }

    /** The first TextView under root whose text holds the text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows a view of that id, and returns it. */
    public static View waitForView(final Activity activity, final int id) throws Exception {
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = activity.findViewById(id);
                return found[0] != null;
            }
        });
        if (found[0] == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return found[0];
    }

    /** The row of the list (drawn by its adapter) that shows the text, or null. */
    public static View row(android.widget.AdapterView<?> list, String text) {
        android.widget.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && withText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** Waits until a row of the list shows the text, and returns that row. */
    public static View waitForRow(final android.widget.AdapterView<?> list, final String text) throws Exception {
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = row(list, text);
                return found[0] != null;
            }
        });
        if (found[0] == null) {
            throw new AssertionError("no row shows " + text);
        }
        return found[0];
    }

    /** Waits until the list shows, among the rows laid out on the screen, one with the text, and returns it. */
    public static View waitForShownRow(final android.view.ViewGroup list, final String text) throws Exception {
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                    found[0] = withText(list.getChildAt(i), text) != null ? list.getChildAt(i) : null;
                }
                return found[0] != null;
            }
        });
        if (found[0] == null) {
            throw new AssertionError("no row on the screen shows " + text);
        }
        return found[0];
    }

    /** The text of the last toast (ToastHelper shows it in its own view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.title_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
