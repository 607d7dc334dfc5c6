/*
 * User search results screen. It starts from the keyword passed in the intent and lists matching
 * users in a grid, with a footer that shows loading or "no more" status. The first page is
 * requested with offset 0 and replaces the adapter's items. Each scroll to the bottom requests
 * from offset adapter.getCount() and appends what comes back. The canLoadMore flag is shared by
 * both paths: a fresh search sets it to true, and a paging request clears it while in flight or
 * when a page comes back empty.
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

import com.torvafen.hedone.api.UserSearchApi;

import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.babyshow.adapter.UserSearchAdapter;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.view.HeaderFooterGridView;

/**
 * 搜索用户
 */
public class SearchMoreUserActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener,
        HeaderFooterGridView.LoadMoreListener {

    ImageView backView;
    TextView commitView;
    EditText searchEdit;
    HeaderFooterGridView gridView;
    UserSearchAdapter adapter;
    String keyWord;
    /**
     * Gate for paging: true means a bottom scroll may start a request; it starts true so the first
     * scroll after results arrive can page.
     */
    boolean canLoadMore = true;
    RelativeLayout emptyView;

    private View loadMoreView;
    View loadingState;
    View noMoreState;
    private TextView noMoreText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_user);
        setActionBarHidden(true);
        keyWord = getIntent().getStringExtra("keyWord");
        emptyView = (RelativeLayout) findViewById(R.id.mEmptyView);
        backView = (ImageView) findViewById(R.id.mSearchBack);
        commitView = (TextView) findViewById(R.id.mSearchCommit);
        searchEdit = (EditText) findViewById(R.id.mmSearchEdittext);
        gridView = (HeaderFooterGridView) findViewById(R.id.mSearchBayshowList);
        // The text watcher is not registered yet, so this setText does not update the commit
        // button; the setText further down does.
        searchEdit.setText(keyWord);

        // The footer is inflated without a parent and added to the grid below; both of its states
        // start INVISIBLE, so it takes up space but shows nothing until paging starts.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
        loadingState = loadMoreView.findViewById(R.id.loading_state);
        noMoreState = loadMoreView.findViewById(R.id.nomore_state);
        noMoreText = (TextView) loadMoreView.findViewById(R.id.nomore_state_text);
        noMoreText.setText("没有更多用户了");
        loadingState.setVisibility(View.INVISIBLE);
        noMoreState.setVisibility(View.INVISIBLE);

        gridView.addFooterView(loadMoreView);
        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);

        commitView.setOnClickListener(this);
        backView.setOnClickListener(this);
        searchEdit.setOnKeyListener(this);
        adapter = new UserSearchAdapter(SearchMoreUserActivity.this);
        gridView.setAdapter(adapter);

        // 加载搜索结果
        loadSearchResults();
        // The commit button is enabled only while the trimmed text is non-empty; for example, "  "
        // greys it out and disables it.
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
        // Setting the text again after the watcher is registered fires onTextChanged, so the
        // commit button's colour and enabled state match the initial keyword.
        searchEdit.setText(keyWord);
        submitSearch();
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before finishing so it does not stay open over the previous
        // screen.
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
        DeviceUtils.hideKeyboard(this);
        // Reads the trimmed text into keyWord before the emptiness check. On empty input nothing
        // is requested and the current results stay on screen.
        keyWord = searchEdit.getText().toString().trim();
        if (StringUtils.isEmpty(keyWord)) {
            return;
        }
        loadSearchResults();
    }

    /**
     * 加载搜索结果
     */
    private void loadSearchResults() {
        // Always requests from offset 0 and shows loadingDialog while it runs. The ok flag is not
        // read: the branch depends only on whether the result list is null or empty.
        UserSearchApi.getInstance().searchUsers(keyWord, 0, new HttpUIExecuter.ExecuteResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onHttpResult(boolean ok, Object result) {
                List list = (List) result;
                if (StringUtils.isNullOrEmpty(list)) {
                    adapter.clear();
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    adapter.keyWord = keyWord;
                    adapter.setItems(list);
                    // A new result set reopens paging and hides any "no more" footer left over
                    // from the previous keyword.
                    canLoadMore = true;
                    noMoreState.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        }, loadingDialog);
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            // Cleared before the request so repeated bottom-scroll events are ignored until this
            // response arrives.
            canLoadMore = false;
            loadingState.setVisibility(View.VISIBLE);
            noMoreState.setVisibility(View.INVISIBLE);
            // The offset is the number of items already shown; for example, with 20 users listed
            // the next page starts at 20. No dialog is passed, so the footer spinner is the only
            // progress indicator.
            UserSearchApi.getInstance().searchUsers(keyWord, adapter.getCount(), new HttpUIExecuter.ExecuteResultListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onHttpResult(boolean ok, Object result) {
                    List list = (List) result;
                    loadingState.setVisibility(View.INVISIBLE);
                    if (StringUtils.isNullOrEmpty(list)) {
                        // An empty page stops paging until a new search sets canLoadMore back to
                        // true.
                        canLoadMore = false;
                        noMoreState.setVisibility(View.VISIBLE);
                    } else {
                        canLoadMore = true;
                        adapter.addAll(list);
                    }
                }
            }, null);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Enter submits, so one key press does not search twice. Returning
        // false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            submitSearch();
        }
        return false;
    }
}
