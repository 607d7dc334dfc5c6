/*
 * Shows one news category as a grid with a banner carousel in its header, pull-down refresh and
 * bottom paging. Nothing loads until the fragment first becomes visible to the user. From then on
 * loadNews fetches the first page and the banners, handleNewsRequest replaces the list and resets
 * the footer, and setBanners rebuilds the carousel or detaches the header. onLoadMore asks for the
 * next page using the id of the last loaded item, guarded by hasMore so only one page request runs
 * at a time. menuId must be set before the fragment becomes visible, because both request paths
 * embed it, and the carousel auto-scrolls only between onResume and onPause.
 */
package torvafen.android.activity.childteacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torvafen.http.api.TeacherNewsApi;
import com.torvafen.http.api.TeacherNewsIndexCallback;
import com.torvafen.http.api.TeacherNewsListCallback;
import com.torvafen.http.model.DiscoverLoopPicture;
import com.torvafen.http.model.TeacherNewsDTO;
import com.torvafen.http.model.TeacherNewsIndexResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.childteacher.adapter.ChildTeacherNewsAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.libary.view.viewpager.CircleIndicator;
import torvafen.android.libary.view.viewpager.FixedSpeedAutoScrollViewPager;

/**
 * 资讯列表
 */
public class ChildTeacherNewsListFragment extends BaseFragment implements HeaderFooterGridView.OnLoadMoreListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Children of the footer loadingMoreView: loadingStateView is shown while a page request runs
     * and noMoreStateView after an empty page, and both start INVISIBLE.
     */
    View loadingStateView;
    View loadingMoreView;
    View noMoreStateView;
    private TextView noMoreText;
    /**
     * Stays true until the fragment is first visible, so setUserVisibleHint starts loadNews at
     * most once per instance; after that, reloads come only from pull-to-refresh.
     */
    private boolean firstLoad = true;

    ChildTeacherNewsAdapter newsAdapter;
    ViewPagerAdapter pagerAdapter;
    HeaderFooterGridView listView;
    PullToRefreshView pullToRefreshView;
    View noDataLoadingView;
    FixedSpeedAutoScrollViewPager loopPager;
    CircleIndicator loopIndicator;
    View pagerContainer;
    /**
     * Assigned directly by the code that creates this fragment and read when each request URL is
     * built, e.g. menuId 12 gives "/v1/teacher/news/12/index".
     */
    long menuId;
    View headerView;

    /**
     * The same list instance is handed to newsAdapter, so it is changed in place with clear/addAll
     * plus notifyDataSetChanged and never reassigned, or the adapter would keep showing the old
     * list.
     */
    List<TeacherNewsDTO> newsList = new ArrayList<>();
    /**
     * Gate for onLoadMore: cleared while a page request runs, stays false after an empty page, and
     * set back to true by a non-empty page, a failed page or a non-empty first page.
     */
    boolean hasMore = true;

    View noDataLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choice_information, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noDataLoadingView = view.findViewById(R.id.mNoDataLoaing);
        noDataLayout = view.findViewById(R.id.mNoDataLayout);
        listView = (HeaderFooterGridView) view.findViewById(R.id.mListView);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
        // The loading layout is shown as the empty view, so it appears whenever the adapter has no
        // items, before the first page arrives.
        listView.setEmptyView(View.inflate(getHostActivity(), R.layout.view_listview_loading, null));
        headerView = View.inflate(getHostActivity(), R.layout.header_choice_information, null);
        pagerContainer = headerView.findViewById(R.id.mPagerContainer);
        loopPager = (FixedSpeedAutoScrollViewPager) headerView.findViewById(R.id.mDashBoardPager);
        loopIndicator = (CircleIndicator) headerView.findViewById(R.id.mDashBoardIndicator);
        loadingMoreView = LayoutInflater.from(getHostActivity()).inflate(R.layout.loading_more_layout_transparent, null);
        loadingStateView = loadingMoreView.findViewById(R.id.loading_state);
        noMoreStateView = loadingMoreView.findViewById(R.id.nomore_state);
        noMoreText = (TextView)loadingMoreView.findViewById(R.id.nomore_state_text);
        noMoreText.setText("没有更多资讯了");
        loadingStateView.setVisibility(View.INVISIBLE);
        noMoreStateView.setVisibility(View.INVISIBLE);
        newsAdapter = new ChildTeacherNewsAdapter(getHostActivity(), newsList);
        // The header is attached before any banners exist, and setBanners later shows it or
        // detaches it depending on whether the response has pictures.
        listView.addHeaderView(headerView);
        listView.addFooterView(loadingMoreView);
        listView.setEnableBottomLoadMore(true);
        listView.setLoadMoreListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Only the pull-down refresh of pullToRefreshView is used; paging at the bottom comes from
        // the grid's own load-more listener set just above.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        listView.setAdapter(newsAdapter);

        // 无数据点击
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty-state layout starts a refresh from code, the same as a user
                // pull-down.
                pullToRefreshView.refresh();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this as pages switch; firstLoad is cleared before loading so later
        // visibility changes don't request again.
        if (isVisibleToUser && firstLoad) {
            // 首次可见时才加载
            this.firstLoad = false;
            loadNews();
            Log.i("TAG", "mMenuId:" + menuId + ",开始加载了");
        }
    }


    @Override
    public void onResume() {
        // Auto-scroll runs only while the fragment is resumed and is stopped again in onPause; the
        // null check covers a call before onViewCreated has assigned the pager.
        if (loopPager != null) {
            loopPager.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (loopPager != null) {
            loopPager.stopAutoScroll();
        }
        super.onPause();
    }


    /**
     * Loads the first page and the banners for menuId. Only a successful response changes the
     * list and the header; any response ends the pull-to-refresh state.
     */
    private void loadNews() {
        TeacherNewsApi api = TeacherNewsApi.getInstance();
        long menuId = this.menuId;
        HttpUIExecuter.ExecuteResultListener<TeacherNewsIndexResponse> listener = new HttpUIExecuter.ExecuteResultListener<TeacherNewsIndexResponse>() {
            @Override
            public void onHttpResult(boolean success, TeacherNewsIndexResponse result) {
                // On failure the current list, banners and hasMore stay as they were, and only the
                // refresh spinner is ended.
                if (success) {
                    handleNewsRequest(result.teacherNews);
                    setBanners(result.loopPictures);

                } else {
                    pullToRefreshView.onRefreshComplete();
                }
            }
        };
        String path = "/v1/teacher/news/{menuId}/index".replace("{menuId}", String.valueOf(menuId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)), new TeacherNewsIndexCallback(api, listener));
    }

    /**
     * Replaces the list only when the first page has items. On null or empty input it shows
     * noDataLayout but leaves any earlier items and hasMore untouched. For example, a refresh that
     * returns 0 items after 20 were shown keeps those 20 visible under the no-data layout.
     */
    private void handleNewsRequest(List<TeacherNewsDTO> newsList) {
        if (noDataLoadingView.getVisibility() == View.VISIBLE) {
            noDataLoadingView.setVisibility(View.GONE);
        }

        if (newsList != null && newsList.size() > 0) {
            this.newsList.clear();
            this.newsList.addAll(newsList);
            newsAdapter.notifyDataSetChanged();
            noDataLayout.setVisibility(View.GONE);
            hasMore = true;
            // The footer is made visible again because an earlier empty page may have set it GONE,
            // and hasMore is reset so paging works on the new list.
            loadingMoreView.setVisibility(View.VISIBLE);
            noMoreStateView.setVisibility(View.INVISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // Ends the refresh state on both branches, so the spinner stops even when there is no
        // data.
        pullToRefreshView.onRefreshComplete();
    }

    /**
     * With pictures, makes sure the header is attached and visible and rebuilds the carousel.
     * Without pictures, hides the header and detaches it from the grid so it takes no row.
     */
    private void setBanners(final List<DiscoverLoopPicture> loopPictures){
        if (loopPictures != null && loopPictures.size() > 0) {
            // The header may have been detached by the no-pictures branch on an earlier refresh,
            // so it is added back before it is shown.
            if (listView.getHeaderViewCount() == 0) {
                listView.addHeaderView(headerView);
            }
            headerView.setVisibility(View.VISIBLE);
            // Scrolling is stopped while the old pages are cleared and the new adapter is set,
            // then started again on the new adapter.
            loopPager.stopAutoScroll();
            if (!StringUtils.isListEmpty(loopPictures)) {
                ViewUtils.setVisible(pagerContainer, true);
                // Old page ImageViews are removed before a new adapter is set; each successful
                // load builds a fresh ViewPagerAdapter instead of updating the old one.
                loopPager.removeAllViews();
                pagerAdapter = new ViewPagerAdapter(loopPictures);
                loopPager.setAdapter(pagerAdapter);
                loopIndicator.setViewPager(loopPager);
                loopPager.startAutoScroll();
            } else {
                ViewUtils.setVisible(pagerContainer, false);
            }
        } else {
            // Detaching works on the grid's internals: find the wrapping adapter item whose view
            // is this header, remove the header from its container, drop the item, rebuild the
            // rows for the current numColumns and notify observers, then remove the header from
            // headerViews.
            headerView.setVisibility(View.GONE);
            HeaderFooterGridView hfListView = listView;
            View header = headerView;
            if (hfListView.headerViews.size() > 0) {
                ListAdapter adapter = hfListView.getAdapter();
                if (adapter != null) {
                    HeaderFooterGridView.HeaderFooterAdapter headerFooterAdapter = (HeaderFooterGridView.HeaderFooterAdapter) adapter;
                    for (int index = 0; index < headerFooterAdapter.items.size(); ++index) {
                        HeaderFooterGridView.HeaderFooterItem headerFooterItem = headerFooterAdapter.items.get(index);
                        // Matching is by reference, so only this fragment's own header view is
                        // removed, and the loop stops at the first match.
                        if (headerFooterItem.view == header) {
                            headerFooterItem.container.removeView(header);
                            headerFooterAdapter.items.remove(index);
                            headerFooterAdapter.rows = HeaderFooterGridView.HeaderFooterAdapter.buildRows(headerFooterAdapter.items, headerFooterAdapter.numColumns);
                            headerFooterAdapter.observable.notifyChanged();
                            break;
                        }
                    }
                }

                // The header is also removed from the grid's header list, so the list agrees with
                // the adapter items that were just rebuilt.
                HeaderFooterGridView.removeViewFromList(header, hfListView.headerViews);
            }
        }
    }

    @Override
    public final void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down reloads the first page and banners, which replace the current items rather
        // than adding to them.
        loadNews();
    }

    @Override
    public final void onLoadMore() {
        // hasMore is cleared before the request, so further onLoadMore calls are ignored while a
        // page is in flight. A non-empty page, a failed request or a new first page sets it back
        // to true. An empty adapter means
        // the first page hasn't arrived yet, so there is no item to page from.
        if (hasMore && !newsAdapter.isEmpty()) {
            hasMore = false;
            loadingStateView.setVisibility(View.VISIBLE);
            noMoreStateView.setVisibility(View.INVISIBLE);
            if (newsList.size() > 0) {
                TeacherNewsApi api = TeacherNewsApi.getInstance();
                long menuId = this.menuId;
                // The last loaded item's id is the paging cursor, e.g. a list ending with id 340
                // sends "minDataId=340&sessionKey=...". Items from the response are appended in
                // order.
                long minDataId = newsList.get(newsList.size() - 1).id;
                HttpUIExecuter.ExecuteResultListener<List<TeacherNewsDTO>> listener = new HttpUIExecuter.ExecuteResultListener<List<TeacherNewsDTO>>() {
                    @Override
                    public void onHttpResult(boolean success, List<TeacherNewsDTO> result) {
                        if (success) {
                            loadingStateView.setVisibility(View.INVISIBLE);
                            if (result != null && result.size() > 0) {
                                hasMore = true;
                                noMoreStateView.setVisibility(View.INVISIBLE);
                                // Appends to the same list the adapter holds, so scrolling to the
                                // bottom again pages on from the new last id.
                                newsList.addAll(result);
                                newsAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page hides the whole footer, and hasMore stays false,
                                // so onLoadMore does nothing until a new first page is loaded.
                                hasMore = false;
                                noMoreStateView.setVisibility(View.VISIBLE);
                                loadingMoreView.setVisibility(View.GONE);
                            }
                        } else {
                            // After a failure the spinner is hidden and hasMore is reset, so the
                            // next scroll to the bottom tries the same page again with the same
                            // minDataId.
                            loadingStateView.setVisibility(View.INVISIBLE);
                            hasMore = true;
                        }
                    }
                };
                String path = "/v1/teacher/news/{menuId}/list".replace("{menuId}", String.valueOf(menuId));
                String query = String.format(Locale.CHINA, "minDataId=%s&sessionKey=%s", String.valueOf(minDataId),
                        Uris.getSessionKey());
                HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)), new TeacherNewsListCallback(api, listener));
            }
        }
    }

    /**
     * Creates one ImageView per banner picture in instantiateItem and removes it in destroyItem.
     * The view itself is the page key, which is why isViewFromObject compares by identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<DiscoverLoopPicture> picList;

        public ViewPagerAdapter(List<DiscoverLoopPicture> list) {
            picList = list;
        }

        @Override
        public int getCount() {
            // A null or empty picture list gives zero pages, so nothing is instantiated.
            return picList != null && picList.size() > 0 ? picList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            viewGroup.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup ViewGroup, final int position) {
            ImageView imageView = new ImageView(getHostActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image URL is passed through ImageUtils.url16x9 before display, and the view
            // center-crops it to fill the page.
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.url16x9(picList.get(position).imageUrl), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The location is read by position when the user taps. An empty location does
                    // nothing; otherwise the URL is opened in WebViewActivity under the
                    // "EXTRA_KEY_URL" extra.
                    String location = picList.get(position).location;
                    if(!StringUtils.isStringEmpty(location)) {
                        Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
                        intent.putExtra("EXTRA_KEY_URL",
                                location);
                        startActivity(intent);
                    }
                }
            });
            ViewGroup.addView(imageView);
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged,
            // so all pages are destroyed and recreated rather than reused.
            return POSITION_NONE;
        }
    }
}
