/*
 * Caches child view lookups per row in a SparseArray kept as the row's tag.
 */
package torvafen.android.adapter;

import android.util.SparseArray;
import android.view.View;

public final class ViewHolders {
    /**
     * 在 view 的 tag 中缓存 findViewById 的结果
     */
    public static <T extends View> T findViewCached(View view, int viewId) {
        // The row's tag must be unused or already this cache, or the cast fails; a missing id
        // stores null and is looked up again on the next call.
        SparseArray sparseArray = (SparseArray) view.getTag();
        if (sparseArray == null) {
            sparseArray = new SparseArray();
            view.setTag(sparseArray);
        }
        View cachedView = (View) sparseArray.get(viewId);
        if (cachedView == null) {
            cachedView = view.findViewById(viewId);
            sparseArray.put(viewId, cachedView);
        }
        return (T) cachedView;
    }
}
