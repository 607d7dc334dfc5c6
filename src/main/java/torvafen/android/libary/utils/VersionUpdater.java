package torvafen.android.libary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.libary.utils.upgrade.UpgradePrefs;

/**
 * Runs once per start, from BaseApplication. When the installed version differs from the one the
 * last start saw (first start, or an upgrade was installed), the package downloaded for that
 * upgrade is dropped, and the launcher shows the guide.
 */
public final class VersionUpdater {

    private static final String PREF_NAME = "preference.app.installed";
    private static final String VERSION_CODE_KEY = "installed_version_code";

    private static boolean versionChanged;

    public static void checkUpdate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int versionCode = AppEnvironment.getVersionCode(context);
        versionChanged = prefs.getInt(VERSION_CODE_KEY, -1) != versionCode;
        if (versionChanged) {
            UpgradePrefs upgradePrefs = new UpgradePrefs(context);
            String path = upgradePrefs.getNewVersionPath();
            if (path != null) {
                new File(path).delete();
                upgradePrefs.setNewVersionPath(null);
            }
            upgradePrefs.setHasNewVersion(false);
            prefs.edit().putInt(VERSION_CODE_KEY, versionCode).apply();
        }
    }

    /**
     * True when this start is the first of the installed version.
     */
    public static boolean isVersionChanged() {
        return versionChanged;
    }
}
