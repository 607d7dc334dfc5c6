/*
 * Shows one topic menu either as an embedded web page or as a grid of posts under a header with
 * group info, a banner carousel and a question-and-answer entry. onViewCreated builds the header
 * and the loading footer, reads the menu from the arguments and calls loadContent, which picks web
 * or list mode. List mode calls requestMenuIndex, which fills the header and the first page of
 * posts; pull-to-refresh calls it again. Scrolling to the bottom calls onLoadMore, which appends
 * pages using the adapter's item count as offset. The hasMore flag gates paging across these
 * callbacks, and menuIndexResponse holds the last header data that the publish and group-info
 * clicks read.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.http.api.TopicApi;
import com.torvafen.http.model.DiscoverLoopPicture;
import com.torvafen.http.model.QuestionLocation;
import com.torvafen.http.model.TopicMenuDTO;
import com.torvafen.http.model.TopicMenuIndexResponse;
import com.torvafen.http.model.TopicPostListDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.common.adapter.LoopPictureAdapter;
import torvafen.android.activity.discover.questionandanswer.QuestionAndAnswerActivity;
import torvafen.android.activity.discover.topic.TopicPostAdapter2;
import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.po.TopicPostOrder;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.libary.view.viewpager.CircleIndicator;
import torvafen.android.libary.view.viewpager.FixedSpeedAutoScrollViewPager;
import torvafen.android.libary.view.viewpager.lazy.LazyFragmentPagerAdapter;

/**
 * Implements the post-click, load-more, header-refresh and lazy-fragment callbacks so the adapter,
 * grid, refresh view and pager adapter can call back into this fragment.
 */
