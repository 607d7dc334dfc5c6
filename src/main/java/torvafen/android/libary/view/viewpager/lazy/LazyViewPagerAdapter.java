/*
 * Lazy pager adapter whose items are plain views, adding no behaviour.
 */
package torvafen.android.libary.view.viewpager.lazy;

import android.view.View;

public abstract class LazyViewPagerAdapter extends LazyPagerAdapter<View> {

}
