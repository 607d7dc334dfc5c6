/*
 * Sends analytics calls (custom events, page begin and end, activity pause and resume) to the
 * StatService SDK using the context that init stores. init must run first. Until it has run with a
 * non-null context, isReady drops trackEvent and the page and lifecycle calls without reporting
 * anything, while trackKeyValueEvent and trackEventSimple call the SDK with no such gate. Every
 * SDK call is wrapped so that an exception is only logged. In the test environment init does not
 * start the service but still marks the tracker as initialized.
 */
package torvafen.android.libary.utils;

import android.content.Context;
import android.util.Log;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.Properties;

import torvafen.android.libary.utils.upgrade.AppEnvironment;

public final class AnalyticsTracker {

    public static enum StatEvent {
        user_setting_disable_notif,
        wifi_setting_disable_download,
        login_failed_exception,
        xg_register_error,
        getui_settag_failed,
        common_define
    }

    private static boolean initialized = false;
    private static Context appContext;

    /**
     * Only the first call that arrives with a non-null context takes effect, and later calls
     * return at once. A call with a null context leaves appContext null, so isReady stays false
     * until a later call supplies one. The method is synchronized so two racing calls cannot both
     * configure and start the SDK.
     */
    public synchronized static void init(Context context) {
        if (appContext == null) {
            appContext = context;
        } else {
            return;
        }
        // the statistics service is not started in the test environment
        if (!AppEnvironment.isTestEnvironment()) {
            try {
                // A session ends after 30000 ms, which is 30 seconds, without activity.
                StatConfig.setSessionTimoutMillis(30000);
                StatConfig.setXGProMode(true);
                StatConfig.setDebugEnable(false);
                StatConfig.setAutoExceptionCaught(false);
                StatService.startStatService(appContext, null, "2.0.4");
            } catch (Exception e) {
                Log.e("", "MTA sdk init failed", e);
            }
        }
        // This is set even when the SDK start threw or was skipped, so later calls still reach
        // StatService and rely on their own catch blocks.
        initialized = true;
    }

    /**
     * Both conditions are needed, because initialized alone is true after an init call made with a
     * null context.
     */
    private static boolean isReady() {
        return initialized && appContext != null;
    }

    public static void trackEvent(StatEvent _event, String extra) {
        if (isReady()) {
            try {
                // The event id sent is the enum constant's name, for example
                // "login_failed_exception".
                StatService.trackCustomEvent(appContext, _event.toString(), extra);
            } catch (Exception e) {
                Log.e("", "Event report exception", e);
            }
        }
    }

    public static void reportPause(Context context) {
        if (isReady()) {
            try {
                StatService.onPause(context);
            } catch (Exception e) {
                Log.e("", "Event report exception", e);
            }
        }
    }

    public static void reportResume(Context context) {
        if (isReady()) {
            try {
                StatService.onResume(context);
            } catch (Exception e) {
                Log.e("", "Event report exception", e);
            }
        }
    }

    public static void endPage(Context context, String pageName) {
        if (isReady()) {
            try {
                StatService.trackEndPage(context, pageName);
            } catch (Exception e) {
                Log.e("", "Event report exception", e);
            }
        }
    }

    public static void beginPage(Context context, String pageName) {
        if (isReady()) {
            try {
                StatService.trackBeginPage(context, pageName);
            } catch (Exception e) {
                Log.e("", "Event report exception", e);
            }
        }
    }

    /**
     * Unlike the other reporting methods, this one does not check isReady. A null or empty
     * kvEventName is sent as an empty "name" property instead of leaving the key out.
     */
    public static void trackKeyValueEvent(Context ctx, String kvEventId, String kvEventName) {
        try {
            Properties prop = new Properties();
            if (StringUtils.isEmpty((CharSequence) kvEventName)) {
                prop.setProperty("name", "");
            } else {
                prop.setProperty("name", kvEventName);
            }
            StatService.trackCustomKVEvent(ctx, kvEventId, prop);
        } catch (Exception e) {
            Log.e("", "Event report exception", e);
        }
    }

    public static void trackEventSimple(Context ctx, String kvEventId) {
        // Passing null makes trackKeyValueEvent send the event with an empty "name" property.
        trackKeyValueEvent(ctx, kvEventId, null);
    }
}
