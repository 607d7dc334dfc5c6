/*
 * Drives the home screen's bottom tabs and the swipeable pages behind them, keeping a TabHost and
 * a TabViewPager in step. updateData builds a fixed list of five tabs from the login result and
 * rebuilds only on the first call or when the school-master flag flips. buildFragments makes one
 * fragment per tab in tab order, then setupTabs recreates the tab views and installs a pager
 * adapter over those fragments. Each tab's view parts are kept in tabHolders under the tab tag,
 * which selectTab uses for highlighting and setUnreadCount uses for badges. A tab click moves the
 * pager, and a page swipe moves the tab host, so both stay on the same index.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torvafen.android.db.po.login.LoginResult;
import torvafen.android.fragment.ClassGroupFragment;
import torvafen.android.fragment.MeFragment;
import torvafen.android.fragment.PictureBookFragment;
import torvafen.android.fragment.TopicFragment;
import torvafen.android.helper.DashboardFactory;
import torvafen.android.view.tab.TabViewPager;

/**
 * 首页使用的Fragment样式
 */
public final class MainFragmentAdapter {
    /**
     * Tab titles and tags in display order; a tab's index here is also its pager position.
     */
    protected List<TabInfo> tabItems = new ArrayList<TabInfo>();
    /**
     * Built by buildFragments in the same order as tabItems, so index i is the page for tab i.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Badge and highlight views per tab tag, refilled by createTabView each time setupTabs runs.
     */
    protected Map<String, TabHolder> tabHolders = new HashMap<String, TabHolder>();
    /**
     * Optional outside callback, invoked after the internal tab handling on every tab change.
     */
    TabHost.OnTabChangeListener tabChangeListener = null;
    protected Context context;
    protected FragmentManager fragmentManager;
    protected TabViewPager viewPager;
    protected TabHost tabHost;
    /**
     * Last login result seen by updateData, used to detect a role change and to build the
     * dashboard fragment.
     */
    private LoginResult loginResult;

