package torvafen.android.activity.childteacher.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Abstract base for pager adapters. Its constructor hands the given fragment manager to the superclass.
 */
public abstract class CustemFragmentPagerAdapter extends FragmentStatePagerAdapter {

    protected CustemFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

}
