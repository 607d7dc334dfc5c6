package torvafen.android.activity.classgroup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import server.PointApp;
import server.StandInServer;
import torvafen.android.activity.R;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.libary.types.Uris;
import torvafen.android.service.AppService;

/**
 * The class-group screens as the app reaches them: the server stand-in, AppService bound for
 * every screen, and a user logged in through the service with one class.
 */
public final class ClassGroupHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public IServiceAIDL binder;
    public long userId;
    public long classId;
    /** The class's teacher, when the parent is the one logged in. */
    public long teacherId;

    /** Starts the stand-in and the service; a teacher (userType 2) with the class "大一班". */
    public ClassGroupHost start() throws Exception {
        startService();
        userId = StandInServer.addUser("13800000021", "abc123", "王老师", 2);
        classId = StandInServer.add("school/class", "{\"className\":\"大一班\",\"schoolId\":1,\"teacherId\":" + userId + "}");
        return login("13800000021", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginDao.getInstance().getUserProfile() != null && Uris.getCurrentClass() == classId;
            }
        });
    }

    /** Starts the stand-in and the service; a parent (userType 1) with no class, and a child if named. */
    public ClassGroupHost startParent(String childName) throws Exception {
        startService();
        userId = StandInServer.addUser("13800000022", "abc123", "小明爸爸", 1);
        final int children = childName == null ? 0 : 1;
        if (childName != null) {
            StandInServer.add("child", "{\"displayName\":\"" + childName + "\",\"fatherId\":" + userId + "}");
        }
        return login("13800000022", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ChildProfile> mine = LoginDao.getInstance().getChildren();
                return LoginDao.getInstance().getUserProfile() != null && LoginDao.getInstance().getUserProfile().getId() == userId
                        && (mine == null ? 0 : mine.size()) == children;
            }
        });
    }

    /** Starts the stand-in and the service; the teacher's class (see start) with the parent's child 小明 in it, the parent logged in. */
    public ClassGroupHost startParentInClass() throws Exception {
        startService();
        teacherId = StandInServer.addUser("13800000021", "abc123", "王老师", 2);
        classId = StandInServer.add("school/class", "{\"className\":\"大一班\",\"schoolId\":1,\"teacherId\":" + teacherId + "}");
        userId = StandInServer.addUser("13800000022", "abc123", "小明爸爸", 1);
        StandInServer.add("child", "{\"displayName\":\"小明\",\"fatherId\":" + userId + ",\"classId\":" + classId + "}");
        return login("13800000022", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginDao.getInstance().getUserProfile() != null && LoginDao.getInstance().getUserProfile().getId() == userId
                        && Uris.getCurrentClass() == classId;
            }
        });
    }

    private ClassGroupHost login(String account, Callable<Boolean> loggedIn) throws Exception {
        binder.login(account, "abc123", null, LoginType.USER_LOGIN, null, null);
        if (!waitFor(loggedIn)) {
            throw new AssertionError("not logged in");
        }
        return this;
    }

    private void startService() throws Exception {
        PointApp.start(app);
        StandInServer.reset();
        AppService service = Robolectric.buildService(AppService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class),
                service.onBind(new Intent(app, AppService.class)));
        binder = IServiceAIDL.Stub.asInterface(service.onBind(new Intent(app, AppService.class)));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen that the app started last, or null. */
    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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

    public static boolean waitUntilFinishing(final Activity activity) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** The text of the last toast (ToastHelper shows it in its own view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.title_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