    public MainFragmentAdapter(FragmentManager fm, Context context,
                               TabViewPager pager, TabHost tabHost, TabHost.OnTabChangeListener tabChangeListener) {
        this.context = context;
        this.fragmentManager = fm;
        this.viewPager = pager;
        this.tabHost = tabHost;
        this.tabChangeListener = tabChangeListener;
        // With five pages, a limit of 4 keeps every page alive from any position: from page 0
        // pages 1 to 4 are kept, and from page 4 pages 0 to 3.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * 更新页面数据
     */
    public final void updateData(LoginResult loginResult) {
        // A null result, or one without a user profile, leaves tabs and fragments as they are.
        if(loginResult != null) {
            List<TabInfo> items = null;
            if (null != loginResult.getUserProfile()) {
                boolean masterChanged = false;
                // A change is only detected against a previous result; the first call never counts
                // as a master change.
                if (this.loginResult != null && LoginResult.isSchoolMaster(this.loginResult) != LoginResult.isSchoolMaster(loginResult)) {
                    masterChanged = true;
                }
                // Stored before the no-change check, so even a skipped update hands the newest
                // result to any later rebuild.
                this.loginResult = loginResult;
                items = new ArrayList<TabInfo>();
                // The first tab's title comes from DashboardFactory rather than a string resource,
                // matching the dashboard fragment built for POSITION_INDEX.
                items.add(new TabInfo(DashboardFactory.getTabTitle(context), "POSITION_INDEX"));
                items.add(new TabInfo(context.getString(R.string.tab_name_group), "POSITION_CLASSGROUP"));
                items.add(new TabInfo(context.getString(R.string.tab_name_picturebook), "POSITION_PICTURE"));
                items.add(new TabInfo(context.getString(R.string.tab_name_explore), "POSITION_DISCOVER"));
                items.add(new TabInfo(context.getString(R.string.tab_name_me), "POSITION_ME"));
                if (null != fragments) {
                    // First call: tabItems is empty (size 0) and items has 5, so it rebuilds. A
                    // later call with the same role finds 5 == 5 and no master change, so it
                    // returns here without touching the UI.
                    if (tabItems.size() != items.size() || masterChanged) {
                        tabItems = items;
                    } else {
                        Log.d("MainFragmentAdapter", "updateData not changed, do nothing");
                        return;
                    }
                }
                buildFragments();
            }
        }
    }


    /**
     * 设置某个tab的未读消息数
     */
    public final void setUnreadCount(String itemId, int count) {
        // Tags with no tab view yet are ignored, so calling this before the tabs exist does
        // nothing.
        if (tabHolders.containsKey(itemId)) {
            TabHolder holder = tabHolders.get(itemId);
            // Both badges are hidden first, so a count of zero or less leaves the tab with no
            // badge at all.
            holder.msgTipText.setVisibility(View.GONE);
            holder.msgTipImage.setVisibility(View.GONE);
            // Integer.MAX_VALUE shows the plain dot image with no number.
            if (count == Integer.MAX_VALUE) {
                holder.msgTipImage.setVisibility(View.VISIBLE);
            } else if (count > 0) {
                // Numbers are capped for display: a count of 150 shows "99".
                if (count > 99) {
                    count = 99;
                }
                holder.msgTipText.setVisibility(View.VISIBLE);
                holder.msgTipText.setText(String.valueOf(count));
            }
        }
    }

    /**
     * 根据tabID设置选中的tab
     */
    private void selectTab(String tabId) {
        // An unknown tag leaves index at 0, so the pager falls back to the first page.
        int index = 0;
        for (TabInfo info : tabItems) {
            if (info.tag.equals(tabId)) {
                index = tabItems.indexOf(info);
                break;
            }
        }
        // Crossfades by alpha: the chosen tab shows its selected layout, and every other tab shows
        // its normal layout.
        for (Map.Entry<String, TabHolder> item : tabHolders.entrySet()) {
            if (item.getKey().equals(tabId)) {
                item.getValue().normalLayout.setAlpha(0.0f);
                item.getValue().selectedLayout.setAlpha(1.0f);
            } else {
                item.getValue().normalLayout.setAlpha(1.0f);
                item.getValue().selectedLayout.setAlpha(0.0f);
            }
        }
        try {
            // Jumps without animation. Exceptions from the pager are logged and not rethrown, so a
            // failed page switch still leaves the tab highlight updated.
            viewPager.setCurrentItem(index, false);
        } catch (Exception e) {
            Log.e("UI", "Exception while set viewpager item", e);
        }
    }

    private void buildFragments() {
        if(null != loginResult) {
            List<Fragment> items = new ArrayList<Fragment>();
            for (TabInfo tabItem : tabItems) {
                String tag = tabItem.tag;
                // Tags are matched one by one to fragment types; the dashboard depends on the
                // stored login result.
                if ("POSITION_INDEX".equals(tag)) {
                    Fragment fragment = DashboardFactory.createDashboard(loginResult);
                    items.add(fragment);
                } else if ("POSITION_CLASSGROUP".equals(tag)) {
                    items.add(ClassGroupFragment.newInstance());
                } else if ("POSITION_PICTURE".equals(tag)) {
                    items.add(PictureBookFragment.newInstance());
                } else if ("POSITION_DISCOVER".equals(tag)) {
                    Fragment fragment = new TopicFragment();
                    items.add(fragment);
                } else if ("POSITION_ME".equals(tag)) {
                    items.add(MeFragment.newInstance());
                } else {
                    // An unknown tag still gets a null slot so fragment positions stay in line
                    // with tab positions.
                    items.add(null);
                }
            }
            // The new list replaces the old one and is passed to the new pager adapter in
            // setupTabs.
            fragments = items;
            setupTabs();
        }
    }

    private void setupTabs() {
        // Existing tabs are cleared for a rebuild; on first use the TabHost needs setup() before
        // any tab can be added.
        if (tabHost.getTabWidget() != null
                && tabHost.getTabWidget().getTabCount() > 0) {
            tabHost.clearAllTabs();
        } else {
            tabHost.setup();
        }
        // Cleared because createTabView adds a fresh holder for each tag while the tabs are
        // re-added below.
        tabHolders.clear();
        for (TabInfo item : tabItems) {
            // The tag doubles as the TabSpec tag, so onTabChanged receives the same string that
            // selectTab and tabHolders use.
            tabHost.addTab(tabHost.newTabSpec(String.valueOf(item.tag))
                    .setIndicator(createTabView(item.title, item.tag))
                    .setContent(android.R.id.tabcontent));
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                selectTab(tabId);
                // The TabHost's own content area is hidden because the ViewPager shows the page
                // content.
                tabHost.getTabContentView().setVisibility(View.GONE);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(tabId);
                }
            }
        });
        // A new adapter is installed on every rebuild, holding the current tabItems and fragments
        // lists.
        viewPager.setAdapter(new MainPagerAdapter(fragmentManager, tabItems, fragments, viewPager));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes back onto the tab host. Its tab-change callback then runs
                // selectTab, which updates the highlight and sets the pager to the same index.
                tabHost.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Every rebuild starts on the first tab.
        selectTab("POSITION_INDEX");
    }

    private View createTabView(String text, String tag) {
        // Inflated with no parent; the TabHost attaches it as the tab indicator.
        View normal_tabView = LayoutInflater.from(context).inflate(R.layout.main_tabwidget_layout, null);
        TextView normal_title = (TextView) normal_tabView.findViewById(R.id.normalTV);
        TextView selected_title = (TextView) normal_tabView.findViewById(R.id.selectedTV);
        normal_title.setText(text);
        selected_title.setText(text);

        ImageView normalTab_img = (ImageView) normal_tabView.findViewById(R.id.normalImg);
        ImageView selectedTab_img = (ImageView) normal_tabView.findViewById(R.id.selectedImage);

        // Picks the normal and selected icon pair by tag; the first tab's icons come from
        // DashboardFactory. An unknown tag keeps the layout's default images.
        if ("POSITION_INDEX".equals(tag)) {
            int icon = DashboardFactory.getTabIconRes();
            normalTab_img.setImageResource(icon);
            icon = DashboardFactory.getTabSelectedIconRes();
            selectedTab_img.setImageResource(icon);
        } else if ("POSITION_CLASSGROUP".equals(tag)) {
            int icon = R.drawable.tab_classgroup;
            normalTab_img.setImageResource(icon);
            icon = R.drawable.tab_classgroup_selected;
            selectedTab_img.setImageResource(icon);
        } else if ("POSITION_PICTURE".equals(tag)) {
            int icon = R.drawable.main_bottom_picturebook_normal;
            normalTab_img.setImageResource(icon);
            icon = R.drawable.main_bottom_picturebook_selected;
            selectedTab_img.setImageResource(icon);
        } else if ("POSITION_DISCOVER".equals(tag)) {
            int icon = R.drawable.tab_discover;
            normalTab_img.setImageResource(icon);
            icon = R.drawable.tab_discover_selected;
            selectedTab_img.setImageResource(icon);
        } else if ("POSITION_ME".equals(tag)) {
            int icon = R.drawable.tab_setting;
            normalTab_img.setImageResource(icon);
            icon = R.drawable.tab_setting_selected;
            selectedTab_img.setImageResource(icon);
        }
        View normalLayout = normal_tabView.findViewById(R.id.normalLayout);
        // Starts unselected: normal layout fully visible, selected layout fully transparent, until
        // selectTab changes the alphas.
        normalLayout.setAlpha(1.0f);
        View selectedLayout = normal_tabView.findViewById(R.id.selectedLayout);
        TextView unReadCountText = (TextView) normal_tabView.findViewById(R.id.text_msg_tip);
        ImageView unReadCountImage = (ImageView) normal_tabView.findViewById(R.id.empty_msg_tip);
        selectedLayout.setAlpha(0.0f);
        TabHolder holder = new TabHolder(normalLayout, selectedLayout, unReadCountText, unReadCountImage) ;
        // Registered under the tag so setUnreadCount and selectTab can reach this tab's views
        // later.
        tabHolders.put(tag, holder);
        return normal_tabView;
    }

    /**
     * One tab: the title shown on it and the tag that identifies it throughout the adapter.
     */
    private static final class TabInfo {
        public String title;
        public String tag;

        public TabInfo(String title, String tag) {
            this.title = title;
            this.tag = tag;
        }
    }

    /**
     * Holds one tab's two alpha-switched layouts and its two badge views.
     */
    private static final class TabHolder {
        View normalLayout;
        View selectedLayout;
        TextView msgTipText;
        ImageView msgTipImage;

        public TabHolder(View normalLayout, View selectedLayout, TextView msgTipText, ImageView msgTipImage) {
            this.normalLayout = normalLayout;
            this.selectedLayout = selectedLayout;
            this.msgTipText = msgTipText;
            this.msgTipImage = msgTipImage;
            // Badges start hidden; only setUnreadCount shows them.
            msgTipText.setVisibility(View.GONE);
            msgTipImage.setVisibility(View.GONE);
        }
    }

    /**
     * Serves the prebuilt fragment list to the pager instead of creating pages on demand.
     */
    private static final class MainPagerAdapter extends FragmentStatePagerAdapter  {
        private List<TabInfo> tabs = new ArrayList<TabInfo>();
        private List<Fragment> fragments = new ArrayList<Fragment>();
        protected TabViewPager viewPager;

        public MainPagerAdapter(FragmentManager fm, List<TabInfo> tabs,
                                List<Fragment> fragments, TabViewPager viewPager) {
            super(fm);
            this.tabs = tabs;
            this.fragments = fragments;
            this.viewPager = viewPager;
        }


        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles come from the shared tab list, so it must be at least as long as the fragment
            // list.
            return tabs.get(position).title;
        }

        /**
         * 每次notifyDataSetChanged()调用时,都会将缓存页销毁,重新创建,以刷新数据.
         */
        @Override
        public final int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public final Fragment getItem(int position) {
            // Returns no fragment when there is no list, consistent with getCount reporting 0 in
            // that case.
            if (null == fragments) {
                return null;
            }
            Fragment frag = fragments.get(position);
            // Passes the fragment and its position to the pager's registerFragment before handing
            // the fragment back.
            viewPager.registerFragment(frag, position);
            return frag;
        }


        @Override
        public final int getCount() {
            return null == fragments ? 0 : fragments.size();
        }
    }
}
