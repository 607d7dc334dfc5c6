/*
 * Checks that TabPageIndicator builds one tab per page title and keeps tab selection in step with
 * the ViewPager. It also checks that page changes reach a listener set on the indicator, and that
 * the tabs are rebuilt when the adapter's data changes. TitlesAdapter serves empty views and takes
 * its titles from a list the test can grow.
 */
package torvafen.android.view.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabPageIndicatorTest {

    /**
     * The page count and the titles both come from the titles list, so growing it and calling
     * notifyDataSetChanged changes both.
     */
    static final class TitlesAdapter extends PagerAdapter {
        final List<String> titles = new ArrayList<String>();

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are empty views, since only the titles matter to the indicator.
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void tabsFollowThePagerAndItsData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        TitlesAdapter adapter = new TitlesAdapter();
        adapter.titles.addAll(Arrays.asList("最新", "最热"));
        pager.setAdapter(adapter);
        TabPageIndicator indicator = new TabPageIndicator(activity);
        final List<Integer> selected = new ArrayList<Integer>();
        // The indicator is bound to the pager before its own listener is set; the assertions below
        // show the listener still hears later page changes.
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // tabLayout is read directly, and each child is a TextView holding the page title for its
        // position.
        assertEquals(2, indicator.tabLayout.getChildCount());
        assertEquals("最热", ((TextView) indicator.tabLayout.getChildAt(1)).getText().toString());
        // Right after binding, the tab for the pager's current item 0 is the selected one.
        assertTrue(indicator.tabLayout.getChildAt(0).isSelected());

        // A tap on a tab shows its page and the listener hears the change.
        indicator.tabLayout.getChildAt(1).performClick();
        // The tap sets the pager's current item, and selection moves from tab 0 to tab 1.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(indicator.tabLayout.getChildAt(1).isSelected());
        assertFalse(indicator.tabLayout.getChildAt(0).isSelected());
        // The listener hears position 1 exactly once.
        assertEquals(Arrays.asList(1), selected);

        // New titles in the adapter rebuild the tabs.
        adapter.titles.add("精华");
        // Calling notifyDataSetChanged on the adapter is what triggers the rebuild; the new third
        // tab shows the added title.
        adapter.notifyDataSetChanged();
        assertEquals(3, indicator.tabLayout.getChildCount());
        assertEquals("精华", ((TextView) indicator.tabLayout.getChildAt(2)).getText().toString());
    }
}
