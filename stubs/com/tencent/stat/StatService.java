// Stand-in for Tencent MTA analytics (com.tencent.stat, not served by any registry). Events are
// written to the log instead of being sent to the analytics service.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

/**
 * startStatService ignores its key and version and always reports success, unlike MTA. Events
 * reach Log.d only after that call and setDebugEnable(true); otherwise they are dropped.
 */
public final class StatService {
    private static final String TAG = "StatService";
    private static boolean started;

    private StatService() {
    }

    public static boolean startStatService(Context context, String appKey, String sdkVersion) {
        started = true;
        return true;
    }

    public static void onResume(Context context) {
        log("resume", context == null ? null : context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause", context == null ? null : context.getClass().getSimpleName());
    }

    public static void trackBeginPage(Context context, String page) {
        log("begin page", page);
    }

    public static void trackEndPage(Context context, String page) {
        log("end page", page);
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        log("event " + eventId, args == null ? null : java.util.Arrays.toString(args));
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        log("event " + eventId, String.valueOf(properties));
    }

    private static void log(String what, String detail) {
        if (StatConfig.debugEnable && started) {
            Log.d(TAG, what + ": " + detail);
        }
    }
}
