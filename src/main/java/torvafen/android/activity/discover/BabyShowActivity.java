/*
 * Hosts the tabbed discover screen of baby-show lists. Tabs are built only once the service
 * connects: the current class is looked up, then its school, and a school id above zero adds an
 * extra school tab. initFragments fills the fragment list and the static tabTitles array in
 * matching order. TabPagerAdapter serves titles from tabTitles and pages from that list, so both
 * must stay the same length and order.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseMobileFragmentActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.ClassProfileDao;
import torvafen.android.db.dao.SchoolProfileDao;
import torvafen.android.db.table.ClassProfile;
import torvafen.android.db.table.SchoolProfile;
import torvafen.android.libary.types.Uris;
import torvafen.android.view.tab.TabPageIndicator;

public class BabyShowActivity extends BaseMobileFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs_category);
    }

    /**
     * Static, so the static TabPagerAdapter can read titles and the page count from it.
     */
    private static String[] tabTitles;
    private List<Fragment> fragments;
    private PagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;

    @Override
    protected void onServiceConnected(IServiceAIDL service) {
        super.onServiceConnected(service);
        ClassProfile currentClass = ClassProfileDao.getInstance().getById(Uris.getCurrentClass());
        // Stays 0 when there is no current class or its school is not found, which leaves the
        // school tab out.
        long schoolId = 0;
        if (currentClass != null) {
            SchoolProfile school = SchoolProfileDao.getInstance().getById(currentClass.getSchoolId());
            if (school != null) {
                schoolId = school.getId();
            }
        }
        initFragments(schoolId);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);

        ViewPager vp = (ViewPager) findViewById(R.id.pager);
        // A limit of 5 covers every tab (at most five), so the pager keeps all pages alive while
        // swiping.
        vp.setOffscreenPageLimit(5);
        vp.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(vp);
    }

    private void initFragments(long schoolId) {
        fragments = new ArrayList<Fragment>();
        // Base order is two BabyShowListFragment lists that differ only in the boolean argument,
        // then stars, then topics.
        fragments.add(BabyShowListFragment.newInstance(0, null, true));
        fragments.add(BabyShowListFragment.newInstance(0, null, false));
        fragments.add(ShowStarsFragment.newInstance());
        fragments.add(ShowTopicFragment.newInstance());

        if (schoolId > 0) {
            // Inserting at index 2 shifts stars and topics to 3 and 4, giving five pages that line
            // up with the five titles below.
            fragments.add(2, BabyShowListFragment.newInstance(schoolId, null, false));
            tabTitles = new String[] {
                    getString(R.string.recommend), getString(R.string.all_show), getString(R.string.my_school_show), getString(R.string.show_stars), getString(R.string.show_topic)
            };
        } else {
            tabTitles = new String[] {
                    getString(R.string.recommend), getString(R.string.all_show), getString(R.string.show_stars), getString(R.string.show_topic)
            };
        }
    }

    private static class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from tabTitles, so it equals the fragment count only while
            // initFragments keeps them in step: 4 and 4 without a school, 5 and 5 with one.
            return tabTitles.length;
        }
    }

}
