/*
 * Shows one topic group: a header with loop pictures, group banner, logo, counts and sort tabs,
 * above a grid of the group's posts with a load-more footer. The group id arrives as the mDataId
 * extra. For a non-zero id, onCreate builds the views and calls loadMenuIndex, which fills the
 * header and the first page of posts and stores the response in menuIndexResponse. Pull-to-refresh
 * runs loadMenuIndex again, and scrolling to the bottom calls onLoadMore, which appends further
 * pages using the current post count as offset. hasMore and menuIndexResponse gate both paging and
 * the publish button.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.http.api.TopicApi;
import com.torvafen.http.model.DiscoverLoopPicture;
import com.torvafen.http.model.TopicMenuIndexResponse;
import com.torvafen.http.model.TopicPostListDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.common.adapter.LoopPictureAdapter;
import torvafen.android.activity.discover.topic.TopicPostAdapter2;
import torvafen.android.helper.LoginGuard;
import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.share.ShareManager;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.po.TopicPostOrder;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.libary.view.viewpager.CircleIndicator;
import torvafen.android.libary.view.viewpager.FixedSpeedAutoScrollViewPager;

public class TopicListActivity extends BaseActivity implements TopicPostAdapter2.OnPostClickListener,
        HeaderFooterGridView.OnLoadMoreListener, PullToRefreshView.OnHeaderRefreshListener {
    ShareManager shareManager;
    String titleName;
    long dataId;
    int showType;
    HeaderFooterGridView gridView;
    PullToRefreshView refreshView;
    TextView titleView;
    ImageView backButton;
    ImageView searchButton;
    FixedSpeedAutoScrollViewPager dashBoardPager;
    CircleIndicator indicator;
    RelativeLayout otherTopicHeader;
    ImageView groupIconView;
    TextView memberCountView;
    TextView topicTitleView;
    View pagerContainer;
    ImageView topicBgView;
    TextView postCountView;
    TopicPostAdapter2 postAdapter;
    /**
     * Starts as POST_UPDATE, the same value the "all" tab sets; each tab listener overwrites it.
     */
    TopicPostOrder order = TopicPostOrder.POST_UPDATE;
    TopicMenuIndexResponse menuIndexResponse;
    /**
     * False while a page request is outstanding or after an empty page; onLoadMore does nothing
     * while it is false.
     */
    boolean hasMore = true;
    /**
     * Copied from dataId in onCreate and used for the index request, the page requests and the
     * search screen.
     */
    long groupId;

    LoopPictureAdapter pictureAdapter;

    private View headerView;
    private TextView publishTopicView;
    private LinearLayout newsLayout;
    TextView newsText;
    private LinearLayout bestLayout;
    TextView bestText;
    private LinearLayout allLayout;
    TextView allText;
    View newsIndicator;
    View bestIndicator;
    View allIndicator;
    private View loadMoreView;
    View loadingState;
    View noMoreState;
    private TextView noMoreText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        titleName = getIntent().getStringExtra("mTitleName");
        // A missing extra yields 0, which skips loadMenuIndex below and leaves the screen with an
        // empty grid.
        dataId = getIntent().getLongExtra("mDataId", 0);
        showType = getIntent().getIntExtra("showType", 0);
        gridView = (HeaderFooterGridView) findViewById(R.id.mListView);
        refreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        titleView = (TextView) findViewById(R.id.mTitleTextView);
        backButton = (ImageView) findViewById(R.id.mBack);
        searchButton = (ImageView) findViewById(R.id.mSearchBtn);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEventSimple(TopicListActivity.this, "topic_publish_fromtopicItem_search");
                startActivity(new Intent(TopicListActivity.this, TopicSearchActivity.class).putExtra("topicGroupId", groupId));
            }
        });
        setActionBarHidden(true);
        groupId = dataId;
        titleView.setText(titleName);

        // The header is inflated on its own and added to the grid with addHeaderView, so its child
        // views are looked up on headerView, not on the activity.
        headerView = View.inflate(this, R.layout.header_topic_custem_list_activity, null);
        dashBoardPager = (FixedSpeedAutoScrollViewPager) headerView.findViewById(R.id.mDashBoardPager);
        indicator = (CircleIndicator) headerView.findViewById(R.id.mDashBoardIndicator);
        otherTopicHeader = (RelativeLayout) headerView.findViewById(R.id.mOtherTopicHeader);
        publishTopicView = (TextView) headerView.findViewById(R.id.mPublishTopic);
        groupIconView = (RoundedImageView) headerView.findViewById(R.id.mTopicGroupIcon);
        newsText = (TextView) headerView.findViewById(R.id.mTextViewNews);
        bestText = (TextView) headerView.findViewById(R.id.mTextViewBest);
        newsLayout = (LinearLayout) headerView.findViewById(R.id.mTopicNews);
        bestLayout = (LinearLayout) headerView.findViewById(R.id.mTopicBest);
        allText = (TextView) headerView.findViewById(R.id.mTextViewAll);
        memberCountView = ((TextView) headerView.findViewById(R.id.mMemberCount));
        allLayout = (LinearLayout) headerView.findViewById(R.id.mTopicAll);
        postCountView = ((TextView) headerView.findViewById(R.id.mPostCount));

        pagerContainer = headerView.findViewById(R.id.mPagerContainer);
        newsIndicator = headerView.findViewById(R.id.mViewNews);
        bestIndicator = headerView.findViewById(R.id.mViewBest);
        allIndicator = headerView.findViewById(R.id.mViewAll);
        topicBgView = (ImageView) headerView.findViewById(R.id.mTopicBg);
        topicTitleView = ((TextView) headerView.findViewById(R.id.mTopictitle));
        // A tab click only highlights its label and indicator through selectTab and records the
        // sort order in order.
        allLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(allText, allIndicator);
                order = TopicPostOrder.POST_UPDATE;
            }
        });

        newsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(newsText, newsIndicator);
                order = TopicPostOrder.POST_CREATE;
            }
        });

        bestLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(bestText, bestIndicator);
                order = TopicPostOrder.POST_BEST;
            }
        });

        publishTopicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a loaded group index, which supplies the group id and name
                // passed on, and checkLoginOrRedirect must return true.
                if (menuIndexResponse != null && LoginGuard.checkLoginOrRedirect(TopicListActivity.this)) {
                    startActivity(new Intent(TopicListActivity.this, TopicSenderActivity.class).putExtra("topicGroupId", menuIndexResponse.id).putExtra("topicGroupName",
                            menuIndexResponse.name));
                }
            }
        });

        postAdapter = new TopicPostAdapter2(this, this, false);
        gridView.addHeaderView(headerView);

        loadMoreView = View.inflate(this, R.layout.loading_more_layout, null);
        loadingState = loadMoreView.findViewById(R.id.loading_state);
        noMoreState = loadMoreView.findViewById(R.id.nomore_state);
        noMoreText = (TextView) loadMoreView.findViewById(R.id.nomore_state_text);
        noMoreText.setText("已经全部加载完毕");
        gridView.addFooterView(loadMoreView);

        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);

        refreshView.setOnHeaderRefreshListener(this);
        // Bottom paging comes from the grid's own load-more callback, so the pull view's load-more
        // is turned off and it only handles the header refresh.
        refreshView.setEnablePullLoadMoreDataStatus(false);

        gridView.setAdapter(postAdapter);
        shareManager = new ShareManager(this);
        // 加载话题首页
        if (groupId != 0) {
            loadMenuIndex();
        }
    }

    /**
     * Requests the group index for groupId and rebuilds the header and the first page of posts
     * from it; used both from onCreate and on pull-to-refresh.
     */
    private void loadMenuIndex() {
        TopicApi.getInstance().getMenuIndex(groupId, new ExecuteResultListener() {

            @Override
            public void onHttpResult(boolean suc, Object result) {
                final TopicMenuIndexResponse response = (TopicMenuIndexResponse) result;
                // The refresh animation is stopped whether the request succeeds or fails; on
                // failure nothing else on screen changes.
                refreshView.onRefreshComplete();

                if (suc) {
                    loadingState.setVisibility(View.INVISIBLE);
                    // Header and pager are hidden first and shown again only for what the response
                    // contains. A null response therefore leaves both hidden and menuIndexResponse
                    // null, which in turn blocks publishing and load-more.
                    otherTopicHeader.setVisibility(View.GONE);
                    pagerContainer.setVisibility(View.GONE);
                    menuIndexResponse = response;
                    if (response == null)
                        return;

                    if (!StringUtils.isEmpty(response.loopPictures)) {
                        pagerContainer.setVisibility(View.VISIBLE);
                        showLoopPicture(response.loopPictures);
                    }
                    otherTopicHeader.setVisibility(View.VISIBLE);
                    // Without a banner URL the header falls back to a fixed background drawable.
                    if (menuIndexResponse.banner != null && !StringUtils.isEmpty(menuIndexResponse.banner)) {
                        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlWidthMatchHeight(menuIndexResponse.banner), topicBgView);
                    } else {
                        topicBgView.setBackgroundResource(R.drawable.bg_book_detail);
                    }
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(response.logo), groupIconView);
                    memberCountView.setText("成员: " + response.memberCount);
                    postCountView.setText("话题: " + response.topicCount);

                    topicTitleView.setText(response.shortDesp);
                    // 点击跳转到圈子介绍页面 TopicGroupInfoActivity
                    otherTopicHeader.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(TopicListActivity.this, TopicGroupInfoActivity.class).putExtra("key_group", (Serializable) response));
                        }
                    });
                    // A refresh replaces the list instead of appending, so the next load-more
                    // offset restarts from the size of this first page. An empty first page turns
                    // paging off and shows the "all loaded" footer at once.
                    if (StringUtils.isEmpty(response.topicposts)) {
                        hasMore = false;
                        postAdapter.setItems(new ArrayList<TopicPostListDTO>());
                        noMoreState.setVisibility(View.VISIBLE);
                    } else {
                        hasMore = true;
                        postAdapter.setItems(response.topicposts);
                    }
                }
            }
        });
    }

    LoopPictureAdapter.OnPictureClickListener loopPictureClickListener;
    {
        // Built in an instance initializer so it exists before onCreate runs and can be handed to
        // each new LoopPictureAdapter.
        loopPictureClickListener = new LoopPictureAdapter.OnPictureClickListener() {

            @Override
            public void onPictureClick(String url) {
            	// A URL that NativeUrlHandler handles inside the app stops here; any other URL
            	// opens in WebViewActivity under EXTRA_KEY_URL. The callback ignores the class id
            	// it receives.
            	if(NativeUrlHandler.handleNativeCall(TopicListActivity.this, url, new NativeUrlHandler.UrlCallback() {

					@Override
					public void onResult(String classId) {
						
					}
				})){
					return;
				}
                Intent intent = new Intent(TopicListActivity.this, WebViewActivity.class);
                intent.putExtra("EXTRA_KEY_URL", url);
                startActivity(intent);
            }
        };
    }

    protected void showLoopPicture(final List<DiscoverLoopPicture> loopPictures) {
        if (StringUtils.isEmpty(loopPictures)) {
            pagerContainer.setVisibility(View.GONE);
            return;
        }

        // Auto-scroll is stopped and the pager's old views are removed before the new adapter is
        // set. The indicator is then bound to the pager again and scrolling restarts.
        dashBoardPager.stopAutoScroll();
        if (!StringUtils.isEmpty(loopPictures)) {
            ViewUtils.setVisible(pagerContainer, true);
            dashBoardPager.removeAllViews();
            pictureAdapter = new LoopPictureAdapter(this, loopPictures);
            pictureAdapter.pictureClickListener = loopPictureClickListener;
            dashBoardPager.setAdapter(pictureAdapter);
            indicator.setViewPager(dashBoardPager);
            dashBoardPager.startAutoScroll();
        } else {
            ViewUtils.setVisible(pagerContainer, false);
        }
    }

    @Override
    public void onPostClick(int position) {
        AnalyticsTracker.trackEventSimple(this, "topic_recommend_topictitle");
        // position indexes postAdapter.items directly. A tap opens another instance of this
        // activity for the post's own group and passes showType on unchanged.
        TopicPostListDTO post = postAdapter.items.get(position);
        startActivity(new Intent(this, TopicListActivity.class).putExtra("mDataId", post.menuId).putExtra("mTitleName", post.menuName).putExtra("showType", showType));
        
    }

    @Override
    public void onLoadMore() {
        // 开始加载数据
        if (!hasMore)
            return;
        // Paging also waits for a successful index load, because the first page comes from that
        // response.
        if (menuIndexResponse == null || menuIndexResponse.topicposts == null)
            return;
        // hasMore is cleared before the request so repeated bottom-scroll events do not start
        // duplicate requests. It becomes true again when a non-empty page arrives or the request fails.
        hasMore = false;
        loadingState.setVisibility(View.VISIBLE);
        noMoreState.setVisibility(View.INVISIBLE);
        // The offset is the number of posts already shown, e.g. 20 posts there gives skip
        // = 20.
        int skip = postAdapter.items.size();

        TopicApi.getInstance().getMenuPosts(groupId, skip , new ExecuteResultListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onHttpResult(boolean suc, Object result) {
                List<TopicPostListDTO> resultPosts = (List<TopicPostListDTO>) result;
                if (suc) {
                    loadingState.setVisibility(View.INVISIBLE);
                    // An empty page ends paging until the next refresh and swaps the spinner for
                    // the "all loaded" footer. Otherwise the posts are appended, so the next
                    // offset grows by their count; for example, 20 shown plus 10 new gives skip =
                    // 30.
                    if (StringUtils.isEmpty(resultPosts)) {
                        hasMore = false;
                        noMoreState.setVisibility(View.VISIBLE);
                    } else {
                        hasMore = true;
                        postAdapter.addAll(resultPosts);
                    }
                } else {
                    // A failed request only hides the spinner and turns paging back on, so the
                    // next scroll to the bottom retries the same offset.
                    loadingState.setVisibility(View.INVISIBLE);
                    hasMore = true;
                }

            }
        });

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadMenuIndex();
    }

    @Override
    public void onResume() {
        // Restarts the loop picture rotation each time the screen comes back to the front.
        if (dashBoardPager != null) {
            dashBoardPager.startAutoScroll();
        }
        super.onResume();
    }

    /**
     * Resets all three tabs to the dimmed colour with hidden indicators, then highlights only the
     * given label and indicator, so exactly one tab looks selected.
     */
    private void selectTab(TextView textView, View indicator) {
        allIndicator.setVisibility(View.INVISIBLE);
        newsIndicator.setVisibility(View.INVISIBLE);
        bestIndicator.setVisibility(View.INVISIBLE);

        allText.setTextColor(getResources().getColor(R.color.black_60));
        newsText.setTextColor(getResources().getColor(R.color.black_60));
        bestText.setTextColor(getResources().getColor(R.color.black_60));
        textView.setTextColor(getResources().getColor(R.color.main_color));
        indicator.setVisibility(View.VISIBLE);
    }
}
