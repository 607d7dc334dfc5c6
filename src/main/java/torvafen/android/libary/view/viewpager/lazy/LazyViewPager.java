/*
 * ViewPager that, while a page is dragged, asks a LazyPagerAdapter to add a parked neighbouring
 * item once the drag passes a set fraction of the page, and commits it at once.
 */
package torvafen.android.libary.view.viewpager.lazy;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.support.v4.view.ViewPager;

public class LazyViewPager extends ViewPager {

    /**
     * Stays 0 until set, and then any scroll toward a parked neighbour qualifies, because
     * positionOffset is never negative.
     */
    private float lazyItemOffset;
    private LazyPagerAdapter lazyAdapter;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitLazyItemOffset(float initOffset) {
        // Values outside (0,1] are ignored and the previous value is kept.
        if (initOffset > 0 && initOffset <= 1) {
            this.lazyItemOffset = initOffset;
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A non-lazy adapter leaves the field null, which turns the scroll check off.
        lazyAdapter = adapter == null || !(adapter instanceof LazyPagerAdapter) ? null : (LazyPagerAdapter) adapter;
    }

    @Override
    protected final void onPageScrolled(int position, float positionOffset,
                                        int positionOffsetPixels) {
        // if current item is reaching to some offset, init the neighbouring lazy item
        if (lazyAdapter != null) {
            // When the position equals the current item, the drag is toward the next page and
            // positionOffset measures how far it has gone.
            if (getCurrentItem() == position) {
                if (positionOffset >= lazyItemOffset && lazyAdapter.hasLazyItem(position + 1)) {
                    lazyAdapter.instantiateLazyItem(this, position + 1);
                    lazyAdapter.finishUpdate(this);
                }
            } else if (getCurrentItem() > position) {
                // When the drag is toward the previous page, 1-positionOffset is the distance
                // moved; with threshold 0.3, current 2, position 1 and offset 0.6 gives 0.4, so
                // item 1 is added.
                if ((1 - positionOffset) >= lazyItemOffset && lazyAdapter.hasLazyItem(position)) {
                    lazyAdapter.instantiateLazyItem(this, position);
                    lazyAdapter.finishUpdate(this);
                }
            }
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
