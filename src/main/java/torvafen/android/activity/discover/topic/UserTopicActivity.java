/*
 * Shows one user's topics in a pager holding a single UserTopicFragment, with the tab strip
 * hidden. The user id, name and start flag come from the intent in onCreate, and the pager and
 * title are set up in onServiceReady. The title shows "我" when the id matches the logged-in
 * profile and the passed name otherwise. It stays unset when the name is null.
 */
package torvafen.android.activity.discover.topic;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.view.tab.TabPageIndicator;

public class UserTopicActivity extends BaseActivity {

    long userId;
    String userName;
    boolean startWithFavs;

    /**
     * Launch helper. It puts the id and name into the intent and always sets startWithFavs to
     * false.
     */
    public static void start(Context context, long userId, String userName) {
        Intent intent = new Intent(context, UserTopicActivity.class);
        intent.putExtra("mUserId", userId);
        intent.putExtra("startWithFavs", false);
        intent.putExtra("mUserName", userName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs_category);

        // Missing extras read as 0, null and false.
        userId = getIntent().getLongExtra("mUserId", 0L);
        userName = getIntent().getStringExtra("mUserName");
        startWithFavs = getIntent().getBooleanExtra("startWithFavs", false);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);

        fragments = new ArrayList<Fragment>();
        fragments.add(UserTopicFragment.newInstance(userId));

        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        //设置标题
        tabIndicator.setVisibility(View.GONE);
        UserProfile me = LoginDao.getInstance().getUserProfile();
        if (me != null && me.getId() == userId) {
            setTitle(getString(R.string.user_topic_label, "我"));
        } else {
            if (userName != null) {
                setTitle(getString(R.string.user_topic_label, userName));
            }
        }
        //是否收藏
        if (startWithFavs)
            pager.setCurrentItem(1);
    }

    TabPageIndicator tabIndicator;
    private PagerAdapter adapter;
    private List<Fragment> fragments;

    /**
     * The page count comes from the list size, so adding a fragment to the list adds a page.
     */
    private static final class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> list;

        public TabPagerAdapter(final FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
