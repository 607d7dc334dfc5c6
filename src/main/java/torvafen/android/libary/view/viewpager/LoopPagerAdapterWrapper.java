package torvafen.android.libary.view.viewpager;

import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerAdapter wrapper for infinite LoopViewPager
 */
public class LoopPagerAdapterWrapper extends PagerAdapter {
    // The wrapped adapter
    PagerAdapter adapter;
    // Whether the pages at the first and the last internal position are cached instead of destroyed
    boolean cacheEnabled;
    // Cached pages for the first and the last item, keyed by internal position
    private SparseArray<CachedPage> cachedViews;

    LoopPagerAdapterWrapper(PagerAdapter adapter) {
        this.adapter = adapter;
        cachedViews = new SparseArray<CachedPage>();
    }

    @Override
    public final void notifyDataSetChanged() {
        // Cached pages are keyed by old positions, so they are dropped when the data changes.
        cachedViews = new SparseArray<CachedPage>();
        super.notifyDataSetChanged();
    }

    /**
     * Converts internal (shifted by one) position to the real position
     *
     * @param position the internal position
     * @return the position in the wrapped adapter
     */
    final int toRealPosition(int position) {
        // For example, with 3 real pages: internal 0 becomes (-1 % 3) + 3 = 2, internal 1 becomes
        // 0, and internal 4 becomes 0.
        int realCount = adapter.getCount();
        if (realCount == 0) {
            return 0;
        }
        // In the "infinite" mode the position
        //of internal pages shifted by one
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) realPosition += realCount;
        return realPosition;
    }

    public static int toInternalPosition(int realPosition) {
        // Real 0 maps to internal 1, leaving internal 0 for the mirrored last page.
        return realPosition + 1;
    }

    @Override
    public final int getCount() {
        // +2 is needed for the pages of both sides
        return adapter.getCount() + 2;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        int realPosition = position;

        // Fragment adapters are given the internal position unchanged. Other adapters get the real
        // position.
        if (!(adapter instanceof FragmentPagerAdapter)
                && !(adapter instanceof FragmentStatePagerAdapter)) {
            realPosition = toRealPosition(position);
        }

        if (cacheEnabled) {
            // A cached page is handed back once and then removed from the cache.
            CachedPage cachedPage = cachedViews.get(position);
            if (cachedPage != null) {
                cachedViews.remove(position);
                return cachedPage.item;
            }
        }
        return adapter.instantiateItem(container, realPosition);
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        final int realCount = adapter.getCount();
        // This equals realCount, the internal position of the last real page.
        final int lastPosition = realCount + 1 - 1;
        int realPosition = position;

        if (!(adapter instanceof FragmentPagerAdapter)
                && !(adapter instanceof FragmentStatePagerAdapter)) {
            realPosition = toRealPosition(position);
        }

        // With caching on, the first and last real pages are kept instead of being destroyed, so
        // the mirrored edge pages can reuse them.
        if (cacheEnabled
                && (position == 1
                || position == lastPosition)) {
            cachedViews.put(position, new CachedPage(container, realPosition, object));
        } else {
            adapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public final void finishUpdate(final ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public final void restoreState(final Parcelable bundle, final ClassLoader classLoader) {
        adapter.restoreState(bundle, classLoader);
    }

    @Override
    public final Parcelable saveState() {
        return adapter.saveState();
    }

    static final class CachedPage {
        ViewGroup container;
        int position;
        Object item;

        public CachedPage(ViewGroup container, int position, Object item) {
            this.container = container;
            this.position = position;
            this.item = item;
        }
    }
}
