package torvafen.android.activity.childteacher.adapter;

import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Abstract base for pager adapters. Its constructor always hands null to the superclass.
 */
public abstract class CustemFragmentPagerAdapter extends FragmentStatePagerAdapter {

    protected CustemFragmentPagerAdapter() {
        super(null);
    }

}
