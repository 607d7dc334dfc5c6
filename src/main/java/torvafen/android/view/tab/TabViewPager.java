package torvafen.android.view.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

/**
 * The pager under the main tabs. Pages change only through the tabs, never by swiping, and each
 * page's fragment is registered under its position as the adapter hands it out.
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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
