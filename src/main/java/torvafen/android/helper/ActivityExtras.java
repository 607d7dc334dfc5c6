/*
 * Reads an int extra from the activity's launching intent, or zero when it is absent.
 */
package torvafen.android.helper;

import android.app.Activity;

public final class ActivityExtras {
    public static int getIntExtra(String key, Activity activity) {
        return activity.getIntent().getIntExtra(key, 0);
    }
}
