/*
 * Shows one paged list of search results, either picture books or songs, as chosen by the
 * launching intent's type extra. onCreate wires the search box, the back button and a load-more
 * footer, creates the one adapter that matches the type, and then runs search() with the keyword
 * passed in. search() fetches the first page from offset 0 and replaces the list. The grid's
 * load-more callback then calls onLoadMore(), which fetches the next page from the adapter's
 * current count and appends it. Both paths share the canLoadMore flag, which stops onLoadMore from
 * starting a second request while one is pending.
 */
package torvafen.android.activity.picturebook;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.torvafen.http.api.ReadingApi;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.activity.picturebook.adapter.SearchBookAdapter;
import torvafen.android.activity.picturebook.adapter.SearchSongAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.model.MediaPlayModel;

/**
 * 更多搜索结果（绘本+儿歌）
 */
public class SearchMoreReadActivity extends BaseActivity implements android.view.View.OnKeyListener,
                HeaderFooterGridView.LoadMoreListener {

    ImageView backButton;
    RelativeLayout noMoreView;
    TextView searchButton;
    EditText searchEdit;
    HeaderFooterGridView resultGrid;
    SearchBookAdapter picBookAdapter;
    SearchSongAdapter songAdapter;
    // True if more data to load.
    boolean canLoadMore = true;
    /**
     * Holds the last submitted trimmed query. onLoadMore pages with it, so editing the box without
     * searching does not change what later pages fetch.
     */
    String keyword;
    /**
     * searchType comes from the "mSearchType" extra: 1 means picture books and 2 means songs. The
     * default is -1 when the extra is missing. Any other value leaves both adapters null, so
     * search() and onLoadMore() do nothing.
     */
    int searchType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_baby);
        // The keyword is copied into the search box below. search() sends no request when the
        // trimmed box text is empty.
        keyword = this.getIntent().getStringExtra("keyWord");
        searchType = this.getIntent().getIntExtra("mSearchType", -1);
        backButton = (ImageView) findViewById(R.id.mSearchBack);
        noMoreView = (RelativeLayout) findViewById(R.id.mNoMoreData);

        searchButton = (TextView) findViewById(R.id.mSearchCommit);
        searchEdit = (EditText) findViewById(R.id.mmSearchEdittext);
        resultGrid = (HeaderFooterGridView) findViewById(R.id.mSearchBayshowList);
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                DeviceUtils.hideKeyboard(SearchMoreReadActivity.this);
                SearchMoreReadActivity.this.finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        searchEdit.setOnKeyListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after search().
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The search button is enabled only when the trimmed text is non-empty and is
                // greyed with black_40 otherwise. search() repeats the same empty check.
                String key = searchEdit.getText().toString().trim();
                if (StringUtils.isEmpty(key)) {
                    searchButton.setTextColor(getResources().getColor(R.color.black_40));
                    searchButton.setEnabled(false);
                } else {
                    searchButton.setTextColor(getResources().getColor(R.color.main_color));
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

        setActionBarHidden(true);
        // Setting the text fires the watcher above, so the button state matches the passed keyword
        // before the first search.
        searchEdit.setText(keyword);
        // The footer is inflated without a parent and added to the grid. Its loading and no-more
        // states are toggled by search() and onLoadMore().
        loadingMoreView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
        loadingStateView = loadingMoreView.findViewById(R.id.loading_state);
        noMoreStateView = loadingMoreView.findViewById(R.id.nomore_state);
        noMoreText = (TextView) loadingMoreView.findViewById(R.id.nomore_state_text);
        // Both footer states start INVISIBLE, so the footer keeps its space but shows nothing
        // until the first onLoadMore().
        loadingStateView.setVisibility(View.INVISIBLE);
        noMoreStateView.setVisibility(View.INVISIBLE);
        resultGrid.addFooterView(loadingMoreView);
        resultGrid.setEnableBottomLoadMore(true);
        resultGrid.setLoadMoreListener(this);
        // Only the adapter for the requested type is created. search() and onLoadMore() branch on
        // the same searchType, so each touches only that adapter.
        if (searchType == 1) {
            noMoreText.setText("没有更多绘本了");
            picBookAdapter = new SearchBookAdapter(SearchMoreReadActivity.this, new SearchBookAdapter.OnBookClickListener() {
                @Override
                public void onBooksClick(List<MediaPlayModel> list, long id) {
                    // Without a bound service the tap does nothing. If setPlayList throws
                    // RemoteException, the detail screen still opens with the tapped item's id.
                    if (null != serviceAidl) {
                        try {
                            serviceAidl.setPlayList(list);
                        } catch (RemoteException e) {
                        }
                        SearchMoreReadActivity.this.startActivity(new Intent(SearchMoreReadActivity.this, BookDetailActivity.class).putExtra("mRelationId",
                                        id));
                    }
                }
            });
            resultGrid.setAdapter(picBookAdapter);
            // The search() call at the end of onCreate overwrites this with the trimmed box text.
            picBookAdapter.keyword = keyword;
        } else if (searchType == 2) {
            noMoreText.setText("没有更多儿歌了");
            songAdapter = new SearchSongAdapter(SearchMoreReadActivity.this, new SearchSongAdapter.OnSongClickListener() {
                @Override
                public void onSongsClick(List<MediaPlayModel> list, long id) {
                    // Same handling as the book branch, but it opens the song player with mSongId.
                    if (null != serviceAidl) {
                        try {
                            serviceAidl.setPlayList(list);
                        } catch (RemoteException e) {
                        }
                        SearchMoreReadActivity.this.startActivity(new Intent(SearchMoreReadActivity.this, ChildSongPlayActivity.class).putExtra("mSongId", id));
                    }
                }
            });
            resultGrid.setAdapter(songAdapter);
            songAdapter.keyword = keyword;
        }
        search();
    }

    /**
     * Reads and trims the box text into keyword, then requests the first page at offset 0 for the
     * active type. A non-empty result replaces the adapter items, re-enables paging and hides the
     * empty view; an empty result shows noMoreView. The book branch clears its adapter before the
     * request. The song branch clears only when the result is empty, so old songs stay visible
     * until the reply arrives.
     */
    final void search() {
        DeviceUtils.hideKeyboard(SearchMoreReadActivity.this);
        keyword = searchEdit.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        if (searchType == 1) {
            picBookAdapter.keyword = keyword;
            picBookAdapter.clear();
            ReadingApi.getInstance().searchBooks(keyword, 0, new HttpUIExecuter.ExecuteResultListener() {

                @Override
                public void onHttpResult(boolean state, Object data) {
                    List list = (List) data;
                    if (!StringUtils.isEmpty(list)) {
                        // Resetting the flag lets paging resume after an earlier empty page had
                        // switched it off.
                        canLoadMore = true;
                        picBookAdapter.setItems(list);
                        // Hides any no-more footer state left over from the previous keyword.
                        noMoreStateView.setVisibility(View.INVISIBLE);
                        noMoreView.setVisibility(View.GONE);
                    } else {
                        noMoreView.setVisibility(View.VISIBLE);
                    }
                }
            }, loadingDialog);
        } else if (searchType == 2) {
            songAdapter.keyword = keyword;
            ReadingApi.getInstance().searchSongs(keyword, 0, new HttpUIExecuter.ExecuteResultListener() {

                @Override
                public void onHttpResult(boolean state, Object data) {
                    List list = (List) data;
                    if (!StringUtils.isEmpty(list)) {
                        canLoadMore = true;
                        songAdapter.setItems(list);
                        noMoreStateView.setVisibility(View.INVISIBLE);
                        noMoreView.setVisibility(View.GONE);
                    } else {
                        songAdapter.clear();
                        noMoreView.setVisibility(View.VISIBLE);
                    }
                }
            }, loadingDialog);
        }
    }
    private View loadingMoreView;//gridview的footerview
    View loadingStateView;
    View noMoreStateView;
    private TextView noMoreText;

    @Override
    public final void onLoadMore() {
        if (canLoadMore) {
            canLoadMore = false;
            loadingStateView.setVisibility(View.VISIBLE);
            noMoreStateView.setVisibility(View.INVISIBLE);
            if (searchType == 1) {
                // The start argument is the adapter's count. For example, with 20 books listed the
                // request passes 20 and the reply is appended after them. No loading dialog is
                // passed, so the footer's loading state is the only progress sign.
                ReadingApi.getInstance().searchBooks(keyword, picBookAdapter.getCount(), new HttpUIExecuter.ExecuteResultListener() {

                    @Override
                    public void onHttpResult(boolean state, Object data) {
                        List list = (List) data;
                        // The footer's loading state is hidden on every reply, empty or not,
                        // before deciding whether paging continues.
                        loadingStateView.setVisibility(View.INVISIBLE);
                        if (StringUtils.isEmpty(list)) {
                            canLoadMore = false;
                            noMoreStateView.setVisibility(View.VISIBLE);
                        } else {
                            canLoadMore = true;
                            picBookAdapter.addAll(list);
                        }
                    }
                }, null);
            } else if (searchType == 2) {
                // Pages the same way as the book branch, using the song adapter's count as the
                // start.
                ReadingApi.getInstance().searchSongs(keyword, songAdapter.getCount(), new HttpUIExecuter.ExecuteResultListener() {

                    @Override
                    public void onHttpResult(boolean state, Object data) {
                        List list = (List) data;
                        loadingStateView.setVisibility(View.INVISIBLE);
                        if (StringUtils.isEmpty(list)) {
                            canLoadMore = false;
                            noMoreStateView.setVisibility(View.VISIBLE);
                        } else {
                            canLoadMore = true;
                            songAdapter.addAll(list);
                        }
                    }
                }, null);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            search();
        }
        return false;
    }
}