public class TopicCustemListFragment extends BaseFragment implements TopicPostAdapter2.OnPostClickListener,
        HeaderFooterGridView.OnLoadMoreListener, PullToRefreshView.OnHeaderRefreshListener,
        LazyFragmentPagerAdapter.LazyFragment {
    private HeaderFooterGridView headerFooterGridView;
    private View headerView;
    private View footerView;
    private TextView nomoreStateText;
    /**
     * Both live in the footer: loadingState shows while a page request runs, nomoreState once a
     * reply brings no posts.
     */
    View loadingState;
    View nomoreState;
    public PullToRefreshView pullToRefreshView;
    private LinearLayout custemView;
    private WebView webView;
    /**
     * Visible in list mode until the first successful menu index reply hides it; web mode hides it
     * at once.
     */
    View noDataLoading;

    LinearLayout questionAndAnswer;
    TextView mquestionTitle;
    TextView mquestionDescribe;
    ImageView mquestionLogo;
    /**
     * Copied from the reply's question location and passed on to QuestionAndAnswerActivity when
     * the entry is tapped.
     */
    boolean isQuestionAnswer;

    FixedSpeedAutoScrollViewPager dashBoardPager;
    CircleIndicator dashBoardIndicator;
    RelativeLayout otherTopicHeader;
    // 发帖按钮
    private TextView publishTopic;
    ImageView topicGroupIcon;

    private LinearLayout topicNews;
    private LinearLayout topicBest;
    private LinearLayout topicAll;

    View pagerContainer;
    TextView memberCount;
    TextView postCount;
    TextView topicTitle;
    ImageView topicBg;

    TopicPostAdapter2 topicAdapter;
    LoopPictureAdapter loopPictureAdapter;

    /**
     * Taken from the "mTopicMenuDTO" argument; onServiceMessage can later overwrite its id and
     * reload.
     */
    public TopicMenuDTO topicMenu;
    /**
     * Null until the first successful index request; the publish click returns early while it is
     * null.
     */
    TopicMenuIndexResponse menuIndexResponse;
    /**
     * Set by onTabClick; starts as POST_UPDATE, the value onTabClick assigns for the all tab.
     */
    TopicPostOrder sortOrder = TopicPostOrder.POST_UPDATE;
    /**
     * Read and written by requestMenuIndex and onLoadMore; while false, onLoadMore returns without
     * a request.
     */
    boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_custem_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noDataLoading = view.findViewById(R.id.mNoDataLoaing);
        headerFooterGridView = (HeaderFooterGridView) view.findViewById(R.id.mListView);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
        custemView = (LinearLayout) view.findViewById(R.id.mCustemView);
        webView = (WebView) view.findViewById(R.id.mWebView);

        // Inflated with no parent so it can be handed to the grid as a header view further down.
        headerView = View.inflate(getHostActivity(), R.layout.header_topic_custem_list, null);

        View headerV = headerView;
        questionAndAnswer = (LinearLayout) headerV.findViewById(R.id.question_and_answer_access);
        mquestionTitle = (TextView) headerV.findViewById(R.id.question_and_answer_title);
        mquestionDescribe = (TextView) headerV.findViewById(R.id.question_and_answer_describe);
        mquestionLogo = (ImageView) headerV.findViewById(R.id.question_and_answer_logo);
        dashBoardPager = (FixedSpeedAutoScrollViewPager) headerV.findViewById(R.id.mDashBoardPager);
        dashBoardIndicator = (CircleIndicator) headerV.findViewById(R.id.mDashBoardIndicator);
        otherTopicHeader = (RelativeLayout) headerV.findViewById(R.id.mOtherTopicHeader);
        publishTopic = (TextView) headerV.findViewById(R.id.mPublishTopic);
        topicGroupIcon = (ImageView) headerV.findViewById(R.id.mTopicGroupIcon);

        textViewNews = (TextView) headerV.findViewById(R.id.mTextViewNews);
        textViewBest = (TextView) headerV.findViewById(R.id.mTextViewBest);
        topicNews = (LinearLayout) headerV.findViewById(R.id.mTopicNews);
        topicBest = (LinearLayout) headerV.findViewById(R.id.mTopicBest);
        textViewAll = (TextView) headerV.findViewById(R.id.mTextViewAll);
        memberCount = (TextView) headerV.findViewById(R.id.mMemberCount);
        topicAll = (LinearLayout) headerV.findViewById(R.id.mTopicAll);
        postCount = (TextView) headerV.findViewById(R.id.mPostCount);
        topicTitle = (TextView) headerV.findViewById(R.id.mTopictitle);
        pagerContainer = headerV.findViewById(R.id.mPagerContainer);

        viewNews = headerV.findViewById(R.id.mViewNews);
        viewBest = headerV.findViewById(R.id.mViewBest);
        viewAll = headerV.findViewById(R.id.mViewAll);

        topicBg = (ImageView) headerV.findViewById(R.id.mTopicBg);

        // All three tabs route through onTabClick, which tells them apart by view id.
        topicAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(R.id.mTopicAll);
            }
        });
        topicNews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTabClick(R.id.mTopicNews);

            }
        });
        topicBest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(R.id.mTopicBest);
            }
        });

        publishTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded index there is no group id or name to hand to
                // TopicSenderActivity.
                if (menuIndexResponse == null) {
                    return;
                }
                getHostActivity().startActivity(
                        new Intent(getHostActivity(), TopicSenderActivity.class)
                        .putExtra("topicGroupId", menuIndexResponse.id)
                        .putExtra("topicGroupName", menuIndexResponse.name));

            }
        });

        questionAndAnswer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), QuestionAndAnswerActivity.class);
                intent.putExtra("mIsQuestionAnswer", isQuestionAnswer);
                startActivity(intent);
            }
        });

        // Header and footer are attached here, before loadContent sets the adapter.
        headerFooterGridView.addHeaderView(headerView);
        footerView = View.inflate(getHostActivity(), R.layout.loading_more_layout, null);
        loadingState = footerView.findViewById(R.id.loading_state);
        nomoreState = footerView.findViewById(R.id.nomore_state);
        // Both footer states start hidden; onLoadMore and the empty-reply path turn them on.
        loadingState.setVisibility(View.INVISIBLE);
        nomoreState.setVisibility(View.INVISIBLE);
        nomoreStateText = (TextView) footerView.findViewById(R.id.nomore_state_text);
        nomoreStateText.setText("已经全部加载完毕");
        headerFooterGridView.addFooterView(footerView);
        headerFooterGridView.setEnableBottomLoadMore(true);
        headerFooterGridView.setLoadMoreListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Pull-up loading on the refresh view is off; paging goes through the grid's load-more
        // listener set just above.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        // If the arguments carry no menu, a topicMenu already assigned to the public field is
        // kept; with neither, nothing loads.
        TopicMenuDTO tempTopicMenu = getArguments().getParcelable("mTopicMenuDTO");
        if (tempTopicMenu != null)
        {
            topicMenu = tempTopicMenu;
        }
        if (topicMenu != null)
        {
            loadContent();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the argument, though onViewCreated reads the menu from the
        // arguments rather than from this bundle.
        outState.putParcelable("mTopicMenuDTO", topicMenu);
    }

    /**
     * Requires topicMenu to be non-null; called from onViewCreated and again from onServiceMessage
     * after the menu id changes.
     */
    public final void loadContent() {
        // showType 3: the menu is a web page
        if (topicMenu.showType == 3)
        {
            webView.setVisibility(View.VISIBLE);
            custemView.setVisibility(View.GONE);
            noDataLoading.setVisibility(View.GONE);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setDomStorageEnabled(true);
            // Every link followed inside the page opens in WebViewActivity; returning true stops
            // this WebView from navigating, so it stays on the menu's own page.
            webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    WebViewActivity.launchUrlWithTitle(getHostActivity(), url, null);
                    return true;
                }
            });
            webView.loadUrl(topicMenu.website);
        }
        else
        {
            webView.setVisibility(View.GONE);
            noDataLoading.setVisibility(View.VISIBLE);
            custemView.setVisibility(View.VISIBLE);
            // The third argument is true only for showType 1; a new adapter on each call drops any
            // posts loaded before.
            topicAdapter = new TopicPostAdapter2(getHostActivity(), TopicCustemListFragment.this,
                    topicMenu.showType == 1);
            headerFooterGridView.setAdapter(topicAdapter);
            if (topicMenu != null)
            {
                requestMenuIndex();
            }
        }
    }

    /**
     * Fetches the menu's header data and first page of posts, then on success fills every header
     * view and replaces the adapter items.
     */
    private void requestMenuIndex()
    {
        TopicApi.getInstance().getMenuIndex(topicMenu.id, new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public void onHttpResult(boolean success, Object result) {
                TopicMenuIndexResponse response = (TopicMenuIndexResponse) result;
                // On failure or a null result only the refresh indicator is completed.
                if (!success || response == null) {
                    pullToRefreshView.onHeaderRefreshComplete();
                    return;
                }

                // Hides the footer spinner in case a load-more was showing it when the refresh
                // started.
                loadingState.setVisibility(View.INVISIBLE);

                pullToRefreshView.onHeaderRefreshComplete();

                // A negative menu id hides the group header; nothing in this class shows it again.
                if (topicMenu.id < 0)
                {
                    otherTopicHeader.setVisibility(View.GONE);
                }
                // Both sections are hidden first and only shown again below if the reply carries
                // their data, so a refresh without them clears stale content.
                questionAndAnswer.setVisibility(View.GONE);
                pagerContainer.setVisibility(View.GONE);
                noDataLoading.setVisibility(View.GONE);
                menuIndexResponse = response;
                // The listener reads the field at click time, so after a refresh it sends the
                // newest reply; the cast requires the response to be Parcelable, and
                // TopicGroupInfoActivity reads it back under "key_group".
                otherTopicHeader.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getHostActivity().startActivity(
                                new Intent(getHostActivity(), TopicGroupInfoActivity.class)
                                .putExtra("key_group", (Parcelable) menuIndexResponse));
                    }
                });
                if (menuIndexResponse != null) {

                    if (!StringUtils.isEmptyList(response.loopPictures))
                    {
                        pagerContainer.setVisibility(View.VISIBLE);
                        loadBanners(response.loopPictures);
                    }
                    QuestionLocation questionLocation = response.questionLocation;
                    if (questionLocation == null) {
                        questionAndAnswer.setVisibility(View.GONE);
                    } else {
                        questionAndAnswer.setVisibility(View.VISIBLE);
                        mquestionTitle.setText(questionLocation.title);
                        mquestionDescribe.setText(questionLocation.subTitle);
                        isQuestionAnswer = questionLocation.isAnswer;
                        ImageLoader.getInstance().displayWithResId(
                                ImageUtils.urlSquareQuarter(questionLocation.logo), mquestionLogo,
                                R.drawable.logo);
                    }
                    // A null or empty banner falls back to a fixed background drawable.
                    if (menuIndexResponse.banner != null && !StringUtils.isEmptyString(menuIndexResponse.banner))
                    {
                        ImageLoader.getInstance().display(
                                ImageUtils.urlWidthMatchHeight(menuIndexResponse.banner), topicBg);
                    }
                    else
                    {
                        topicBg.setBackgroundResource(R.drawable.bg_book_detail);
                    }
                    ImageLoader.getInstance().display(
                            ImageUtils.urlSquareQuarter(response.logo), topicGroupIcon);
                    // Labels prefix the counts, so a memberCount of 12 shows as "成员: 12".
                    memberCount.setText("成员: " + response.memberCount);
                    postCount.setText("话题: " + response.topicCount);
                    topicTitle.setText(response.shortDesp);
                    List<TopicPostListDTO> posts = response.topicposts;
                    // An empty first page clears the adapter, stops paging and shows the "all
                    // loaded" footer; for example, a refresh returning 0 posts after 40 were
                    // loaded leaves the grid empty.
                    if (StringUtils.isEmptyList(posts)) {
                        hasMore = false;
                        if (topicAdapter != null) {
                            topicAdapter.setItems(new ArrayList<TopicPostListDTO>());
                        }
                        if (nomoreState != null) {
                            nomoreState.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Paging is re-enabled on any non-empty page, even a short one; the next
                        // onLoadMore then learns from an empty reply that the list is done.
                        hasMore = true;
                        if (topicAdapter != null) {
                            topicAdapter.setItems(posts);
                        }
                    }
                }
            }
        });
    }

    /**
     * Stops auto-scroll before swapping adapters, rebuilds the pager from the given pictures,
     * binds the indicator and restarts auto-scroll; an empty list just hides the carousel.
     */
    private void loadBanners(List<DiscoverLoopPicture> pictures) {
        if (StringUtils.isEmptyList(pictures)) {
            pagerContainer.setVisibility(View.GONE);
            return;
        }
        dashBoardPager.stopAutoScroll();
        if (StringUtils.isEmptyList(pictures)) {
            ViewUtils.setVisible(pagerContainer, false);
            return;
        }
        ViewUtils.setVisible(pagerContainer, true);
        // Old page views are cleared before the new adapter is attached.
        dashBoardPager.removeAllViews();
        loopPictureAdapter = new LoopPictureAdapter(getHostActivity(), pictures);
        dashBoardPager.setAdapter(loopPictureAdapter);
        loopPictureAdapter.pictureClickListener = new LoopPictureAdapter.OnPictureClickListener() {
            @Override
            public void onPictureClick(String redirectUrl) {
                // handleNativeCall returning false means the URL was not handled natively, so it
                // opens in WebViewActivity under "EXTRA_KEY_URL".
                if (!NativeUrlHandler.handleNativeCall(getHostActivity(), redirectUrl,
                        new NativeUrlHandler.UrlCallback() {

                            @Override
                            public void onResult(String resultUrl) {
                            }
                        })) {
                    Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
                    intent.putExtra("EXTRA_KEY_URL", redirectUrl);
                    startActivity(intent);
                }
            }
        };
        // The indicator is bound to the pager once the new adapter is in place.
        dashBoardIndicator.setViewPager(dashBoardPager);
        dashBoardPager.startAutoScroll();
    }

    @Override
    public void onLoadMore() {
        if (!hasMore) {
            return;
        }
        // Cleared before the request to block repeat calls. A non-empty reply or a failed request
        // sets it back to true.
        hasMore = false;
        loadingState.setVisibility(View.VISIBLE);
        nomoreState.setVisibility(View.INVISIBLE);
        if (menuIndexResponse == null || menuIndexResponse.topicposts == null) {
            return;
        }
        // The offset is the number of posts already in the adapter. For example, 20 posts there
        // means the request starts at 20.
        TopicApi.getInstance().getMenuPosts(topicMenu.id, topicAdapter.items.size(),
                new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean isHttpSuccess, Object result) {
                        // The listener hands back an untyped result, so the page is cast to a list
                        // of posts here.
                        List<TopicPostListDTO> data = (List<TopicPostListDTO>) result;
                        // On HTTP failure the loading footer is hidden and paging is enabled
                        // again.
                        if (!isHttpSuccess) {
                            loadingState.setVisibility(View.INVISIBLE);
                            hasMore = true;
                            return;
                        }
                        loadingState.setVisibility(View.INVISIBLE);
                        // An empty page ends paging until a pull-to-refresh sets hasMore again in
                        // requestMenuIndex.
                        if (StringUtils.isEmptyList(data)) {
                            hasMore = false;
                            nomoreState.setVisibility(View.VISIBLE);
                        } else {
                            hasMore = true;
                            // Appending grows the next offset, for example 20 posts plus a page of
                            // 20 makes the next request start at 40.
                            topicAdapter.addAll(data);
                        }

                    }
                });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        requestMenuIndex();
    }

    @Override
    public void onResume() {
        // Auto-scroll follows the fragment's resume and pause; the null check covers a view that
        // has not been bound yet.
        if (dashBoardPager != null)
        {
            dashBoardPager.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (dashBoardPager != null)
        {
            dashBoardPager.stopAutoScroll();
        }
        super.onPause();
    }

    TextView textViewNews;
    TextView textViewBest;
    TextView textViewAll;
    View viewNews;
    View viewBest;
    View viewAll;

    /**
     * Resets all three tabs to black_60 text and a hidden underline, then highlights only the
     * given text and underline in main_color.
     */
    void switchTab(TextView textView, View tabView){
        viewAll.setVisibility(View.INVISIBLE);
        viewNews.setVisibility(View.INVISIBLE);
        viewBest.setVisibility(View.INVISIBLE);
        textViewAll.setTextColor(getHostActivity().getResources().getColor(R.color.black_60));
        textViewNews.setTextColor(getHostActivity().getResources().getColor(R.color.black_60));
        textViewBest.setTextColor(getHostActivity().getResources().getColor(R.color.black_60));
        textView.setTextColor(getHostActivity().getResources().getColor(R.color.main_color));
        tabView.setVisibility(View.VISIBLE);
    }

    /**
     * Only restyles the tabs and records sortOrder; it issues no request of its own.
     */
    private void onTabClick(int viewTag) {
        if (viewTag == R.id.mTopicAll) {
            switchTab(textViewAll, viewAll);
            sortOrder = TopicPostOrder.POST_UPDATE;
        } else if (viewTag == R.id.mTopicNews) {
            switchTab(textViewNews, viewNews);
            sortOrder = TopicPostOrder.POST_CREATE;
        } else if (viewTag == R.id.mTopicBest) {
            switchTab(textViewBest, viewBest);
            sortOrder = TopicPostOrder.POST_BEST;
        }
    }

    @Override
    protected void onServiceMessage(Message msg) {
        if (msg.what == Msg.BL.BL_UPDATE_SENDER_LIST_TO_ID)
        {
            long postId = (Long) msg.obj;
            if (postId > 0)
            {
                topicMenu.id = postId;
                loadContent();
            }
        }
    }

    @Override
    public void onPostClick(int position) {
        TopicPostListDTO postDTO = topicAdapter.items.get(position);
        startActivity(new Intent(getHostActivity(), TopicListActivity.class)
                .putExtra("mDataId", postDTO.menuId)
                .putExtra("mTitleName", postDTO.menuName)
                .putExtra("showType", topicMenu.showType));
    }

}
