// Stand-in for Tencent MTA analytics (com.tencent.stat, not served by any registry): its settings.
package com.tencent.stat;

/**
 * Only debugEnable is ever read, by StatService's logging; the other settings change nothing here,
 * unlike MTA.
 */
public final class StatConfig {
    static boolean debugEnable;
    static boolean autoExceptionCaught = true;
    static int sessionTimeoutMillis = 30000;
    static boolean xgProMode;

    private StatConfig() {
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static void setSessionTimoutMillis(int millis) {
        sessionTimeoutMillis = millis;
    }

    public static void setXGProMode(boolean mode) {
        xgProMode = mode;
    }
}
