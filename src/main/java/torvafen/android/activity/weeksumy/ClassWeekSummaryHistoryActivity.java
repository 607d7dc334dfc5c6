/*
 * Lists one child's past week summaries in a pull-to-refresh grid that pages at the bottom. The
 * child comes from the mChildWeekSummary intent extra, which also supplies the title. A header
 * refresh loads with minWeekTime 0, while scrolling to the bottom calls loadWeekSummaries with the
 * week time of the last loaded item to fetch the next page. Tapping a summary opens
 * ClassWeekSummaryActivity for that child and week, and an OK result for request code 129 starts a
 * header refresh, as does the service becoming ready.
 */
package torvafen.android.activity.weeksumy;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;

import com.torvafen.hedone.api.WeekSummaryApi;
import com.torvafen.hedone.api.WeekSummaryApi.SummaryHistoryCallback;
import com.torvafen.hedone.model.WeekSummaryDTO;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.weeksumy.adapter.WeekSummaryListAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.classmoment.ChildWeekSummaryBean;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * <b>类名称</b> : ClassWeekSummaryHistoryActivity.java<br>
 * <b>类描述</b> : 【教师端】周总结历史列表<br>
 */
public class ClassWeekSummaryHistoryActivity extends BaseActivity implements HeaderFooterGridView.OnLoadMoreListener, PullToRefreshView.OnHeaderRefreshListener {
    PullToRefreshView refreshView;
    HeaderFooterGridView gridView;
    View loadingMoreView;

    /**
     * Must be present in the intent: its childName sets the title and its childId selects the
     * child in every request.
     */
    ChildWeekSummaryBean childSummary;
    WeekSummaryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list);

        refreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        gridView = (HeaderFooterGridView) findViewById(R.id.mGridView);
        childSummary = getIntent().getParcelableExtra("mChildWeekSummary");
        setTitle(childSummary.childName);

        refreshView.setOnHeaderRefreshListener(this);
        // Paging is driven by the grid's bottom load-more listener rather than the refresh view's
        // pull-up gesture.
        refreshView.setEnablePullLoadMoreDataStatus(false);

        loadingMoreView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
        // The footer's visibility also serves as the load-more in-progress flag: VISIBLE while a
        // page is loading, INVISIBLE otherwise.
        loadingMoreView.setVisibility(View.INVISIBLE);
        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);
        gridView.addFooterView(loadingMoreView);

        adapter = new WeekSummaryListAdapter(this, new WeekSummaryListAdapter.OnSummaryClickListener() {
            @Override
            public final void onSummaryClick(WeekSummaryDTO summary) {
                ChildWeekSummaryBean child = new ChildWeekSummaryBean();
                child.childId = summary.childId;
                child.childName = summary.childName;
                child.childPicture = summary.childIcon;

                Intent intent = new Intent(ClassWeekSummaryHistoryActivity.this, ClassWeekSummaryActivity.class);
                // The bean is passed as Serializable with the summary's week time and a
                // fromHistory flag; request code 129 is the code onActivityResult checks before
                // refreshing.
                intent.putExtra("mChildWeekSummary", (Serializable) child);
                intent.putExtra("weekTime", summary.weekTime);
                intent.putExtra("fromHistory", true);
                startActivityForResult(intent, 129);
            }
        });
        gridView.setAdapter(adapter);
    }

    @Override
    public final void onLoadMore() {
        // Starts a page only when no page load is running and there is already data to continue
        // from, so repeated scroll events do not stack requests.
        if (loadingMoreView.getVisibility() == View.INVISIBLE && adapter.getCount() > 0) {
            loadingMoreView.setVisibility(View.VISIBLE);
            gridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WeekSummaryListAdapter listAdapter = adapter;
                    // Continue from the week of the last loaded summary
                    loadWeekSummaries(StringUtils.isEmpty(listAdapter.items) ? 0L
                            : listAdapter.items.get(listAdapter.items.size() - 1).weekTime, false);
                }
            }, 150);
        }
    }

    @Override
    public final void onHeaderRefresh(PullToRefreshView view) {
        // Re-enables bottom paging, which an earlier empty page may have switched off, then loads
        // from the newest week.
        gridView.setEnableBottomLoadMore(true);
        loadWeekSummaries(0, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 129 && resultCode == RESULT_OK) {
            refreshView.startHeaderRefresh();
        }
    }

    @Override
    protected final void onServiceReady(IServiceAIDL imService) {
        refreshView.startHeaderRefresh();
        // Resets the week-summary notification count once the service is available; a
        // RemoteException is ignored.
        try {
            imService.resetMenuNotifCount(ClassGroupMenu.WEEK_SUMMARY);
        } catch (RemoteException e) {
        }
    }


    /**
     * minWeekTime 0 asks for the newest summaries, while a non-zero value is the week time of the
     * last item already shown; isRefresh is passed on to adapter.updateData and decides how the
     * footer and empty results are handled.
     */
    final void loadWeekSummaries(long minWeekTime, final boolean isRefresh) {
        WeekSummaryApi api = WeekSummaryApi.getInstance();
        long childId = childSummary.childId;
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public final void onHttpResult(boolean success, Object o) {
                List<WeekSummaryDTO> summaries = (List<WeekSummaryDTO>) o;
                // The header refresh indicator is stopped for every response, including load-more
                // responses and failures.
                refreshView.onHeaderRefreshComplete();
                if (success) {
                    // An empty page turns off bottom paging until the next header refresh turns it
                    // back on.
                    gridView.setEnableBottomLoadMore(!StringUtils.isEmpty(summaries));
                    if (isRefresh) {
                        // An empty refresh result leaves the current items untouched instead of
                        // handing an empty list to the adapter.
                        if (!StringUtils.isEmpty(summaries)) {
                            adapter.updateData(summaries, isRefresh);
                        }
                    } else {
                        // Load-more results reach the adapter even when empty, and hiding the
                        // footer lets onLoadMore start another page.
                        adapter.updateData(summaries, isRefresh);
                        loadingMoreView.setVisibility(View.INVISIBLE);
                    }
                } else if (!isRefresh) {
                    // A failed load-more still hides the footer so paging can be tried again.
                    loadingMoreView.setVisibility(View.INVISIBLE);
                }
            }
        };
        LoadingHelper loading = loadingDialog;
        String path = "/classsquare/weeksummary/child/list/{childId}".replace("{childId}", String.valueOf(childId));
        String query = String.format(Locale.CHINA, "minWeekTime=%s&sessionKey=%s", String.valueOf(minWeekTime), Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI(path, query));
        if (loading != null) {
            loading.show();
        }
        HttpUIExecuter.execute(request, new SummaryHistoryCallback(api, loading, listener));
    }
}
