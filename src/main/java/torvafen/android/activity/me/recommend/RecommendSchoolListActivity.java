/*
 * Lists a user's recommendation bonuses in a grid, with pull-to-refresh and paging at the bottom.
 * The first header refresh and every later one call loadBonuses(0, true), which replaces the
 * items. Reaching the bottom calls onLoadMore, which uses the smallest loaded id as a cursor and
 * appends the next page. The visibility of loadMoreView is shared state between these paths and
 * marks whether a page request is in flight. The optional "mLoadState" extra is passed as the
 * status filter, and null means all bonuses.
 */
package torvafen.android.activity.me.recommend;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvafen.http.api.UserBonusApi;
import com.torvafen.http.api.UserBonusApi.BonusListCallback;
import com.torvafen.http.model.UserBonus;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

public class RecommendSchoolListActivity extends BaseActivity implements HeaderFooterGridView.LoadMoreListener,
        PullToRefreshView.OnHeaderRefreshListener {
    PullToRefreshView pullRefreshView;// 下拉刷新view
    View emptyView;
    TextView emptyTextView;
    String title;
    HeaderFooterGridView gridView;
    View loadMoreView;
    RecommendSchoolBonusAdapter adapter;

    /**
     * Also chooses the empty-list message in onCreate.
     */
    String loadState = null;// 默认读全部为null
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_school_settle);
        // 初始化控件
        pullRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        emptyView = findViewById(R.id.emptyContainer);
        emptyTextView = (TextView) findViewById(R.id.emptyText);
        gridView = (HeaderFooterGridView) findViewById(R.id.mGridView);

        // 初始化数据
        Intent intent = getIntent();
        title = intent.getStringExtra("mTitle");
        loadState = intent.getStringExtra("mLoadState");
        boolean isAllRecommend = loadState == null;

        // 设置页面
        setTitle(title == null ? "我的推荐" : title);
        emptyTextView.setText(isAllRecommend ? R.string.recommend_empty_all : R.string.recommend_empty_apply);
        // 下拉刷新view触发的事件
        pullRefreshView.setOnHeaderRefreshListener(this);
        // Pull-up loading is turned off here because the grid's footer drives paging instead.
        pullRefreshView.setEnablePullLoadMoreDataStatus(false);// 上拉加载更多设置为false, 使用gridView的加载更多替代
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
        // INVISIBLE is the idle state. onLoadMore tests for it before starting a page, and each
        // page result sets it back.
        loadMoreView.setVisibility(View.INVISIBLE);

        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);
        gridView.addFooterView(loadMoreView);
        adapter = new RecommendSchoolBonusAdapter(this);
        gridView.setAdapter(adapter);

        // This header refresh stands in for a direct first load of the screen.
        pullRefreshView.startHeaderRefresh(); // 进入页面请求
    }
    // 加载更多监听
    @Override
    public final void onLoadMore() {

        // Only one page is loaded at a time, and only after something has loaded, because the
        // cursor is taken from the loaded items.
        if (loadMoreView.getVisibility() == View.INVISIBLE && adapter.getCount() > 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            // The request runs 100 ms later, posted on the grid's UI thread.
            gridView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // 取已加载数据中最小的id
                    long minBonusId;
                    if (!StringUtils.isEmpty(adapter.items)) {
                        minBonusId = 0L;
                        for (UserBonus bonus : adapter.items) {
                            if (minBonusId == 0L) {
                                minBonusId = bonus.id;
                                continue;
                            }
                            minBonusId = bonus.id < minBonusId ? bonus.id : minBonusId;
                        }
                    } else {
                        // An empty list gives cursor 0, the same value a refresh sends.
                        minBonusId = 0L;
                    }
                    loadBonuses(minBonusId, false);
                }
            }, 100);
        }
    }

    @Override
    public final void onHeaderRefresh(PullToRefreshView view) {

        // A previous empty page turns paging off, so a refresh must turn it back on.
        gridView.setEnableBottomLoadMore(true);// 下拉刷新时重新开启load more, 否则刷新过后无法再load more
        loadBonuses(0, true);
    }


    final void loadBonuses(long minBonusId, final boolean refresh) {
        UserBonusApi userBonusApi = UserBonusApi.getInstance();
        // The filter is captured when the request is built.
        String status = loadState;
        ExecuteResultListener listener = new ExecuteResultListener() {
            @Override
            public final void onHttpResult(boolean success, Object result) {
                @SuppressWarnings("unchecked")
                List<UserBonus> list = (List<UserBonus>) result;
                if (success)
                {
                    // 根据数据量判断是否需要继续开启loadmore
                    gridView.setEnableBottomLoadMore(!StringUtils.isEmpty(list));

                    if (refresh)
                    {
                        pullRefreshView.onHeaderRefreshComplete();
                        // A refresh replaces all items. An empty result hides the refresh view and
                        // shows emptyView in its place.
                        adapter.setItems(list);
                        boolean isVisible = !StringUtils.isEmpty(list);
                        ViewUtils.setVisible(pullRefreshView, isVisible);
                        ViewUtils.setVisible(emptyView, !isVisible);
                    } else
                    {
                        adapter.addAll(list);
                        // Returning to INVISIBLE lets onLoadMore start the next page.
                        loadMoreView.setVisibility(View.INVISIBLE);
                    }
                } else if (refresh)
                {
                    // On failure only the progress indicator is reset, and the items already shown
                    // are kept.
                    pullRefreshView.onHeaderRefreshComplete();
                } else
                {
                    loadMoreView.setVisibility(View.INVISIBLE);
                }
            }
        };
        // minDataId 0 asks for the first page. A null status is formatted by String.valueOf as the
        // text "null".
        String params = String.format(Locale.CHINA, "minDataId=%s&status=%s&sessionKey=%s", String.valueOf(minBonusId),
                String.valueOf(status), Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/v3/user/bonus/list", params)),
                new BonusListCallback(userBonusApi, listener));
    }

}
