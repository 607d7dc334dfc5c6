/*
 * Pager adapter for fragments that can postpone adding some of them. instantiateItem reattaches a
 * fragment already tagged for its slot, adds a new ordinary fragment, or parks a new LazyFragment
 * in lazyItems. instantiateLazyItem later adds a parked fragment, either when it becomes the
 * primary item or when LazyViewPager scrolls near it. All these methods share one lazily opened
 * transaction, and only finishUpdate commits and clears it, so it must follow each batch of calls.
 */
package torvafen.android.libary.view.viewpager.lazy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragmentPagerAdapter extends LazyPagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Null means no transaction is open; the first method that needs one opens it, and
     * finishUpdate ends it.
     */
    private FragmentTransaction currentTransaction = null;

    /**
     * 把{@code position}处的延迟item加入到当前事务中，没有延迟item时返回null
     *
     * @param position item position
     */
    @Override
    public final Object instantiateLazyItem(ViewGroup container, int position) {
        Fragment lazyItem = (Fragment) lazyItems.get(position);
        if (lazyItem != null) {
            // This is the same tag instantiateItem and destroyItem use, so the three agree on
            // whether the slot already has a fragment.
            final String name = makeFragmentTag(container.getId(), position);
            // only add to adapter if is not exist in fragment transaction
            if (fragmentManager.findFragmentByTag(name) == null) {
                if (currentTransaction == null) {
                    currentTransaction = fragmentManager.beginTransaction();
                }
                currentTransaction.add(container.getId(), lazyItem, name);
                // The parked entry is removed only once it is queued, so hasLazyItem turns false
                // for this position.
                lazyItems.remove(position);
            }
            return lazyItem;
        } else {
            return null;
        }
    }

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * Return the fragment to be displayed at {@code position}.
     * <p/>
     * 如果item为LazyFragment，则不会立即加入，而是先放到lazyItems中
     *
     * @param position item position
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = position;

        // Do we already have this fragment?
        String name = makeFragmentTag(container.getId(), itemId);
        // A tagged fragment still in the manager was detached by destroyItem and only needs
        // attaching again.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = (Fragment) createLazyItem(position);
            // A LazyFragment is returned but not added yet, so it has no view until
            // instantiateLazyItem queues it and a commit runs.
            if (fragment instanceof LazyFragment) {
                lazyItems.put(position, fragment);
            } else {
                currentTransaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), itemId));
            }
        }
        // Every fragment except the current lazy item starts hidden from the menu and from the
        // user-visible hint.
        if (fragment != currentLazyItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    /**
     * 该位置的fragment已登记时将其从事务中分离，否则丢弃其延迟item
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        final long itemId = position;
        final String name = makeFragmentTag(container.getId(), itemId);
        // Detaching keeps the fragment in the manager under its tag so instantiateItem can attach
        // it again. A slot with no tagged fragment was never added, so its parked entry is dropped
        // instead.
        if (fragmentManager.findFragmentByTag(name) != null) {
            currentTransaction.detach((Fragment) object);
        } else {
            lazyItems.remove(position);
        }
    }

    /**
     * Finishes the pending transaction, if any.
     */
    @Override
    public final void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // The field is cleared before pending transactions run, so any adapter call made
            // during that step opens a new transaction.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            // Running the pending transactions at once gives the added or attached fragments their
            // views before the pager calls isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Builds the fragment tag for the item with the given id in the given container.
     */
    private static String makeFragmentTag(int viewId, long id) {
        // For container id 7 and position 2 this gives "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * 如果一个Fragment实现了此接口，其不会立即加到ViewPager中，而是先放到{@link LazyFragmentPagerAdapter#lazyItems}
     * 中，当滑动或其他原因需要其加入时才加到ViewPager中
     */
    public interface LazyFragment {
    }
}
