/*
 * ViewPager that wraps its adapter in LoopPagerAdapterWrapper so paging past either end continues
 * at the other. Callers use real page positions. getAdapter returns the wrapped adapter,
 * getCurrentItem converts the internal position back, and setCurrentItem converts forward. The
 * listener given to setOnPageChangeListener is only stored; an internal listener calls it with
 * real positions. That internal listener also watches for the pager resting on the first or last
 * internal page, then jumps without animation to the internal position of the same real page.
 */
package torvafen.android.libary.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首尾相接的ViewPager: 真实页的两边各多一页镜像, 滑到镜像页后无动画地跳回对应的真实页.
 * getAdapter/getCurrentItem/setCurrentItem与页面监听都用真实位置.
 */
public class LoopViewPager extends ViewPager {
    private LoopPagerAdapterWrapper adapterWrapper;
    /**
     * Stored here and called from onPageChangeListener, never registered with ViewPager directly.
     */
    private OnPageChangeListener outerPageChangeListener;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** 把位置落到[0, count)中; count为0时为0 */
    public static int getRealPosition(int position, int count) {
        if (count <= 0) {
            return 0;
        }
        // Java's % keeps the sign of the dividend, hence the fix-up: with count 5, -1 stays -1 and
        // then becomes 4, while 7 gives 2.
        int real = position % count;
        return real < 0 ? real + count : real;
    }

    private void init() {
        // super is required because the overridden setter would only store the listener.
        super.setOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        adapterWrapper = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
        if (adapterWrapper != null) {
            adapterWrapper.cacheEnabled = true;
        }
        super.setAdapter(adapterWrapper);
        if (adapterWrapper != null) {
            // Starts on real page 0, converted through toInternalPosition.
            setCurrentItem(0, false);
        }
    }

    /** 被包装的真实Adapter */
    @Override
    public PagerAdapter getAdapter() {
        return adapterWrapper != null ? adapterWrapper.adapter : null;
    }

    @Override
    public int getCurrentItem() {
        return adapterWrapper != null ? adapterWrapper.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(LoopPagerAdapterWrapper.toInternalPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Unlike the two-argument form, this only changes page when the real page differs, and
        // then it animates.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        outerPageChangeListener = listener;
    }

    private final OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        private float previousOffset = -1;
        private int previousPosition = -1;

        @Override
        public void onPageSelected(int position) {
            int realPosition = adapterWrapper.toRealPosition(position);
            // Jumping from an edge page to its real page selects the same real position again;
            // this check keeps the outer listener from hearing it twice.
            if (previousPosition != realPosition) {
                previousPosition = realPosition;
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int realPosition = position;
            if (adapterWrapper != null) {
                realPosition = adapterWrapper.toRealPosition(position);
                // Requires two zero offsets in a row on an edge page, meaning the scroll has
                // settled there, before jumping back.
                if (positionOffset == 0 && previousOffset == 0
                        && (position == 0 || position == adapterWrapper.getCount() - 1)) {
                    LoopViewPager.super.setCurrentItem(LoopPagerAdapterWrapper.toInternalPosition(realPosition), false);
                }
            }
            previousOffset = positionOffset;
            if (outerPageChangeListener != null) {
                // On the last real page, past halfway it reports page 0 with no offset; otherwise
                // it reports the last page with no offset.
                if (adapterWrapper != null && realPosition != adapterWrapper.adapter.getCount() - 1) {
                    outerPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                } else if (positionOffset > .5) {
                    outerPageChangeListener.onPageScrolled(0, 0, 0);
                } else {
                    outerPageChangeListener.onPageScrolled(realPosition, 0, 0);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (adapterWrapper != null) {
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = adapterWrapper.toRealPosition(position);
                // Same edge jump as in onPageScrolled, done when scrolling stops.
                if (state == ViewPager.SCROLL_STATE_IDLE
                        && (position == 0 || position == adapterWrapper.getCount() - 1)) {
                    LoopViewPager.super.setCurrentItem(LoopPagerAdapterWrapper.toInternalPosition(realPosition), false);
                }
            }
            if (outerPageChangeListener != null) {
                outerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };
}
