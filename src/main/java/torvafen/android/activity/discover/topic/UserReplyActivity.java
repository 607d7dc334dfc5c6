/*
 * Shows one user's replies in two tabs, each backed by a UserReplyFragment. The first tab has
 * isTopic false and is titled with the baby show string; the second has isTopic true and the topic
 * string. The profile comes from the intent in onCreate, but the pager, tabs and title are built
 * only in onServiceReady. The activity finishes there if no profile was passed. The title shows
 * "我" when the shown user is the logged-in one, and the user's display name otherwise.
 */
package torvafen.android.activity.discover.topic;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.view.tab.TabPageIndicator;

public class UserReplyActivity extends BaseActivity {

    UserProfile user;
    private PagerAdapter adapter;
    private List<Fragment> fragments;
    TabPageIndicator tabIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs_category);

        user = (UserProfile) getIntent().getParcelableExtra("mUserProfile");
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);
        if (user == null) {
            finish();
        } else {
            fragments = new ArrayList<Fragment>();
            fragments.add(UserReplyFragment.newInstance(user, false));
            fragments.add(UserReplyFragment.newInstance(user, true));

            // Titles line up with the fragments list by index: record replies first, then topic
            // replies. getCount reads this array's length, so it must stay the same size as the
            // fragments list.
            tabTitles = new String[]{
                    getString(R.string.tab_name_babyshow),

                    getString(R.string.topic_title),
            };
            adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
            ViewPager pager = (ViewPager) findViewById(R.id.pager);
            // A limit of 2 keeps both tabs' fragments loaded, so switching tabs does not rebuild
            // them.
            pager.setOffscreenPageLimit(2);
            pager.setAdapter(adapter);
            tabIndicator.setViewPager(pager);
            // All three methods are empty. Page changes need no extra handling here.
            tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // 设置名字
            UserProfile me = LoginDao.getInstance().getUserProfile();
            if (me != null && user != null && me.getId() == user.getId()) {
                setTitle(getString(R.string.user_reply_label, "我"));
            } else {
                setTitle(getString(R.string.user_reply_label, user.getDisplayName()));
            }
        }
    }

    /**
     * Static, so the nested static adapter can read it without a reference to the activity.
     */
    private static String[] tabTitles;

    private static final class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> list;

        public TabPagerAdapter(final FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

}
