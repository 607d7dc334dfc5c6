/*
 * Shows the signed-in user's listen list in a pull-to-refresh grid with a footer that loads
 * further pages. A header refresh, through onHeaderRefresh, calls loadData. loadData requests
 * offset 0 and replaces the adapter's items. Reaching the bottom calls onLoadMore, which requests
 * from the current item count and appends. Both requests go through HttpUIExecuter with a
 * ListenListListener that wraps a result callback, and that callback switches between the grid,
 * the empty view and the error view. Service messages mark a matching question in the adapter as
 * paid and redraw the grid.
 */
package torvafen.android.activity.discover.questionandanswer;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.hedone.api.ListenListListener;
import com.torvafen.hedone.api.QuestionApi;
import com.torvafen.hedone.model.QuestionListDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

public class MyListenFragment extends BaseFragment implements View.OnClickListener,
        HeaderFooterGridView.LoadMoreListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Footer added under the grid. Its two child states show a spinner while a page loads and a
     * finished note when a page comes back empty.
     */
    private View loadMoreView;
    private HeaderFooterGridView gridView;
    private PullToRefreshView refreshView;

    /**
     * Shown when the first-page request fails; tapping it calls loadData again.
     */
    private LinearLayout errorLayout;
    private LinearLayout noDataLayout;

    private Button goHomeButton;
    private TextView nomoreStateText;
    View loadingState;
    View nomoreState;

    /**
     * Shared by three methods: loadData replaces its items, onLoadMore appends and reads its count
     * as the next offset, and onServiceMessage edits items in place.
     */
    MyAskListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_listen, container, false);
        gridView = (HeaderFooterGridView) view.findViewById(R.id.mListView);
        refreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
        errorLayout = (LinearLayout) view.findViewById(R.id.urlLoadError);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_listen_data_show);
        goHomeButton = (Button) view.findViewById(R.id.go_my_question_and_answer_home);
        
        // 加载更多控件
        loadMoreView = View.inflate(getHostActivity(), R.layout.loading_more_layout, null);
        loadingState = loadMoreView.findViewById(R.id.loading_state);
        nomoreState = loadMoreView.findViewById(R.id.nomore_state);
        // Both footer states start hidden, so the footer shows nothing until the first load-more.
        loadingState.setVisibility(View.INVISIBLE);
        nomoreState.setVisibility(View.INVISIBLE);
        nomoreStateText = (TextView) loadMoreView.findViewById(R.id.nomore_state_text);
        nomoreStateText.setText("已经全部加载完毕");
        gridView.addFooterView(loadMoreView);
        adapter = new MyAskListAdapter(getHostActivity());
        gridView.setAdapter(adapter);
        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        // Only the header pull is used on this view; bottom paging comes from the grid's own
        // load-more listener set above.
        refreshView.setEnablePullLoadMoreDataStatus(false);

        goHomeButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        refreshView.startHeaderRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the header refresh started in onCreateView each time the fragment resumes.
        refreshView.startHeaderRefresh();
    }

    private void loadData() {
        QuestionApi questionApi = QuestionApi.getInstance();
        final HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public final void onHttpResult(boolean result, Object response) {
                // The response is cast to a list of QuestionListDTO without a check; a null or
                // empty list is treated as no data below.
                List<QuestionListDTO> listDTOs = (List<QuestionListDTO>) response;
                // The refresh header is closed before branching, so it stops on success and on
                // failure alike.
                refreshView.finishHeaderRefresh();
                if (result) {
                    errorLayout.setVisibility(View.GONE);
                    // For an empty list the grid is hidden and the adapter keeps whatever items it
                    // already had; only a non-empty list replaces them.
                    if (StringUtils.isEmpty(listDTOs)) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }else {
                        gridView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        adapter.setItems(listDTOs);
                    }
                }else {
                    // On failure only the error view is shown; the grid and the empty view keep
                    // their previous visibility.
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        // The first page always asks for offset 0, together with the current session key, on the
        // same path that onLoadMore uses.
        String data = String.format(Locale.CHINA, "offset=%s&sessionKey=%s","0",Uris.getSessionKey());
        java.net.URI url = Uris.buildRestURLForNewAPI("/question/listen/list/v43", data);
        // ListenListListener gets the QuestionApi instance and this callback, which receives the
        // outcome of the GET request.
        HttpUIExecuter.execute(new GetRequest(url), new ListenListListener(questionApi, listener));
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int vID = view.getId();
        // The back button finishes the host activity, so every tab closes with it, not only this
        // one.
        if (vID == R.id.go_my_question_and_answer_home) {
            if (getHostActivity() != null) {
                getHostActivity().finish();
            }
        }else if (vID == R.id.urlLoadError) {
            loadData();
        }
    }

    @Override
    public final void onLoadMore() {
        // Shows the spinner and hides any earlier finished note before the request starts.
        loadingState.setVisibility(View.VISIBLE);
        nomoreState.setVisibility(View.INVISIBLE);
        QuestionApi questionApi = QuestionApi.getInstance();
        final HttpUIExecuter.ExecuteResultListener executeResultListener = new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public final void onHttpResult(boolean result, Object response) {
                List<QuestionListDTO> dtos = (List<QuestionListDTO>) response;
                // The spinner is hidden whatever the outcome. A failed page leaves the footer
                // blank and the adapter unchanged, so the next bottom reach asks for the same
                // offset again.
                loadingState.setVisibility(View.INVISIBLE);
                if (result) {
                    if (StringUtils.isEmpty(dtos)) {
                        // An empty page is taken as the end of the list: the finished note appears
                        // and nothing is added.
                        nomoreState.setVisibility(View.VISIBLE);
                    }else {
                        adapter.addAll(dtos);
                    }
                }
            }
        };
        // The next page of the listen list starts at the number of items the adapter already
        // holds, so 20 shown items request offset 20.
        String data = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(adapter.getCount()), Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI("/question/listen/list/v43", data)),
                new ListenListListener(questionApi, executeResultListener));
    }

    @Override
    public final void onHeaderRefresh(PullToRefreshView view) {
        loadData();
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        // The message carries a question id in msg.obj as a boxed long. The first item with that
        // id gets payStatus 2 and the grid redraws. Nothing changes if the adapter is empty or no
        // id matches.
        if (msg.what == Msg.UI.QUESTION_STATE_CHANGE) {
            long questionId = (long) msg.obj;
            if (adapter == null || StringUtils.isEmpty(adapter.items)) {
                return;
            }
            List<QuestionListDTO> questionList = adapter.items;

            for (QuestionListDTO question : questionList) {
                if (question.id == questionId) {
                    question.payStatus = 2;

                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
