package torvafen.android.libary.view.viewpager.lazy;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 此ViewPager Adapter允许item先不加入到ViewPager，
 * Lazy item will be added to viewpager after one of its sibling items is scrolled past the offset
 * set by {@link LazyViewPager#setInitLazyItemOffset(float)}.
 */
public abstract class LazyPagerAdapter<T> extends PagerAdapter {

    /**
     * Set by b to whatever instantiateLazyItem returns, which is null when the position has no
     * lazy item.
     */
    T currentLazyItem;
    /**
     * Holds items that are created but not yet added, keyed by position.
     */
    protected SparseArray<T> lazyItems = new SparseArray<T>();

    public final boolean hasLazyItem(int position) {
        // True only while the item at position is waiting to be added.
        return lazyItems.get(position) != null;
    }

    /**
     * 可以当作{@link PagerAdapter#instantiateItem(ViewGroup, int)}使用
     */
    protected abstract T instantiateLazyItem(ViewGroup container, int position);

    /**
     * 创建item，不要向ViewPager中加入；在{@link LazyFragmentPagerAdapter}中，
     * 实现了{@link LazyFragmentPagerAdapter.LazyFragment}的item才会延迟加入
     */
    public abstract T createLazyItem(int position);

    /**
     * 实例化该位置的延迟item并记为当前item
     */
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentLazyItem = instantiateLazyItem(container, position);
    }
}
