package torvafen.android.helper.activity;

import android.app.Activity;

/**
 * The screen an AndroidAnnotations subclass injects into its base's activityHelper field
 * (school/CreateSchoolStep*Activity_, SchoolAttendance*Activity_).
 */
public final class ActivityHelper {

    public final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
