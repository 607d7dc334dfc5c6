package torvafen.android.libary.utils;

import torvafen.android.libary.utils.upgrade.AppEnvironment;

/**
 * The app's environment: true while it runs against a test server rather than the product one
 * (UrisServerDefine).
 */
public final class AppConfig {

    public static boolean isTestEnvironment() {
        return AppEnvironment.isTestEnvironment();
    }
}
