/*
 * A looping pager that moves forward one page every duration milliseconds and wraps from the last
 * page to the first. It pauses while a finger is down and animates each page change over a fixed
 * 400 ms. Both constructors install the fixed-speed scroller and start the timer at once. The
 * timer is a runnable that reposts itself on the view's message queue. startAutoScroll removes any
 * pending copy before posting, so at most one is queued.
 */
package torvafen.android.libary.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Auto-scrolling looping ViewPager with a fixed page scroll speed.
 * The scroller is replaced through reflection.
 */
public class FixedSpeedAutoScrollViewPager extends LoopViewPager {
    private int duration = 3000;

    public FixedSpeedAutoScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public FixedSpeedAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Runs after the field initializers, so touchListener and autoScrollRunnable already exist
     * when used here. The listener fills the view's single OnTouchListener slot, so a later
     * setOnTouchListener call would remove the pause on touch.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initScroller() {
        // The interpolator serves as a reference for the speed of sliding pages
        FixedSpeedScroller mScroller =
                new FixedSpeedScroller(getContext(), new AccelerateInterpolator());

        // Puts the fixed-speed scroller into ViewPager's declared field "mScroller" by reflection.
        // Any failure keeps the existing scroller, and pages then move at the normal speed.
        try {
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(this, mScroller);
        } catch (NoSuchFieldException e) {
            // keep the default scroller
        } catch (IllegalArgumentException e) {
            // keep the default scroller
        } catch (IllegalAccessException e) {
            // keep the default scroller
        }

        this.setOnTouchListener(touchListener);
        startAutoScroll();
    }

    private View.OnTouchListener touchListener = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final boolean onTouch(final View v, final MotionEvent event) {
            // Returning false leaves the event to ViewPager, so manual swipes still work. A
            // release restarts the full wait rather than the time that was left.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 按住事件发生后执行代码的区域
                    stopAutoScroll();
                    break;
                case MotionEvent.ACTION_MOVE:// 移动事件发生后执行代码的区域
                    break;
                case MotionEvent.ACTION_UP:// 松开事件发生后执行代码的区域
                case MotionEvent.ACTION_CANCEL: //取消事件发生后执行的区域
                    startAutoScroll();
                    break;
            }
            return false;
        }
    };

    final class FixedSpeedScroller extends Scroller {
        /**
         * Both startScroll overloads use this value and ignore any duration argument.
         */
        private int scrollDuration = 400;

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public final void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public final void run() {
            // With a single page the runnable returns without reposting, so auto-scroll stays
            // stopped until startAutoScroll runs again; with no adapter it only reposts. With 5
            // pages and current item 4, the next item 5 wraps to 0.
            if (getAdapter() != null) {
                if (getAdapter().getCount() == 1) return;
                int current = getCurrentItem() + 1;
                if (current >= getAdapter().getCount()) {
                    current = 0;
                }
                setCurrentItem(current);
            }
            startAutoScroll();
        }
    };

    public final void stopAutoScroll() {
        removeCallbacks(autoScrollRunnable);
    }

    public final void startAutoScroll() {
        stopAutoScroll();
        postDelayed(autoScrollRunnable, duration);
    }

    public final void startLooping() {
        startAutoScroll();
    }

    public final void stopLooping() {
        stopAutoScroll();
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Takes effect at the next posting; a wait already queued keeps the old delay.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
