/*
 * A ViewPager for use inside another scrolling parent. With more than one child page view, it
 * stops the parent from intercepting the gesture from press through release. It swallows a tap
 * whose release lands exactly where the press began. With one child or none, it behaves as a plain
 * ViewPager.
 */
package torvafen.android.libary.view.viewpager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // currentPoint is refreshed on every event so it can be compared with the press point on
        // release. Even a one-pixel difference counts as a drag and reaches the pager.
        if (getChildCount() > 1) {
            currentPoint.x = arg0.getX();
            currentPoint.y = arg0.getY();
            if (arg0.getAction() == MotionEvent.ACTION_DOWN) {
                downPoint.x = arg0.getX();
                downPoint.y = arg0.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (arg0.getAction() == MotionEvent.ACTION_MOVE) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (arg0.getAction() == MotionEvent.ACTION_UP || arg0.getAction() == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
                if (downPoint.x == currentPoint.x && downPoint.y == currentPoint.y) {
                    return true;
                }
            }
            // Every event except an exact tap goes to ViewPager, and true is returned regardless
            // of its result.
            super.onTouchEvent(arg0);
            return true;
        }
        return super.onTouchEvent(arg0);
    }

    protected ChildViewPager() {
        super(null);
    }

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
