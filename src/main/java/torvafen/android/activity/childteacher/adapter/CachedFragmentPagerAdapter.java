/*
 * Pager adapter that gives each page a fragment tagged by container id and position. Pages that
 * leave the pager are detached rather than removed, and instantiateItem re-attaches them by tag.
 * instantiateItem and destroyItem queue their work in one shared transaction, which finishUpdate
 * commits and runs at once. setPrimaryItem keeps the menu and user-visible hint on only for the
 * page in front.
 */
package torvafen.android.activity.childteacher.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * {@link CachedFragmentPagerAdapter} is a
 * {@link android.support.v4.view.PagerAdapter} which represents each page as a
 * {@link Fragment}. Fragments of pages that are removed are detached and kept
 * in the fragment manager, and re-attached when the page is shown again.
 */
public abstract class CachedFragmentPagerAdapter extends PagerAdapter {

	/**
	 * Opened lazily by instantiateItem or destroyItem, and reset to null once finishUpdate commits
	 * it.
	 */
	private FragmentTransaction currentTransaction = null;
	/**
	 * The page whose menu and visible hint are currently on.
	 */
	private Fragment currentPrimaryItem = null;
	private final FragmentManager fragmentManager;

	public CachedFragmentPagerAdapter(FragmentManager fm) {
		this.fragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		if (this.currentTransaction == null) {
			this.currentTransaction = this.fragmentManager.beginTransaction();
		}

		// Position is the id, so container 2131 and position 3 give the tag
		// "android:switcher:2131:3". A fragment is tied to its slot, not its content.
		final long itemId = position; // 直接使用position做id
		// Do we already have this fragment?
		String name = makeFragmentName(container.getId(), itemId);
		Fragment fragment = this.fragmentManager.findFragmentByTag(name);
		// getItem is called only when no fragment exists under the tag. Otherwise the detached one
		// is attached again.
		if (fragment != null) {
			this.currentTransaction.attach(fragment);
		} else {
			fragment = getItem(position);
			this.currentTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
		}
		// New or re-attached pages start hidden until setPrimaryItem picks them.
		if (fragment != this.currentPrimaryItem) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}

		return fragment;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		if (this.currentTransaction == null) {
			this.currentTransaction = this.fragmentManager.beginTransaction();
		}
		// Detach destroys the view but keeps the fragment in the manager, so its tag still finds
		// it later.
		this.currentTransaction.detach((Fragment) object);
	}

	@Override
	public final void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// Visibility flags change only when the primary page actually changes. A null object just
		// hides the previous page.
		if (fragment != this.currentPrimaryItem) {
			if (this.currentPrimaryItem != null) {
				this.currentPrimaryItem.setMenuVisibility(false);
				this.currentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			this.currentPrimaryItem = fragment;
		}
	}

	@Override
	public final void finishUpdate(ViewGroup container) {
		if (this.currentTransaction != null) {
			// The transaction commits even after state is saved. executePendingTransactions then
			// runs it now, so fragment views exist before the pager matches them.
			this.currentTransaction.commitAllowingStateLoss();
			this.currentTransaction = null;
			this.fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// A page matches when the fragment's current view is the pager's child view.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public final Parcelable saveState() {
		// The adapter saves no state of its own.
		return null;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	private static String makeFragmentName(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}
}
