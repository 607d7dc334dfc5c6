/*
 * Answers build and environment questions: version name and code from the package manager, a
 * revision number from a bundled properties asset, whether the server setup is a test one, and the
 * file server address.
 */
package torvafen.android.libary.utils.upgrade;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import torvafen.android.libary.application.BaseApplication;
import torvafen.android.libary.types.UrisServerDefine;

public final class AppEnvironment {
    public static String getVersionName(Context context) {
        // Stays "debug" if the package lookup throws.
        String versionName = "debug";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    private static Boolean testEnvCache;

    public static boolean isTestEnvironment() {
        // Computed once on the first call and cached, so later changes to the server definition
        // are not seen.
        if (testEnvCache == null) {
            testEnvCache = !UrisServerDefine.isProductEnv();
        }
        return testEnvCache;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static int getRevision() {
        Properties properties = new Properties();
        int revision = 0;
        // A missing asset or read error leaves revision at 0, and so does an absent REVISION
        // entry.
        try (InputStream in = BaseApplication.getAppContext().getAssets().open("version.properties")) {
            properties.load(in);
            revision = Integer.parseInt(properties.getProperty("REVISION", "0"));
        } catch (IOException ignored) {}

        return revision;
    }

    /**
     * Joins the scheme, the default server address and the HTTP port, with no trailing slash.
     */
    public static String getFileServerUrl() {
        return "http://" + UrisServerDefine.DEFAULT_SERVER_ADDR + ":" + UrisServerDefine.HTTP_PORT;
    }
}
