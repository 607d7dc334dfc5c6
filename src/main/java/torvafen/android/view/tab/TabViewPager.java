package torvafen.android.view.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;

/**
 * The pager under the main tabs; swiping and the tab host move it in step. Each page's fragment
 * is registered under its position as the adapter hands it out, the last one per position
 * winning.
 */
public class TabViewPager extends ViewPager {
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerFragment(Fragment fragment, int position) {
        fragments.put(position, fragment);
    }
}
