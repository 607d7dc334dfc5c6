package torvafen.android.adapter;

import android.view.View;

/**
 * Same row cache as ViewHolders, under the name some adapters use.
 */
public final class ViewHolderHelper {
    public static <T extends View> T findViewCached(View view, int id) {
        return ViewHolders.findViewCached(view, id);
    }
}
