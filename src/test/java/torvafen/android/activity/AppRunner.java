package torvafen.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.PointApp;
import torvafen.android.service.AppService;

/**
 * Runs the app's screens under Robolectric the way the device would: points the app at the server
 * stand-in, creates AppService and hands its binder to every bindService (Robolectric binds no
 * service by itself), opens the screen that each startActivity names and destroys the screens
 * that finish.
 */
public final class AppRunner {

    final Application app = RuntimeEnvironment.getApplication();
    AppService service;
    /** The open screens; one that finishes is destroyed, as the system would. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

    /** Starts the stand-in, points the app at it and creates the service. */
    AppRunner start() throws Exception {
        PointApp.start(app);
        service = Robolectric.buildService(AppService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class),
                service.onBind(new Intent(app, AppService.class)));
        return this;
    }

    /** Opens the activity that the intent names, as the system would resolve it. */
    Activity open(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        String name;
        if (component != null) {
            name = component.getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalStateException("no activity for " + intent);
            }
            name = info.activityInfo.name;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /** The next screen the app started, or null when none started within the time given. */
    Intent nextStarted(long millis) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(millis, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Runs the main looper, letting the app's background requests answer, until the condition holds. */
    boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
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

    /**
     * Taps the view as a finger does: fails unless it is shown, has a size and its middle lies in
     * its window (a test scrolls to it first); a view that isn't clickable leaves the tap to its
     * nearest clickable parent.
     */
    public static void tap(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("can't tap " + view.getResources().getResourceEntryName(view.getId())
                    + (view.isShown() ? ": it has no size" : ": it isn't shown"));
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        if (x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight()) {
            throw new AssertionError("can't tap " + (view.getId() == View.NO_ID ? view : view.getResources().getResourceEntryName(view.getId()))
                    + ": its middle (" + x + ", " + y + ") lies outside its window");
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /**
     * Drags a finger from the view's middle by dy pixels (up when negative) in small moves, through
     * the window, so each parent sees the drag as on a device (after the frames that end what
     * moves by frames); the middle must lie in the window.
     */
    public static void drag(View view, int dy) {
        frames(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        if (!view.isShown() || y < 0 || y >= window.getHeight()) {
            throw new AssertionError("can't drag from " + view + ": its middle isn't shown in its window");
        }
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the view's window frame by frame for half a second, so what moves by frames (a pager's smooth scroll) ends. */
    public static void frames(View view) {
        View window = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /**
     * Scrolls each scrolling part that holds the view until the view shows, as a finger drags it in:
     * a list or grid is dragged until the view's middle lies in it.
     */
    public static void scrollTo(View view) {
        int[] at = new int[2], list = new int[2];
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            for (int i = 0; parent instanceof AbsListView && i < 10; i++) {
                view.getLocationInWindow(at);
                ((View) parent).getLocationInWindow(list);
                int off = at[1] + view.getHeight() / 2 - list[1] - ((View) parent).getHeight() / 2;
                if (Math.abs(off) < ((View) parent).getHeight() / 2) {
                    break;
                }
                ((AbsListView) parent).scrollListBy(off);
            }
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast (ToastHelper shows its text in its own view). */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.title_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> screen : new ArrayList<ActivityController<? extends Activity>>(screens)) {
            if (screen.get().isFinishing()) {
                screens.remove(screen);
                screen.pause().stop().destroy();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The screen's class and the texts of its visible views, in layout order. */
    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        if (activity.getTitle() != null && activity.getTitle().length() > 0) {
            out.append("  [").append(activity.getTitle()).append(']');
        }
        out.append('\n');
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
