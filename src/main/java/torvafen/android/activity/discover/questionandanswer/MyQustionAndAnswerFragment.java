/*
 * Shows the user's own asked questions in a pull-to-refresh grid with a load-more footer. loadData
 * asks QuestionApi.getAskList for offset 0 and replaces the adapter's items, choosing between the
 * grid, an empty view and an error view. onLoadMore asks for the adapter's current count and
 * appends the result. A header pull and a tap on the error view both call loadData, and the back
 * button finishes the host activity.
 */
package torvafen.android.activity.discover.questionandanswer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.hedone.api.QuestionApi;
import com.torvafen.hedone.model.QuestionListDTO;

import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

public class MyQustionAndAnswerFragment extends BaseFragment implements View.OnClickListener,
        HeaderFooterGridView.LoadMoreListener, PullToRefreshView.OnHeaderRefreshListener {

    private HeaderFooterGridView gridView;
    private View loadMoreView;

    private PullToRefreshView refreshView;
    private LinearLayout errorLayout, noDataLayout;
    private Button goHomeButton;
    private TextView nomoreStateText;

    /**
     * Footer children: loadingState shows while a page loads and nomoreState when a page comes
     * back empty. Both start hidden.
     */
    View loadingState;
    View nomoreState;
    /**
     * Holds the loaded questions. loadData replaces its items, and onLoadMore appends to them and
     * reads their count as the next offset.
     */
    MyAskAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflation and wiring sit in a bare block; view is assigned inside it and returned
        // after it.
        View view = null;
        {
            view = inflater.inflate(R.layout.fragment_my_qustion_and_answer, container, false);

            errorLayout = (LinearLayout) view.findViewById(R.id.urlLoadError);
            noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_show);
            gridView = (HeaderFooterGridView) view.findViewById(R.id.mListView);
            refreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
            goHomeButton = (Button) view.findViewById(R.id.go_my_question_and_answer_home);

            // 加载更多控件
            loadMoreView = View.inflate(getHostActivity(), R.layout.loading_more_layout, null);
            loadingState = loadMoreView.findViewById(R.id.loading_state);
            nomoreState = loadMoreView.findViewById(R.id.nomore_state);
            loadingState.setVisibility(View.INVISIBLE);
            nomoreState.setVisibility(View.INVISIBLE);
            nomoreStateText = (TextView) loadMoreView.findViewById(R.id.nomore_state_text);
            nomoreStateText.setText("已经全部加载完毕");
            gridView.addFooterView(loadMoreView);
            adapter = new MyAskAdapter(getHostActivity());
            gridView.setAdapter(adapter);
            gridView.setEnableBottomLoadMore(true);
            gridView.setLoadMoreListener(this);
            refreshView.setOnHeaderRefreshListener(this);
            refreshView.setEnablePullLoadMoreDataStatus(false);

            errorLayout.setOnClickListener(this);
            refreshView.startHeaderRefresh();
            goHomeButton.setOnClickListener(this);
        }

        return view;
    }

    private void loadData() {
        QuestionApi questionApi = QuestionApi.getInstance();
        final HttpUIExecuter.ExecuteResultListener executeResultListener = new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public final void onHttpResult(boolean result, Object data) {
                // The response is cast to a list of QuestionListDTO; null or empty counts as no
                // data.
                List<QuestionListDTO> dtos = (List<QuestionListDTO>) data;
                // Stops the refresh header before either outcome is shown.
                refreshView.finishHeaderRefresh();
                if (result) {
                    errorLayout.setVisibility(View.GONE);
                    // An empty first page hides the grid and shows the empty view; the adapter's
                    // earlier items are left in place.
                    if (StringUtils.isEmpty(dtos)) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }else {
                        gridView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        adapter.setItems(dtos);
                    }
                }else {
                    // A failed request only reveals the error view, and tapping that view reruns
                    // loadData.
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        // Offset 0 always fetches the first page.
        questionApi.getAskList(0, executeResultListener);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int vID = view.getId();
        if (vID == R.id.urlLoadError) {
            loadData();
        }else if (vID == R.id.go_my_question_and_answer_home) {
            // Finishing the host activity closes every tab, not only this one.
            if (getHostActivity() != null) {
                getHostActivity().finish();
            }
        }
    }

    @Override
    public final void onLoadMore() {
        // Shows the spinner and hides any earlier finished note before the request.
        loadingState.setVisibility(View.VISIBLE);
        nomoreState.setVisibility(View.INVISIBLE);
        QuestionApi questionApi = QuestionApi.getInstance();
        final HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public final void onHttpResult(boolean result, Object data) {
                List<QuestionListDTO> dtos = (List<QuestionListDTO>) data;
                // The spinner is hidden whatever the outcome. On failure nothing else changes, so
                // the next load-more asks for the same offset again.
                loadingState.setVisibility(View.INVISIBLE);
                if (result) {
                    if (StringUtils.isEmpty(dtos)) {
                        // An empty page shows the finished note and adds nothing.
                        nomoreState.setVisibility(View.VISIBLE);
                    }
                    else {
                        adapter.addAll(dtos);
                    }
                }
            }
        };
        // The offset is the adapter's count, so with 15 questions loaded the next request starts
        // at 15.
        questionApi.getAskList(adapter.getCount(), listener);
    }

    @Override
    public final void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down always restarts from offset 0.
        loadData();
    }

}
