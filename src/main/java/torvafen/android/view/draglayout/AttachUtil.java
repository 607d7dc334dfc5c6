package torvafen.android.view.draglayout;

import android.widget.AbsListView;

/**
 * Whether a scrolling child sits at its top, so that a drag layout above it may take the drag.
 */
public final class AttachUtil {

    /** True when the list is empty or its first row is shown from its top edge. */
    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView != null && listView.getChildCount() > 0) {
            return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
        }
        return true;
    }
}
