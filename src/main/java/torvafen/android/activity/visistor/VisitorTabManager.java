package torvafen.android.activity.visistor;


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
import torvafen.android.helper.LoginGuard;
import torvafen.android.view.tab.TabViewPager;

/**
 * This class manages the tabs in the main activity.
 */
public final class VisitorTabManager {
    /**
     * Creates the tab manager.
     *
     * @param fragmentManager fragment manager for getting fragments
     * @param context android context
     * @param viewPager viewpager that contains fragments
     * @param tabHost handle to tab navigation
     * @param listener listen to tab change events
     */
    public VisitorTabManager(FragmentManager fragmentManager, Context context, TabViewPager viewPager,
            TabHost tabHost, TabHost.OnTabChangeListener listener) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        this.tabHost = tabHost;
        this.tabChangeListener = listener;
        // Keeps up to 4 pages on each side alive, so with five tabs every fragment stays attached
        // once created.
        this.viewPager.setOffscreenPageLimit(4);
    }

    // tab tags
    public static final String POSITION_INDEX = "POSITION_INDEX";

    public static final String POSITION_CLASSGROUP = "POSITION_CLASSGROUP";

    public static final String POSITION_PICTURE = "POSITION_PICTURE";

    public static final String POSITION_DISCOVER = "POSITION_DISCOVER";

    public static final String POSITION_ME = "POSITION_ME";

    // login result passed to the dashboard fragment
    private LoginResult loginResult;
    // fragment info
    protected List<TabInfo> tabs = new ArrayList<TabInfo>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    // holders for tab views
    protected Map<String, TabViewHolder> tabViews = new HashMap<String, TabViewHolder>();
    // allows activity to be notified of tab changes
    TabHost.OnTabChangeListener tabChangeListener = null;
    // fragment manager from calling activity
    protected FragmentManager fragmentManager;
    // the view that renders the pager
    protected TabViewPager viewPager;
    // the handler for tabs
    protected TabHost tabHost;
    // context of calling activity
    protected Context context;
    // currently selected tab
    private int currentIndex = 0;

    /**
     * List order fixes the pager positions 0 to 4; selectTab treats position 4 as the me tab, so
     * reordering the list means updating that number.
     */
    public void initTabs() {
        List<TabInfo> tabs = new ArrayList<TabInfo>();
        tabs.add(new TabInfo(DashboardFactory.getTabTitle(context), POSITION_INDEX));
        tabs.add(new TabInfo(context.getString(R.string.tab_name_group), POSITION_CLASSGROUP));
        tabs.add(new TabInfo(context.getString(R.string.tab_name_picturebook), POSITION_PICTURE));
        tabs.add(new TabInfo(context.getString(R.string.tab_name_explore), POSITION_DISCOVER));
        tabs.add(new TabInfo(context.getString(R.string.tab_name_me), POSITION_ME));

        // buildFragments reads this.tabs, so the field must be assigned first.
        this.tabs = tabs;
        // build fragments
        buildFragments();
    }

    /**
     * Change the tab badge value
     *
     * @param tag tab id to change badge value
     * @param count tab badge count
     */
    public void setTabBadge(String tag, int count) {

        // make sure that tag is valid
        if (tabViews.containsKey(tag)) {
            // get tab view holder
            TabViewHolder tabView = tabViews.get(tag);

            // Both markers are reset first, so any count that is not MAX_VALUE and not positive,
            // such as 0 or -1, leaves the tab with no badge.
            tabView.tipText.setVisibility(View.GONE);
            tabView.tipImage.setVisibility(View.GONE);

            // Integer.MAX_VALUE marks "new content" and shows the image instead of a number.
            if (count == Integer.MAX_VALUE) {
                tabView.tipImage.setVisibility(View.VISIBLE);
            } else if (count > 0) {
                // normalize values
                if (count > 99) {
                    // Display cap: a count of 150 is shown as "99".
                    count = 99;
                }
                tabView.tipText.setVisibility(View.VISIBLE);
                tabView.tipText.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Low-level support for setting tabs
     *
     * @param tag tab id to select
     */
    private void selectTab(String tag) {
        // get current tab
        int position = 0;
        // An unknown tag leaves position at 0, which selects the first tab.
        for (TabInfo info : tabs) {
            if (info.tag.equals(tag)) {
                position = tabs.indexOf(info);
                break;
            }
        }
        //
        // The "me tab" doesn't select a page, it runs the login check
        // instead
        //

        if (position != 4) {
            for (Map.Entry<String, TabViewHolder> entry : tabViews.entrySet()) {
                // manually set the normal/selected view states
                if (entry.getKey().equals(tag)) {
                    entry.getValue().normalLayout.setAlpha(0);
                    entry.getValue().selectedLayout.setAlpha(1);
                } else {
                    entry.getValue().normalLayout.setAlpha(1);
                    entry.getValue().selectedLayout.setAlpha(0);
                }
            }
        } else {
            // Position 4 is the me tab: its page is never shown, and the host is switched back to
            // the last page tab. That switch re-enters the change listener with the previous tag.
            tabHost.setCurrentTab(currentIndex);
        }

        // set the current position
        try {
            // currentIndex only changes on the page path, so it always holds the last tab other
            // than the me tab.
            if (position == 4) {
                LoginGuard.checkLoginOrRedirect(context);
            } else {
                currentIndex = position;
                // false switches pages without the scroll animation.
                this.viewPager.setCurrentItem(position, false);
            }
        } catch (Exception e) {
            // Errors while switching are logged, not rethrown, so a tab change does not crash the
            // screen.
            Log.e("UI", "Exception while set viewpager item", e);
        }
    }

    /**
     * Add the basic fragments that form the backbone of the app.
     */
    private void buildFragments() {
        // One fragment per tab in the same order; an unknown tag adds null so indices still line
        // up with tabs.
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (TabInfo info : tabs) {
            // index tab
            if (POSITION_INDEX.equals(info.tag)) {
                fragments.add(DashboardFactory.createDashboard(loginResult));
            }// classgroup tab
            else if (POSITION_CLASSGROUP.equals(info.tag)) {
                fragments.add(ClassGroupFragment.newInstance());
            } else if (POSITION_PICTURE.equals(info.tag)) {
                fragments.add(PictureBookFragment.newInstance());
            }
            // discover tab
            else if (POSITION_DISCOVER.equals(info.tag)) {
                fragments.add(new TopicFragment());
                // me tab
            } else if (POSITION_ME.equals(info.tag)) {
                fragments.add(MeFragment.newInstance());
            } else {
                fragments.add(null);
            }
        }
        this.fragments = fragments;
        // Tab views are built after the fragments because the pager adapter takes this.fragments.
        setupTabViews();
    }

    /**
     * Builds the tab widgets and connects the tab host with the view pager.
     */
    private void setupTabViews() {
        // clear out existing tabs, or set up the tab host on first use
        if (this.tabHost.getTabWidget() != null && this.tabHost.getTabWidget().getTabCount() > 0) {
            // On a rebuild the old tabs are cleared so they are not duplicated; on first use
            // setup() must run before any tab is added.
            this.tabHost.clearAllTabs();
        } else {
            this.tabHost.setup();
        }
        // Holders are rebuilt along with the tabs, so setTabBadge only reaches views that are
        // currently attached.
        this.tabViews.clear();
        for (TabInfo info : tabs) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(info.tag));
            String title = info.title;
            String tag = info.tag;
            View tabView = LayoutInflater.from(context).inflate(R.layout.main_tabwidget_layout, null);
            TextView normalText = (TextView) tabView.findViewById(R.id.normalTV);
            TextView selectedText = (TextView) tabView.findViewById(R.id.selectedTV);
            normalText.setText(title);
            selectedText.setText(title);
            ImageView normalImage = (ImageView) tabView.findViewById(R.id.normalImg);
            ImageView selectedImage = (ImageView) tabView.findViewById(R.id.selectedImage);
            if (POSITION_INDEX.equals(tag)) {
                normalImage.setImageResource(DashboardFactory.getTabIconRes());
                selectedImage.setImageResource(DashboardFactory.getTabSelectedIconRes());
            } else if (POSITION_CLASSGROUP.equals(tag)) {
                normalImage.setImageResource(R.drawable.tab_classgroup);
                selectedImage.setImageResource(R.drawable.tab_classgroup_selected);
            } else if (POSITION_PICTURE.equals(tag)) {
                normalImage.setImageResource(R.drawable.main_bottom_picturebook_normal);
                selectedImage.setImageResource(R.drawable.main_bottom_picturebook_selected);
            } else if (POSITION_DISCOVER.equals(tag)) {
                normalImage.setImageResource(R.drawable.tab_discover);
                selectedImage.setImageResource(R.drawable.tab_discover_selected);
            } else if (POSITION_ME.equals(tag)) {
                normalImage.setImageResource(R.drawable.tab_setting);
                selectedImage.setImageResource(R.drawable.tab_setting_selected);
                // the me tab runs the login check when tapped
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginGuard.checkLoginOrRedirect(context);
                    }
                });
            }
            View normalLayout = tabView.findViewById(R.id.normalLayout);
            // The selected state is drawn by swapping alpha between the two layouts, not by
            // visibility; the normal layout starts opaque and the selected one transparent.
            normalLayout.setAlpha(1);
            View selectedLayout = tabView.findViewById(R.id.selectedLayout);
            TextView tipText = (TextView) tabView.findViewById(R.id.text_msg_tip);
            ImageView tipImage = (ImageView) tabView.findViewById(R.id.empty_msg_tip);
            selectedLayout.setAlpha(0);
            TabViewHolder holder = new TabViewHolder(normalLayout, selectedLayout, tipText, tipImage);
            this.tabViews.put(tag, holder);
            // Tab content is the empty host frame; pages are drawn by the view pager instead.
            this.tabHost.addTab(tabSpec.setIndicator(tabView).setContent(android.R.id.tabcontent));
        }
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                selectTab(tabId);
                // The host's own content frame is hidden on every change so only the pager is
                // visible.
                tabHost.getTabContentView().setVisibility(View.GONE);
                // The activity's listener runs after selectTab, so the pager has already moved
                // when it is called.
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(tabId);
                }
            }
        });
        // connect the fragments to the pager
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager, tabs, fragments, viewPager);
        viewPager.setAdapter(adapter);
        // listen to page change events and select the matching tab
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes drive the tab host, which calls selectTab; swiping onto page 4 runs the
                // login check and snaps back to the previous tab.
                tabHost.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // select default tab
       selectTab(POSITION_INDEX);

    }

    /**
     * Utility class that contains the fragment tab data.
     */
    private static final class TabInfo   {
        public String title = null;
        public String tag = null;

        public TabInfo(String title, String tag) {
            this.title = title;
            this.tag = tag;
        }
    }

    /**
     * Class represents all parts of a view pager + fragments.
     */
    private static final class TabPagerAdapter extends FragmentStatePagerAdapter {
        // fragments
        private List<TabInfo> tabs = new ArrayList<TabInfo>();
        private List<Fragment> fragments = new ArrayList<Fragment>();
        // view pager that is told which fragment sits at each position
        protected TabViewPager viewPager = null;

        public TabPagerAdapter(FragmentManager fm, List<TabInfo> tabs, List<Fragment> fragments,
                TabViewPager viewPager) {
            super(fm);
            this.tabs = tabs;
            this.fragments = fragments;
            this.viewPager = viewPager;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments == null) {
                return null;
            }
            final Fragment fragment = fragments.get(position);
            viewPager.registerFragment(fragment, position);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    /**
     * Tab view holder that contains references to the individual layout views
     * for tab purposes.
     */
    private static final class TabViewHolder {
        // holders for the various tab views
        View normalLayout;
        View selectedLayout;

        TextView tipText;
        ImageView tipImage;

        public TabViewHolder(View normalLayout, View selectedLayout, TextView tipText, ImageView tipImage) {
            this.normalLayout = normalLayout;
            this.selectedLayout = selectedLayout;
            this.tipText = tipText;
            this.tipImage = tipImage;

            // Both markers start hidden; setTabBadge shows at most one of them.
            tipText.setVisibility(View.GONE);
            tipImage.setVisibility(View.GONE);
        }

    }

}
