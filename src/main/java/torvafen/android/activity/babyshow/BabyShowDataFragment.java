/*
 * Shows one channel's baby show entries in a grid whose footer pages in more entries when the user
 * reaches the bottom. Settings come from the newInstance arguments or from saved state. The first
 * load runs in onViewCreated, or later when setUserVisibleHint reports the page visible with no
 * items. Every load goes through loadData, and its response handler creates the adapter on the
 * first success, then replaces or appends items. The last item's recordTime is the cursor for the
 * next page.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.http.api.WaWaShowApi;
import com.torvafen.http.api.WaWaShowApi.ShowListCallback;
import com.torvafen.http.model.ChildShow;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.babyshow.adapter.ChildShowAdapter;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.HeaderFooterGridView;

public class BabyShowDataFragment extends BaseFragment implements HeaderFooterGridView.OnLoadMoreListener {
    private ChildShowAdapter adapter;
    private long schoolId;
    /**
     * Told through onRefreshComplete after every response, whether it succeeded or not; when it is
     * null nothing is called.
     */
    ChildBabyShowFragment.RefreshCallbackImpl listener;
    HeaderFooterGridView gridView;
    private View loadMoreView;
    private View loadingState;
    private View noMoreState;
    private TextView noMoreText;
    private View noDataLoading;
    private TextView noDataView;
    private boolean recommend;
    private String labelName;
    private long channelId;
    private LayoutInflater inflater;
    /**
     * Uses the same keys that onSaveInstanceState writes and onViewCreated reads, including the
     * "lableName" and "channelID" spellings, so all three places must change together. channelId
     * is unboxed by putLong, so it must be non-null.
     */
    public static BabyShowDataFragment newInstance(long schoolId, String labelName, Long channelId, boolean recommend, boolean directLoadData) {
        BabyShowDataFragment f = new BabyShowDataFragment();
        Bundle b = new Bundle();
        b.putBoolean("recommend",recommend);
        b.putLong("schoolId",schoolId);
        b.putString("lableName",labelName);
        b.putLong("channelID",channelId);
        b.putBoolean("directLoadData",directLoadData);
        f.setArguments(b);
        return f;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for onViewCreated, which inflates the footer with it, so that method relies on
        // onCreateView having run first.
        this.inflater=inflater;
        int layoutId=R.layout.activity_babyshow;
        return inflater.inflate(layoutId,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadMoreView = inflater.inflate(R.layout.loading_more_layout, null);
        loadingState = loadMoreView.findViewById(R.id.loading_state);
        noMoreState = loadMoreView.findViewById(R.id.nomore_state);
        noMoreText = (TextView) loadMoreView.findViewById(R.id.nomore_state_text);
        noDataLoading=view.findViewById(R.id.mNoDataLoaing);
        noDataView= (TextView) view.findViewById(R.id.babyshowNoData);
        noMoreText.setText("已全部加载完毕");
        gridView = (HeaderFooterGridView)view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        gridView.addFooterView(loadMoreView);
        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);
        loadMoreView.setVisibility(View.INVISIBLE);
        // A recreated fragment reads its saved bundle, and a new one falls back to the newInstance
        // arguments, which use the same keys.
        if(savedInstanceState==null){
            savedInstanceState=getArguments();
        }
        if(savedInstanceState!=null){
            schoolId = savedInstanceState.getLong("schoolId");
            recommend = savedInstanceState.getBoolean("recommend");
            labelName = savedInstanceState.getString("lableName");
            channelId=savedInstanceState.getLong("channelID");
            // onSaveInstanceState never writes directLoadData, so after recreation this is false;
            // a page that is already visible loads here, others wait for setUserVisibleHint.
            boolean directLoadData=savedInstanceState.getBoolean("directLoadData");
            if(directLoadData||getUserVisibleHint()){
                loadData(false);
            }
        }

    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 可见时才去初始化数据
        if (isVisible() && isVisibleToUser) {
            // gridView is null before onViewCreated, so a hint that arrives earlier is ignored and
            // onViewCreated does the load. A list that already holds items is not reloaded when
            // the page becomes visible again.
            if(gridView!=null&&(adapter==null||adapter.isEmpty())) {
                loadData(false);
            }
        }
    }

    /**
     * 加载更多
     */
    @Override
    public final void onLoadMore() {
        loadMoreView.setVisibility(View.VISIBLE);
        loadData(true);
    }


    /* ==========================================加载宝贝秀数据===========================================*/

    /**
     * 加载宝贝秀数据
     *
     * @param moreData 是否是加载更多
     */
    final void loadData(final boolean moreData) {
        // recordTime is the paging cursor. A fresh load sends the current time; loading more sends
        // the recordTime of the last show in the adapter, or 0 if that entry is null. For example,
        // a last item with recordTime 1500 makes the next request send recordTime=1500.
        long recordTime = (new Date()).getTime();
        if (moreData) {
            if (this.adapter.getCount() > 0) {
                ChildShow childShow = this.adapter.shows.get(adapter.shows.size() - 1);
                if (null != childShow) {
                    recordTime = childShow.recordTime;
                } else {
                    recordTime = 0L;
                }
            } else {
                recordTime = (new Date()).getTime();
            }
        }
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public final void onHttpResult(boolean status, Object result) {
                List<ChildShow> shows = (List<ChildShow>) result;
                // This runs before the status check, so the refresh completes even when the
                // request fails.
                if(BabyShowDataFragment.this.listener!=null){
                    BabyShowDataFragment.this.listener.onRefreshComplete();
                }
                noDataLoading.setVisibility(View.GONE);
                if (status) {
                    // The adapter is created and attached only on a successful response, which is
                    // why setUserVisibleHint treats a null adapter as not yet loaded.
                    if (adapter == null) {
                        adapter = new ChildShowAdapter(getHostActivity());
                        gridView.setAdapter(adapter);
                    }
                    if (moreData) {
                        // false appends to the current items. An empty page keeps what is shown
                        // and switches the footer to the all-loaded text.
                        adapter.updateShows(shows, false);
                        if (StringUtils.isEmpty(shows)) {
                            loadingState.setVisibility(View.GONE);
                            noMoreState.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // true replaces the items. A pending scroll to top is only used up when
                        // the new list has at least one item, so an empty result leaves it set.
                        adapter.updateShows(shows, true);
                        if (adapter.getCount()> 0 && scrollToTopPending) {
                            gridView.smoothScrollToPosition(0);
                            scrollToTopPending = false;
                        }
                        if (StringUtils.isEmpty(shows)) {
                            // 空数据
                                noDataView.setVisibility(View.VISIBLE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                        }
                    }

                }
            }
        };
        long schoolId = this.schoolId;
        // recommend is sent only for school id 0: school 0 with recommend true sends "YES", with
        // false sends "NO", and any other school sends an empty value.
        String recommendValue = schoolId == 0?(this.recommend?"YES":"NO"):"";
        WaWaShowApi api = WaWaShowApi.getInstance();
        String query = String.format(Locale.CHINA, "schoolId=%s&channelId=%s&recommend=%s&recordTime=%s&sessionKey=%s",
                String.valueOf(schoolId), String.valueOf(channelId), String.valueOf(recommendValue), String.valueOf(recordTime), Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURL("/wawa/show/v40/viewShow", query));
        // The label name travels in the POST body, not the query string. The local result listener
        // above, not the listener field, goes to ShowListCallback.
        request.setBody(labelName);
        HttpUIExecuter.execute(request, new ShowListCallback(api, listener));
    }

    /**
     * Package-visible and never set to true in this class; the next fresh load that returns items
     * scrolls to position 0 and clears it.
     */
    boolean scrollToTopPending = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("schoolId",schoolId);
        outState.putBoolean("recommend",recommend);
        outState.putString("lableName",labelName);
        outState.putLong("channelID",channelId);
    }
}
