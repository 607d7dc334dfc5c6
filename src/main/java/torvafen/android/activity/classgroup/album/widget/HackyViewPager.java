/*
 * ViewPager that returns false instead of failing when its base touch handling throws.
 */
package torvafen.android.activity.classgroup.album.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores exceptions thrown while handling touch events.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // Any exception is swallowed, and the event is then treated as not intercepted.
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // Only IllegalArgumentException is swallowed here, and the event then counts as not
            // consumed. Other exceptions still propagate.
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        }
        return result;
    }
}
