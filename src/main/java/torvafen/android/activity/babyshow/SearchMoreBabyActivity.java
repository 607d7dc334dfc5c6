/*
 * Lists babies matching a keyword, page by page. It opens with the keyword from the "keyWord"
 * intent extra, puts it in the input and searches at once. search fetches from offset 0 and
 * replaces the adapter contents. onLoadMore, called at the grid's bottom, fetches from the current
 * item count and appends. hasMore both blocks overlapping load-more requests and stops paging once
 * a page comes back empty, while the footer switches between a loading state and a no-more state.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvafen.hedone.api.ChildSearchApi;

import java.util.List;

import torvafen.android.activity.babyshow.adapter.ChildSearchAdapter;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.view.HeaderFooterGridView;

public class SearchMoreBabyActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener,
        HeaderFooterGridView.OnLoadMoreListener {

    String keyword;
    HeaderFooterGridView gridView;
    ChildSearchAdapter adapter;
    RelativeLayout noMoreDataView;
    TextView searchButton;
    EditText searchInput;
    ImageView backButton;
    /**
     * Cleared when a load-more starts and when a page comes back empty; set again by a non-empty
     * page or a successful new search.
     */
    boolean hasMore = true;
    View loadingState;
    View noMoreState;
    private View footerView;
    private TextView noMoreText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_baby);
        setActionBarHidden(true);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyWord");

        noMoreDataView = (RelativeLayout) this.findViewById(R.id.mNoMoreData);
        backButton = (ImageView) this.findViewById(R.id.mSearchBack);
        searchButton = (TextView) this.findViewById(R.id.mSearchCommit);
        searchInput = (EditText) this.findViewById(R.id.mmSearchEdittext);
        gridView = (HeaderFooterGridView) findViewById(R.id.mSearchBayshowList);
        LayoutInflater inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.loading_more_layout, null);
        // The footer holds two states, loading and no-more, both hidden at first; the footer
        // itself stays in the grid.
        loadingState = footerView.findViewById(R.id.loading_state);
        noMoreState = footerView.findViewById(R.id.nomore_state);
        noMoreText = (TextView) footerView.findViewById(R.id.nomore_state_text);
        noMoreText.setText("没有更多宝宝了");
        loadingState.setVisibility(View.INVISIBLE);
        noMoreState.setVisibility(View.INVISIBLE);
        gridView.addFooterView(footerView);
        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchInput.setOnKeyListener(this);
        adapter = new ChildSearchAdapter(this);
        gridView.setAdapter(adapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty((CharSequence) searchInput.getText().toString().trim())) {
                    searchButton.setTextColor(getResources().getColor(R.color.black_40));
                    searchButton.setEnabled(false);
                } else {
                    searchButton.setTextColor(getResources().getColor(
                            R.color.main_color));
                    searchButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Setting the text also runs the text watcher, which enables the button. search then reads
        // the keyword back from the input, trimmed.
        searchInput.setText(keyword);
        adapter.keyWord = keyword;
        search();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mSearchBack) {
            finish();
        } else if (v.getId() == R.id.mSearchCommit) {
            search();
        }
    }

    // search
    private void search() {
        // Searches from offset 0 with the loading dialog; blank input does nothing. A non-empty
        // list replaces the items, re-enables paging and hides both no-more indicators. An empty
        // list clears the adapter and shows the empty view. isSuccess is not consulted; only the
        // list's contents decide.
        DeviceUtils.hideKeyboard(this);
        keyword = searchInput.getText().toString().trim();
        if (!StringUtils.isEmpty((CharSequence) keyword)) {
            ChildSearchApi.getInstance().searchChildren(keyword, 0, new HttpUIExecuter.ExecuteResultListener() {

                @SuppressWarnings("unchecked")
                @Override
                public void onHttpResult(boolean isSuccess, Object result) {
                    List list = (List) result;
                    if (!StringUtils.isEmpty(list)) {
                        adapter.keyWord = keyword;
                        adapter.setItems(list);
                        hasMore = true;
                        noMoreState.setVisibility(View.INVISIBLE);
                        noMoreDataView.setVisibility(View.GONE);
                    } else {
                        adapter.clear();
                        noMoreDataView.setVisibility(View.VISIBLE);
                    }
                }
            }, loadingDialog);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            search();
        }
        return false;
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            // Cleared before the request, so further bottom-reached callbacks do nothing until
            // this response arrives.
            hasMore = false;
            loadingState.setVisibility(View.VISIBLE);
            noMoreState.setVisibility(View.INVISIBLE);
            // Offset is the adapter's item count, e.g. 20 shown babies request from 20. No dialog
            // is passed, so the footer's loading state is the only indicator.
            ChildSearchApi.getInstance().searchChildren(keyword, adapter.getCount(),
                    new HttpUIExecuter.ExecuteResultListener() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onHttpResult(boolean isSuccess, Object result) {
                            List list = (List) result;
                            // The loading state is hidden on every response, before the list is
                            // checked.
                            loadingState.setVisibility(View.INVISIBLE);
                            if (StringUtils.isEmpty(list)) {
                                // An empty page ends paging and shows the no-more footer; hasMore
                                // stays false until a new search returns results.
                                hasMore = false;
                                noMoreState.setVisibility(View.VISIBLE);
                            } else {
                                hasMore = true;
                                adapter.addAll(list);
                            }
                        }
                    }, null);
        }

    }
}
