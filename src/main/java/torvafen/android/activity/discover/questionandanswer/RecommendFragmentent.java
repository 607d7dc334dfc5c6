/*
 * Shows a tab of recommended questions for one menu id, with a banner carousel as the grid's
 * header, a list of free questions followed by pages of hot questions, a pull-to-refresh header
 * and a load-more footer. A refresh first fetches the home data for the banner and the free list,
 * then calls loadQuestionList from offset 0. Scrolling to the bottom calls it again with the
 * number of hot items already shown. freeCount links the two steps, because the free items sit at
 * the front of the same adapter. Service messages about a changed question state mark that
 * question as paid and redraw the list.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.hedone.api.QuestionApi;
import com.torvafen.hedone.api.QuestionApi.HomeQuestionListCallback;
import com.torvafen.hedone.model.LoopPictureDTO;
import com.torvafen.hedone.model.QuestionHomeResponse;
import com.torvafen.hedone.model.QuestionListSimpleDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseFragment;
import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.libary.view.viewpager.CircleIndicator;
import torvafen.android.libary.view.viewpager.FixedSpeedAutoScrollViewPager;

/**
 * 推介的热门问答的fragment
 */
public class RecommendFragmentent extends BaseFragment implements HeaderFooterGridView.OnLoadMoreListener,
        PullToRefreshView.OnHeaderRefreshListener {
    /**
     * This holds the last fragment made by newInstance and is overwritten on each call.
     */
    private static RecommendFragmentent instance;
    private HeaderFooterGridView listView;
    PullToRefreshView refreshView;
    FixedSpeedAutoScrollViewPager bannerPager;
    CircleIndicator bannerIndicator;
    /**
     * The menu id is read from the arguments in onCreateView and stays 0 if there are none.
     */
    private long menuId;
    /**
     * This is the number of free questions at the head of the adapter. It is subtracted from the
     * adapter count to get the hot-list offset, and it is 0 when the last refresh had no free
     * list.
     */
    private int freeCount;
    RecommendListAdapter adapter;
    View bannerContainer;
    MyQuestionLoopPictureAdapter bannerAdapter;

    /**
     * @param menuId 当前fragment 对应的menuId
     */
    public static RecommendFragmentent newInstance(long menuId) {
        RecommendFragmentent fragmentent = new RecommendFragmentent();
        instance = fragmentent;
        Bundle bundle = new Bundle();
        bundle.putLong("menuId", menuId);
        fragmentent.setArguments(bundle);
        return fragmentent;
    }

    private View loadingStateView;
    private View noMoreStateView;
    private View loadMoreView;
    private TextView noMoreText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recommend_fragmentent, container, false);
        listView = (HeaderFooterGridView) rootView.findViewById(R.id.mListView);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.mPullToRefreshView);
        // The banner is inflated without a parent and added as a grid header, so it scrolls with
        // the list.
        bannerContainer = LayoutInflater.from(getContext()).inflate(R.layout.header_question_home, null);

        bannerPager = (FixedSpeedAutoScrollViewPager) bannerContainer.findViewById(R.id.my_question_DashBoardPager);
        bannerIndicator = (CircleIndicator) bannerContainer.findViewById(R.id.my_question_DashBoardIndicator);
        listView.addHeaderView(bannerContainer);


        loadMoreView = View.inflate(getHostActivity(),
                R.layout.loading_more_layout, null);
        loadingStateView = loadMoreView.findViewById(R.id.loading_state);
        noMoreStateView = loadMoreView.findViewById(R.id.nomore_state);
        // Both footer states start hidden; onLoadMore shows the loading state, and
        // loadQuestionList hides it again when the reply arrives.
        loadingStateView.setVisibility(View.INVISIBLE);
        noMoreStateView.setVisibility(View.INVISIBLE);
        noMoreText = (TextView) loadMoreView.findViewById(R.id.nomore_state_text);
        noMoreText.setText("已经全部加载完毕");
        listView.addFooterView(loadMoreView);


        Bundle args = getArguments();
        if (args != null) {
            menuId = args.getLong("menuId");
        }

        listView.setEnableBottomLoadMore(true);
        listView.setLoadMoreListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        // Pull-to-refresh handles only the header; paging at the bottom comes from the grid's own
        // load-more listener.
        refreshView.setEnablePullLoadMoreDataStatus(false);

        adapter = new RecommendListAdapter(getHostActivity());
        listView.setAdapter(adapter);
        // 首次进入页面, 执行一次刷新
        refreshView.headerRefreshing();
        return rootView;
    }

    /**
     * 加载接口数据
     *
     * @param offset 加载数据起始条目index, 当刷新的时候 offset为0, 加载更多时为 adapter.getCount()
     * @param refresh 是否刷新
     *                如果是刷新, 则会重置所有数据
     *                否则只在已有列表尾部追加数据
     */
    final void loadQuestionList(final int offset, final boolean refresh) {
        QuestionApi api = QuestionApi.getInstance();
        // The callback runs on success and failure alike: offset 0 ends the refresh spinner, and
        // the loading footer is always hidden. On success, an empty page shows the no-more footer
        // and leaves the items unchanged. Otherwise, a refresh replaces all items and a load-more
        // appends the page.
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean isSuccess, Object reObj) {
                List<QuestionListSimpleDTO> response = (List<QuestionListSimpleDTO>) reObj;
                if (offset == 0){
                    refreshView.onHeaderRefreshComplete();
                }
                loadingStateView.setVisibility(View.INVISIBLE);
                if (isSuccess){
                    if (StringUtils.isEmpty(response))
                        noMoreStateView.setVisibility(View.VISIBLE);
                    else {
                        if (refresh) {
                            adapter.setItems(response);
                        }
                        else adapter.addAll(response);
                    }
                }
            }
        };
        // For menu id 7 and offset 20, the request path is /question/home/list/v43/7, and the
        // query carries offset=20 plus the current session key.
        String path = "/question/home/list/v43/{menuId}".replace("{menuId}", String.valueOf(menuId));
        String query = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(offset), Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI(path, query)),
                new HomeQuestionListCallback(api, listener));
    }

    @Override
    public final void onLoadMore() {
        // The footer is reset before requesting. The offset is the count of hot-list items shown,
        // so with 20 of them shown the next page starts at offset 20.
        loadingStateView.setVisibility(View.VISIBLE);
        noMoreStateView.setVisibility(View.INVISIBLE);
        loadQuestionList(adapter.getCount() - freeCount, false);
    }

    @Override
    public final void onHeaderRefresh(PullToRefreshView view) {
        // 下拉刷新时调用这里
        // 1. 刷新上层的 轮播图
        QuestionApi.getInstance().getQuestionHome(menuId, new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean isSuccess, Object reObj) {
                QuestionHomeResponse response = (QuestionHomeResponse) reObj;

                if (isSuccess && response != null) {

                    if (!StringUtils.isEmpty(response.loopPicture)) {
                        displayLoopPicture(response.loopPicture);
                    }
                    // 刷新热门问题列表
                    boolean refresh = StringUtils.isEmpty(response.freeList);
                    // With a free list of 3, refresh is false and freeCount is 3. The adapter is
                    // set to those 3 items, and loadQuestionList(0, false) then appends the first
                    // hot page after them. With an empty free list, freeCount is 0 and the hot
                    // page replaces all items.
                    freeCount = refresh ? 0 : response.freeList.size();
                    if (!refresh)
                        adapter.setItems(response.freeList);
                    // 专门加载列表数据
                    loadQuestionList(0, refresh);
                } else {//刷新失败, 结束刷新
                    // Only the failure path ends the spinner here; on success it ends when
                    // loadQuestionList's reply for offset 0 arrives.
                    refreshView.onHeaderRefreshComplete();
                }
            }
        });
    }



    private void displayLoopPicture(List<LoopPictureDTO> loopPicture) {
        if (!StringUtils.isEmpty(loopPicture)) {
            // Auto-scroll is stopped and the old pages are removed before the new adapter is set;
            // the indicator is then rebound to the pager and scrolling restarts.
            bannerPager.stopAutoScroll();
            if (!StringUtils.isEmpty(loopPicture)) {
                bannerContainer.setVisibility(View.VISIBLE);
                bannerPager.removeAllViews();
                bannerAdapter = new MyQuestionLoopPictureAdapter(getContext(), loopPicture);
                // 开始加载广告图
                bannerPager.setAdapter(bannerAdapter);
                // 绑定图片点击监听器
                bannerAdapter.listener = new MyQuestionLoopPictureAdapter.OnPictureClickListener() {
                    @Override
                    public void onItemClick(String link) {
                        // A tapped banner hands its link to NativeUrlHandler with no callback.
                        NativeUrlHandler.handleUrl(getHostActivity(), link, null);
                    }
                };

                bannerIndicator.setViewPager(bannerPager);
                // 开始自动滚动
                bannerPager.startAutoScroll();
            } else {
                bannerContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        // 更新对应问题的支付状态
        if (msg.what == Msg.UI.QUESTION_STATE_CHANGE){
            // msg.obj must be a Long for the unboxing cast to succeed. Only the first item with
            // that id is changed, and its payStatus of 2 shows as the play label in
            // RecommendListAdapter.
            long questionId = (long)msg.obj;
            if (adapter != null){
                RecommendListAdapter listAdapter = adapter;
                if (!StringUtils.isEmpty(listAdapter.items)) {
                    for (QuestionListSimpleDTO item : listAdapter.items) {
                        if (item.id == questionId) {
                            item.payStatus = 2;
                            listAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }
}
