/*
 * Wraps ViewPager's three touch-path overrides so that an IllegalArgumentException from the base
 * class becomes a false result instead of propagating out of event dispatch.
 */
package torvafen.android.libary.view.imagepreview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that ignores IllegalArgumentException thrown while handling touch events
 * and while checking whether a child can scroll.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean touch = false;
        try {
            touch = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
        }
        return touch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        try {
            intercept = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
        }
        return intercept;
    }

    @Override
    protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        try {
            return super.canScroll(v, checkV, dx, x, y);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
