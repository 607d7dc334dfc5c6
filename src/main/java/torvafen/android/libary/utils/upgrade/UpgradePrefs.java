/*
 * Wraps one private SharedPreferences file that holds update state: the auto upgrade switch, the
 * new version's code, path, size text, byte length, URL and flags, plus the last login time.
 * Setters use apply, so disk writes happen asynchronously while reads on the same object see new
 * values at once.
 */
package torvafen.android.libary.utils.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

public final class UpgradePrefs {

    private final String prefName = "preference.app.version";
    private String autoUpgradeKey = "is_auto_upgrade";
    private String newVersionPathKey = "new_version_path";
    private String newVersionSizeKey = "new_version_size";

    /**
     * Public key names let other classes read these entries through prefs directly.
     */
    public String newVersionLengthKey = "new_version_length";

    public String updateUrlKey = "new_version_url";

    public String forceUpgradeKey = "new_force_upgrade";
    /** UpgradeModule writes the force flag under this name; VersionUpdateDialog reads forceUpgradeKey */
    public String mandatoryKey = forceUpgradeKey;
    private String newVersionCodeKey = "new_version_code";
    private String hasNewVersionKey = "has_new_version";
    private final String loginTimeKey = "last_login_time";

    /**
     * Both fields refer to the same SharedPreferences object.
     */
    public SharedPreferences prefs, preferences;

    public UpgradePrefs(Context context) {
        preferences = prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public final int getNewVersionCode() {
        // Reads the entry named NEW_VERSION_CODE, or 0 when it is unset; the download tasks build
        // the package file name from this value.
        return prefs.getInt("NEW_VERSION_CODE", 0);
    }

    public final boolean isAutoUpgrade() {
        return prefs.getBoolean(autoUpgradeKey, false);
    }

    public final void setAutoUpgrade(boolean isAutoUpgrade) {
        prefs.edit().putBoolean(autoUpgradeKey, isAutoUpgrade).apply();
    }

    public final void setNewVersionPath(String path) {
        prefs.edit().putString(newVersionPathKey, path).apply();
    }

    public final String getNewVersionPath() {
        // Null until a download has recorded a path; the download tasks check for null before
        // touching the old file.
        return prefs.getString(newVersionPathKey, null);
    }

    public final void setNewVersionSize(String size) {
        prefs.edit().putString(newVersionSizeKey, size).apply();
    }

    public final void setNewVersionLength(int length) {
        prefs.edit().putInt(newVersionLengthKey, length).apply();
    }

    public final String getNewVersionUrl() {
        return prefs.getString(updateUrlKey, null);
    }

    public final void setHasNewVersion(boolean hasNew) {
        prefs.edit().putBoolean(hasNewVersionKey, hasNew).apply();
    }

    public final boolean hasNewVersion() {
        return prefs.getBoolean(hasNewVersionKey, false);
    }

    public final void setLastLoginTime(long time) {
        prefs.edit().putLong(loginTimeKey, time).apply();
    }

    public final long getLastLoginTime() {
        // Returns 0 when no time has been stored.
        return prefs.getLong(loginTimeKey, 0L);
    }
}
