/*
 * Checks that LoopViewPager keeps its looping hidden from callers. The adapter handed in comes
 * back as the same object, and the current item is a real page number. The static getRealPosition
 * maps a pager position to a real page, given the page count.
 */
package torvafen.android.libary.view.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Banners loop: callers see real page numbers while the pager keeps a mirror page at each end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoopViewPagerTest {

    @Test
    public void realPositionsOutsideMirrorPagesInside() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity context = activity;
        PagerAdapter pages = new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView view = new TextView(context);
                view.setText("page" + position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        // The pager is set as the activity's content so it has a parent to lay out its pages in.
        LoopViewPager pager = new LoopViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(pages);
        // assertSame shows getAdapter returns the caller's own adapter object.
        assertSame(pages, pager.getAdapter());
        assertEquals(0, pager.getCurrentItem());
        // The false argument asks ViewPager for a jump without smooth scrolling, so the current
        // item changes at once.
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
        // These three cases trace the mapping for 3 pages. Position 4 comes back as 1, one past a
        // full round of 3. Position -1 comes back as the last page, 2. A page count of 0 gives 0
        // rather than failing.
        assertEquals(1, LoopViewPager.getRealPosition(4, 3));
        assertEquals(2, LoopViewPager.getRealPosition(-1, 3));
        assertEquals(0, LoopViewPager.getRealPosition(5, 0));
    }
}
