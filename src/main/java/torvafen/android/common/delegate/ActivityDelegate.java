package torvafen.android.common.delegate;

import android.app.Activity;

/**
 * Per-screen helper that the AndroidAnnotations subclasses (classgroup notice and food screens)
 * inject with their activity; the screens keep it for the activity they belong to.
 */
public class ActivityDelegate {

    public final Activity activity;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }
}
