/*
 * Search screen for child records that runs in one of two modes. It searches the user's own
 * records when the intent extra "mIntentType" is 1, and records about the child otherwise. On
 * start, and on each bottom scroll, it calls the paging loader for the mode, which appends to the
 * adapter from offset adapter.getCount(). A submitted search calls the matching API at offset 0
 * and replaces the items. The canLoadMore flag is cleared while a page request is in flight or
 * after an empty page. A successful non-empty search or a failed page sets it back to true.
 */
package torvafen.android.activity.babyshow;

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

import com.torvafen.hedone.api.ChildRecordSearchApi;

import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.babyshow.adapter.MineSearchAdapter;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.view.HeaderFooterGridView;

/**
 * 搜索「与孩子有关的/孩子自己的」
 */
public class SearchMyAndAboutActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener,
        HeaderFooterGridView.LoadMoreListener {

    ImageView backView;
    TextView commitView;
    EditText searchEdit;
    HeaderFooterGridView gridView;
    MineSearchAdapter adapter;
    String keyWord;
    /**
     * 类型
     */
    int intentType;
    /**
     * While false, onLoadMore does nothing. It is cleared before each page request and reset by
     * results or failures.
     */
    private boolean canLoadMore = true;

    private View loadMoreView;
    private View loadingState;
    private View noMoreState;
    private TextView noMoreText;

    /**
     * Shown when a submitted search returns no records. The startup load never shows it, because
     * it goes through the paging loaders.
     */
    RelativeLayout noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_baby);
        setActionBarHidden(true);
        keyWord = getIntent().getStringExtra("keyWord");
        intentType = getIntent().getIntExtra("mIntentType", 0);

        noDataView = (RelativeLayout) findViewById(R.id.mNoMoreData);
        backView = (ImageView) findViewById(R.id.mSearchBack);
        commitView = (TextView) findViewById(R.id.mSearchCommit);
        searchEdit = (EditText) findViewById(R.id.mmSearchEdittext);
        gridView = (HeaderFooterGridView) findViewById(R.id.mSearchBayshowList);


        // Footer holding two states, loading and "no more". Both start INVISIBLE and only the
        // paging code and submitted searches change them.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
        loadingState = loadMoreView.findViewById(R.id.loading_state);
        noMoreState = loadMoreView.findViewById(R.id.nomore_state);
        noMoreText = (TextView) loadMoreView.findViewById(R.id.nomore_state_text);
        noMoreText.setText("没有更多了");
        loadingState.setVisibility(View.INVISIBLE);
        noMoreState.setVisibility(View.INVISIBLE);

        gridView.addFooterView(loadMoreView);
        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);

        commitView.setOnClickListener(this);
        backView.setOnClickListener(this);
        searchEdit.setOnKeyListener(this);
        adapter = new MineSearchAdapter(SearchMyAndAboutActivity.this);
        gridView.setAdapter(adapter);

        // Keeps the commit button enabled only while the trimmed text is non-empty. The setText
        // below fires it once, so the button matches the initial keyword.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editString = searchEdit.getText().toString().trim();
                if (StringUtils.isEmpty(editString)) {
                    commitView.setTextColor(getResources().getColor(R.color.black_40));
                    commitView.setEnabled(false);
                } else {
                    commitView.setTextColor(getResources().getColor(R.color.main_color));
                    commitView.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        adapter.keyWord = keyWord;
        searchEdit.setText(keyWord);

        // 加载搜索结果，区分类型
        if (intentType == 1) {
            loadMyResults();
        } else {
            loadAboutResults();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mSearchBack) {
            DeviceUtils.hideKeyboard(this);
            finish();
        }
        if (v.getId() == R.id.mSearchCommit) {
            submitSearch();
        }
    }

    /**
     * 提交搜索
     */
    private void submitSearch() {
        // Hides the keyboard and stores the trimmed text as the new keyword. Empty input returns
        // without a request and keeps the old results.
        DeviceUtils.hideKeyboard(this);
        keyWord = searchEdit.getText().toString().trim();
        if (StringUtils.isEmpty(keyWord)) {
            return;
        }
        // 加载搜索结果，区分类型
        if (intentType == 1) {
            // Same handling as the "about" branch below, except for the API call. On failure (ok
            // false) nothing changes: old results, footer and canLoadMore all stay as they were.
            ChildRecordSearchApi.getInstance().searchMyChildRecords(keyWord, 0, new HttpUIExecuter.ExecuteResultListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onHttpResult(boolean ok, Object result) {
                    if (ok) {
                        List dynamics = (List) result;
                        if (StringUtils.isNullOrEmpty(dynamics)) {
                            adapter.clear();
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.keyWord = keyWord;
                            // Replaces rather than appends, because this is a new keyword starting
                            // at offset 0. It also reopens paging and hides any old "no more"
                            // footer.
                            adapter.setItems(dynamics);
                            noDataView.setVisibility(View.GONE);
                            canLoadMore = true;
                            noMoreState.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }, loadingDialog);
        } else {
            ChildRecordSearchApi.getInstance().searchChildRecords(keyWord, 0, new HttpUIExecuter.ExecuteResultListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onHttpResult(boolean ok, Object result) {
                    if (ok) {
                        List dynamics = (List) result;
                        if (StringUtils.isNullOrEmpty(dynamics)) {
                            adapter.clear();
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.keyWord = keyWord;
                            adapter.setItems(dynamics);
                            noDataView.setVisibility(View.GONE);
                            canLoadMore = true;
                            noMoreState.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }, loadingDialog);
        }
    }

    /**
     * 查询我自己的
     */
    private void loadMyResults() {
        // Pages the user's own records from the current item count; for example, 15 shown requests
        // from 15. It shows loadingDialog even for a scroll-triggered page.
        ChildRecordSearchApi.getInstance().searchMyChildRecords(keyWord, adapter.getCount(), new HttpUIExecuter.ExecuteResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onHttpResult(boolean ok, Object result) {
                if (ok) {
                    List dynamics = (List) result;
                    loadingState.setVisibility(View.INVISIBLE);
                    if (StringUtils.isNullOrEmpty(dynamics)) {
                        // An empty page ends paging until a submitted search sets canLoadMore back
                        // to true.
                        canLoadMore = false;
                        noMoreState.setVisibility(View.VISIBLE);
                    } else {
                        canLoadMore = true;
                        adapter.addAll(dynamics);
                    }
                } else {
                    // On failure the spinner is hidden and paging is re-enabled, so the next
                    // bottom scroll retries the same offset.
                    loadingState.setVisibility(View.INVISIBLE);
                    canLoadMore = true;
                }
            }
        }, loadingDialog);
    }

    /**
     * 查询与孩子有关的
     */
    private void loadAboutResults() {
        // Mirror of loadMyResults for records about the child: same offset rule, same empty-page
        // and failure handling.
        ChildRecordSearchApi.getInstance().searchChildRecords(keyWord, adapter.getCount(), new HttpUIExecuter.ExecuteResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onHttpResult(boolean ok, Object result) {
                if (ok) {
                    List dynamics = (List) result;
                    loadingState.setVisibility(View.INVISIBLE);
                    if (StringUtils.isNullOrEmpty(dynamics)) {
                        canLoadMore = false;
                        noMoreState.setVisibility(View.VISIBLE);
                    } else {
                        canLoadMore = true;
                        adapter.addAll(dynamics);
                    }
                } else {
                    loadingState.setVisibility(View.INVISIBLE);
                    canLoadMore = true;
                }
            }
        }, loadingDialog);
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            // Cleared before the request so further bottom-scroll events are ignored until the
            // loader's callback sets the flag again.
            canLoadMore = false;
            loadingState.setVisibility(View.VISIBLE);
            noMoreState.setVisibility(View.INVISIBLE);
            if (intentType == 1) {
                loadMyResults();
            } else {
                loadAboutResults();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the Enter ACTION_DOWN submits, so one press sends one search. Returning false lets
        // the EditText still handle the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            submitSearch();
        }
        return false;
    }
}
