/*
 * Tab indicators implementing this receive a ViewPager's page change callbacks.
 */
package torvafen.android.view.tab;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
