/*
 * Builds the baby-show home screen: a header with a banner pager and one view per child, above a
 * sticky tab bar of choice, data, rank and topic pages. loadIndex fetches "/wawa/show/v40/index".
 * Only when a reply differs from the one kept in indexResponse does it rebuild the child header,
 * the banner and the tabs. The floating action button refreshes the current tab by giving that
 * page refreshCallback and calling its load method. The page's reply then calls onRefreshComplete,
 * which stops the button's spin and hides the refresh header.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnykov.fab.FloatingActionButton;
import com.torvafen.http.api.IndexRequestCallback;
import com.torvafen.http.api.WaWaShowApi;
import com.torvafen.http.model.DiscoverLoopPicture;
import com.torvafen.http.model.WaWaShowChildPictureDTO;
import com.torvafen.http.model.WaWaShowIndexResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.CreateChildActivity;
import torvafen.android.activity.PublishChildRecordActivityForParent;
import torvafen.android.activity.babyshow.adapter.ChildPictureHeaderView;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.adapter.BabyShowDiscoverPagerAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.libary.view.viewpager.CircleIndicator;
import torvafen.android.libary.view.viewpager.FixedSpeedAutoScrollViewPager;
import torvafen.android.view.StickyNavLayout;
import torvafen.android.view.tab.TabPageIndicator;

public class ChildBabyShowFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {

    LinearLayout searchLayout;
    LinearLayout recordLayout;
    LinearLayout addBabyLayout;
    RelativeLayout titleLayout;
    ImageView backButton;
    View stickyTopView;
    View pagerContainer;
    FixedSpeedAutoScrollViewPager dashboardPager;
    CircleIndicator dashboardIndicator;
    LinearLayout headerBabyLayout;
    TabPageIndicator tabIndicator;
    ViewPager viewPager;
    FloatingActionButton actionButton;
    StickyNavLayout stickyNavLayout;
    PullToRefreshView pullToRefreshView;
    LinearLayout customView;
    HeaderFooterGridView listView;
    /**
     * Read from the "isShowTitle" argument. It stays false when there are no arguments, and that
     * hides the title bar.
     */
    boolean showTitle;
    private RotateAnimation rotateAnimation;
    private BabyShowDiscoverPagerAdapter<DiscoverLoopPicture> discoverAdapter;
    /**
     * This one instance goes to whichever tab page the action button refreshes. When that page
     * finishes it works on this fragment's rotateAnimation, customView and pullToRefreshView.
     */
    private RefreshCallbackImpl refreshCallback = new RefreshCallbackImpl();
    /**
     * Copy of the children from the last applied index reply. The record button opens the publish
     * screen only while this holds at least one child.
     */
    private List<WaWaShowChildPictureDTO> childPictures = new ArrayList<WaWaShowChildPictureDTO>();
    /**
     * The tab pages, five or six of them. Null until setupTabs first runs.
     */
    private List<Fragment> fragments;
    private TabPagerAdapter tabAdapter;
    /**
     * False from the start of an action-button refresh until onRefreshComplete, so taps in between
     * start no second refresh.
     */
    private boolean canRefresh = true;
    /**
     * Last index reply that was applied. A later reply that StringUtils.isEqual finds equal to it
     * changes nothing on screen.
     */
    private WaWaShowIndexResponse indexResponse = null;

    public static ChildBabyShowFragment newInstance(boolean isShowTitle) {
        ChildBabyShowFragment fragment = new ChildBabyShowFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle", isShowTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_childbabyshow, container, false);
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.mCaptureChildSearch);
        recordLayout = (LinearLayout) rootView.findViewById(R.id.mCaptureChildRecord);
        addBabyLayout = (LinearLayout) rootView.findViewById(R.id.mChildBHAddBabyLay);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.mTitleLayout);
        backButton = (ImageView) rootView.findViewById(R.id.mBabyShowBack);

        stickyTopView = rootView.findViewById(R.id.id_stickynavlayout_topview);
        pagerContainer = rootView.findViewById(R.id.mPagerContainer);
        dashboardPager = (FixedSpeedAutoScrollViewPager) rootView.findViewById(R.id.mDashBoardPager);
        dashboardIndicator = (CircleIndicator) rootView.findViewById(R.id.mDashBoardIndicator);

        headerBabyLayout = (LinearLayout) rootView.findViewById(R.id.mChildHeaderBHlv);
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.id_stickynavlayout_viewpager);
        actionButton = (FloatingActionButton) rootView.findViewById(R.id.mActionButton);
        stickyNavLayout = (StickyNavLayout) rootView.findViewById(R.id.mFloatTabLayout);
        pullToRefreshView = (PullToRefreshView) rootView.findViewById(R.id.mPullToRefreshView);
        customView = (LinearLayout) rootView.findViewById(R.id.mCustemView);
        listView = (HeaderFooterGridView) rootView.findViewById(R.id.mListView);

        searchLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        addBabyLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);


        Bundle arguments = getArguments();
        if (arguments != null) {
            showTitle = arguments.getBoolean("isShowTitle");
        }
        ViewUtils.setVisible(titleLayout, showTitle);
        customView.setVisibility(View.GONE);
        // Outside the parent version the record button and the child header are hidden and the
        // back button is shown. In the parent version the header is shown, the back button is
        // hidden, and the record button shows only while logged in.
        if (!VersionDefine.isParentVersion()) {
            recordLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            headerBabyLayout.setVisibility(View.GONE);
        } else {
            headerBabyLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            if (!LoginGuard.isLoggedIn())
                recordLayout.setVisibility(View.GONE);
            else
                recordLayout.setVisibility(View.VISIBLE);
        }
        // The button starts hidden without animation; only stickListener shows it, once it gets
        // true.
        actionButton.hide(false);
        stickyNavLayout.setOnStickStateChangeListener(stickListener);
        // The banner adapter is made only when a host activity exists; loadIndex hands it the loop
        // pictures.
        if (getHostActivity() != null) {
            discoverAdapter = new BabyShowDiscoverPagerAdapter<DiscoverLoopPicture>(getHostActivity());
        }
        loadIndex();
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
    }

    private void loadIndex() {
        final WaWaShowApi api = WaWaShowApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean status, Object response) {
                WaWaShowIndexResponse waWaShowIndexResponse = (WaWaShowIndexResponse) response;
                if (status) {
                    // A failed reply is ignored. A successful reply equal to indexResponse leaves
                    // everything, tabs included, as it is.
                    if (!StringUtils.isEqual(indexResponse, waWaShowIndexResponse)) {
                        stickyTopView.invalidate();
                        stickyTopView.requestLayout();
                        // The banner container is hidden first and shown again further down only
                        // when the reply has loop pictures.
                        pagerContainer.setVisibility(View.GONE);
                        if (waWaShowIndexResponse != null) {
                            // With no children the header is emptied and, outside the teacher
                            // version, the add-baby entry shows only while logged in; logged out,
                            // its visibility is left as it was. In the teacher version it is
                            // hidden.
                            if (StringUtils.isEmpty(waWaShowIndexResponse.childPictures)) {
                                headerBabyLayout.removeAllViews();
                                if (!VersionDefine.isTeacherVersion()) {
                                    if (LoginGuard.isLoggedIn())
                                        addBabyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    addBabyLayout.setVisibility(View.GONE);
                                }
                            } else {
                                addBabyLayout.setVisibility(View.GONE);
                            }
                            // Header views are rebuilt only when the child list itself changed,
                            // one ChildPictureHeaderView per child. Example: one child was held
                            // and the reply has two, so childPictures is cleared, both are copied
                            // and two views are added. With no host activity the list is still
                            // copied but no views are added.
                            if (!StringUtils.isEqual(childPictures, waWaShowIndexResponse.childPictures)) {
                                childPictures.clear();
                                if (waWaShowIndexResponse.childPictures != null) {
                                    childPictures.addAll(waWaShowIndexResponse.childPictures);
                                }
                                headerBabyLayout.removeAllViews();
                                for (int i = 0; i < childPictures.size(); i++) {
                                    WaWaShowChildPictureDTO waWaShowChildPictureDTO = childPictures.get(i);
                                    if (getHostActivity() != null) {
                                        ChildPictureHeaderView childView = new ChildPictureHeaderView(getHostActivity(), waWaShowChildPictureDTO);
                                        headerBabyLayout.addView(childView);
                                    }
                                }
                                stickyNavLayout.updateLayout();
                            }
                        }
                        if (waWaShowIndexResponse != null && !StringUtils.isEmpty(waWaShowIndexResponse.loopPictures)) {
                            ViewUtils.setVisible(pagerContainer, true);
                            ViewUtils.setVisible(dashboardPager, true);
                            ViewUtils.setVisible(dashboardIndicator, true);
                            // Old pages are removed before the adapter gets the new pictures. The
                            // indicator is bound after setAdapter so it reads the new page count,
                            // and then auto-scroll starts.
                            dashboardPager.removeAllViews();
                            discoverAdapter.setPictures(waWaShowIndexResponse.loopPictures);
                            dashboardPager.setAdapter(discoverAdapter);
                            dashboardIndicator.setViewPager(dashboardPager);
                            dashboardPager.startAutoScroll();
                        } else {
                            ViewUtils.setVisible(pagerContainer, false);
                            ViewUtils.setVisible(dashboardPager, false);
                            ViewUtils.setVisible(dashboardIndicator, false);
                        }
                        // Runs after the banner visibility is set, whichever branch ran.
                        stickyNavLayout.updateLayout();
                        setupTabs();
                        // Stored last, so the next equal reply is skipped; a null reply is stored
                        // as well.
                        indexResponse = waWaShowIndexResponse;
                    }

                }
            }
        };
        // The loading indicator is shown before the request goes out, and the same helper is
        // passed to IndexRequestCallback together with the listener.
        LoadingHelper loadingHelper = loadingDialog;
        String sessionKey = Uris.getSessionKey();
        GetRequest request = new GetRequest(Uris.buildRestURL("/wawa/show/v40/index", String.format(Locale.CHINA, "sessionKey=%s", sessionKey)));
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
        HttpUIExecuter.execute(request, new IndexRequestCallback(api, loadingHelper, listener));
    }


    private StickyNavLayout.OnStickStateChangeListener stickListener = new StickyNavLayout.OnStickStateChangeListener() {
        @Override
        public void onStickStateChanged(boolean canPull) {
            // canPull from StickyNavLayout decides the action button: shown with animation when
            // true, hidden with animation when false.
            if (canPull) {
                actionButton.show(true);
            } else {
                actionButton.hide(true);
            }
        }
    };

    private void setupTabs() {
        // -1 means no school: the user is logged out, or no class was found for the current class
        // id.
        long schoolId = -1;
        if (LoginGuard.isLoggedIn()) {
            SimpleClassModel classModel = LoginDao.getInstance().getClassById(Uris.getCurrentClass());
            if(classModel != null) {
                schoolId = classModel.getSchoolId();
            }
        }
        // Pages are rebuilt only when none exist or their count doesn't match the school state: 6
        // with a school, 5 without. A move from one school id above zero to another keeps the old
        // pages, including the school page built with the old id.
        if (fragments == null || ((schoolId > 0 && fragments.size() != 6) || (schoolId <= 0 && fragments.size() != 5))) {
            fragments = new ArrayList<Fragment>();
            fragments.add(ChoiceShowFragment.newInstance());
            fragments.add(BabyShowDataFragment.newInstance(0, "", 0L, false, false));
            fragments.add(BabyShowDataFragment.newInstance(0, "", 0L, true, false));
            fragments.add(BabyShowRankFragment.newInstance());
            fragments.add(BabyShowTopicFragment.newInstance());
            String[] titles;
            if (schoolId > 0) {
                // Inserted at index 3 so the pages line up with the six titles. Example: schoolId
                // 12 gives choice, data, data with true, data for school 12, rank, topic.
                fragments.add(3, BabyShowDataFragment.newInstance(schoolId, "", 0L, false, false));
                titles = new String[]{"精选", "宝宝", "老师", "校园", "明星", "专题"};
            } else {
                titles = new String[]{"精选", "宝宝", "老师", "明星", "专题"};
            }
            if (tabAdapter == null) {
                tabAdapter = new TabPagerAdapter(getFragmentManager(), fragments, titles);
                // With at most six pages, a limit of 6 keeps every page attached once created, so
                // onClick can reach the fields of any page.
                viewPager.setOffscreenPageLimit(6);
                viewPager.setAdapter(tabAdapter);
                tabIndicator.setViewPager(viewPager);
            } else {
                // A new adapter drops every page of the old one, with the state it saved, so no
                // old page or its state stays at a position the new pages take.
                tabAdapter = new TabPagerAdapter(getFragmentManager(), fragments, titles);
                viewPager.setAdapter(tabAdapter);
                tabIndicator.notifyDataSetChanged();
            }
        }
    }

    /**
     * getCount comes from titles and getItem indexes fragments, so both must be the same length;
     * with titles null the pager has no pages.
     */
    private static final class TabPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments = new ArrayList<Fragment>();
        private String[] titles;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> pages, String[] titles) {
            super(fm);
            setData(pages, titles);
        }

        /**
         * Replaces both lists and notifies the pager; setupTabs passes them only through the
         * constructor.
         */
        public final void setData(List<Fragment> fragments, String[] titles) {
            this.fragments = fragments;
            this.titles = titles;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles == null ? "" : titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
        }
    }

    public interface OnRefreshCallback {
        void onRefreshComplete();
    }

    @Override
    public void onResume() {
        // Auto-scroll restarts only while the banner container is visible, and loadIndex shows it
        // only when there are loop pictures. pagerContainer is set in onViewCreated together with
        // dashboardPager.
        if (dashboardPager != null && pagerContainer.getVisibility() == View.VISIBLE) {
            dashboardPager.startAutoScroll();
        }
        if (stickyNavLayout != null) {
            stickyNavLayout.updateLayout();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the auto-scroll that onResume restarts, again only while the banner is visible.
        if (dashboardPager != null && pagerContainer.getVisibility() == View.VISIBLE) {
            dashboardPager.stopAutoScroll();
        }
        super.onPause();
    }


    public final class RefreshCallbackImpl implements OnRefreshCallback {
        @Override
        public final void onRefreshComplete() {
            // rotateAnimation is created by the action-button click, so this relies on a refresh
            // started there. canRefresh opens again at once, while ending the header refresh and
            // hiding customView wait 500 ms.
            rotateAnimation.cancel();
            canRefresh = true;
            customView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshView.onHeaderRefreshComplete();
                    customView.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mCaptureChildSearch) {
            Intent intent = new Intent(getHostActivity(), SearchBabyShowActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.mCaptureChildRecord) {
            if (getHostActivity() == null)
                return;
            if (!LoginGuard.checkLoginOrRedirect(getHostActivity())) {
                return;
            }
            if (childPictures.size() > 0) {
                startActivity(new Intent(getHostActivity(), PublishChildRecordActivityForParent.class));
            } else {
                ToastHelper.showToast("您还没有创建孩子");
            }
        } else if (v.getId() == R.id.mChildBHAddBabyLay) {
            if (getHostActivity() != null) {
                startActivity(new Intent(getHostActivity(), CreateChildActivity.class));
            }
        } else if (v.getId() == R.id.mBabyShowBack) {
            if (getHostActivity() != null) {
                getHostActivity().finish();
            }
        } else if (v.getId() == R.id.mActionButton) {
            // Needs the previous refresh to have completed and the tab pages to exist.
            if (canRefresh && !StringUtils.isEmpty(fragments)) {
                canRefresh = false;
                // Two full turns, 720 degrees, every 1200 ms around the button's center, repeating
                // until onRefreshComplete cancels it.
                this.rotateAnimation = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
                this.rotateAnimation.setInterpolator(new LinearInterpolator());
                this.rotateAnimation.setDuration(1200l);
                this.rotateAnimation.setRepeatCount(Animation.INFINITE);
                this.rotateAnimation.setRepeatMode(Animation.RESTART);
                this.actionButton.startAnimation(rotateAnimation);
                // customView is shown and the pull header kept hidden while the current page
                // reloads.
                this.customView.setVisibility(View.VISIBLE);
                this.pullToRefreshView.headerView.setVisibility(View.GONE);
                // The pager position indexes fragments directly; this holds because the adapter
                // serves pages from the same list in the same order.
                int currentItem = viewPager.getCurrentItem();
                Fragment fragment = fragments.get(currentItem);
                // Each page cancels any touch in progress, jumps to the top and reloads
                if (fragment instanceof ChoiceShowFragment) {
                    ChoiceShowFragment choiceShowFragment = (ChoiceShowFragment) fragment;
                    AnalyticsTracker.trackEventSimple(choiceShowFragment.getContext(), "wawashow_featured_refresh");
                    choiceShowFragment.pageListener = refreshCallback;
                    if (choiceShowFragment.gridView != null) {
                        choiceShowFragment.gridView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0));
                        choiceShowFragment.gridView.setSelection(0);
                    }
                    pullToRefreshView.startHeaderRefresh();
                    choiceShowFragment.refresh();
                } else if (fragment instanceof BabyShowDataFragment) {
                    BabyShowDataFragment babyShowDataFragment = (BabyShowDataFragment) fragment;
                    babyShowDataFragment.listener = refreshCallback;
                    // This page type also gets scrollToTopPending set before loadData(false) runs.
                    babyShowDataFragment.scrollToTopPending = true;
                    if (babyShowDataFragment.gridView != null) {
                        babyShowDataFragment.gridView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0));
                        babyShowDataFragment.gridView.setSelection(0);
                    }
                    pullToRefreshView.startHeaderRefresh();
                    babyShowDataFragment.loadData(false);
                } else if (fragment instanceof BabyShowRankFragment) {
                    BabyShowRankFragment babyShowRankFragment = (BabyShowRankFragment) fragment;
                    babyShowRankFragment.rankListener = refreshCallback;
                    if (babyShowRankFragment.gridView != null) {
                        babyShowRankFragment.gridView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0));
                        babyShowRankFragment.gridView.setSelection(0);
                    }
                    pullToRefreshView.startHeaderRefresh();
                    babyShowRankFragment.loadRankList();
                } else if (fragment instanceof BabyShowTopicFragment) {
                    BabyShowTopicFragment babyShowTopicFragment = (BabyShowTopicFragment) fragment;
                    babyShowTopicFragment.refreshCallback = refreshCallback;
                    if (babyShowTopicFragment.listView != null) {
                        babyShowTopicFragment.listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0));
                        // The topic list uses setSelectionAfterHeaderView where the other pages
                        // use setSelection(0).
                        babyShowTopicFragment.listView.setSelectionAfterHeaderView();
                    }
                    // Each branch starts the header refresh before calling the page's load method.
                    pullToRefreshView.startHeaderRefresh();
                    babyShowTopicFragment.loadTopics();
                }
            }
        }
    }

    @Override
    public final void onHeaderRefresh(PullToRefreshView ptrPageGrid) {
    }

    @Override
    protected final void onServiceMessage(Message message) {
        super.onServiceMessage(message);
        // Each of these messages reloads the index. SYNC_DATA_RESULT also rebuilds the tabs,
        // because setupTabs otherwise runs only after a changed index response.
        if (message.what == Msg.BL.BL_BABYSHOW_CONTENT_UPDATE) {
            loadIndex();
        } else if (message.what == Msg.BL.BL_BABYSHOW_COUNT_UPDATE) {
            loadIndex();
        } else if (message.what == Msg.BL.BL_CHILD_PROFILE_UPDATE) {
            loadIndex();
        } else if (message.what == Msg.BL.SYNC_DATA_RESULT) {
            loadIndex();
            setupTabs();
        }
    }
}
