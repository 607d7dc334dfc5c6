/*
 * Shows a grid of books for one category, or a fixed popular-books list when the "type" extra is
 * 0. onCreate reads the intent extras, wires the grid, its loading footer and the pull-to-refresh
 * header, and ends by putting the header into its refreshing state. onHeaderRefresh reloads from
 * the start, and onLoadMore asks for the next page, using the adapter's current count as the
 * offset. Both paths share one result handling: close the header and footer, then merge the list
 * into the adapter. The bound audio service supplies the play list target, the playbar visibility
 * and the cart badge count.
 */
package torvafen.android.activity.picturebook;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.torvafen.http.api.BookListRequest;
import com.torvafen.http.api.HeatBookListRequest;
import com.torvafen.http.api.ReadingApi;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.ShoppingCartActivity;
import torvafen.android.activity.base.BaseAudioActivity;
import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.activity.picturebook.adapter.BookListAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.model.MediaPlayModel;

public class CategoryDetailBooksActivity extends BaseAudioActivity implements HeaderFooterGridView.LoadMoreListener,
        PullToRefreshView.PullToRefreshListener {
    HeaderFooterGridView bookGridView;
    PullToRefreshView pullToRefreshView;
    View backButton;
    TextView titleView;
    View shoppingCartLayout;
    TextView cartCountView;

    long categoryId;
    String categoryName;
    /**
     * 0 selects the popular-books request; any other value selects the category request for
     * categoryId.
     */
    int type;

    BookListAdapter adapter;
    private View loadMoreView;
    private View loadingStateView;
    private View noMoreStateView;
    private TextView noMoreTextView;
    /**
     * Stops overlapping page requests: onLoadMore clears it before sending, and only a successful
     * result sets it back to true.
     */
    private boolean canLoadMore = true;

    /**
     * The action bar is hidden, so titles go into the layout's own title view; the null check
     * covers calls made before onCreate has found that view.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_book_category_detail);
        // The keys must match what the caller puts in; CategroyPicBooksStoryActivity uses these
        // same spellings. A missing id becomes 0 and a missing type becomes 0, the popular list.
        categoryId = getIntent().getLongExtra("mCategroyId", 0L);
        categoryName = getIntent().getStringExtra("mCategroyName");
        type = getIntent().getIntExtra("type", 0);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        bookGridView = (HeaderFooterGridView) findViewById(R.id.mChildSongClassifyLv);
        backButton = findViewById(R.id.mActionBarBack);
        titleView = (TextView) findViewById(R.id.mActionBarTitle);
        shoppingCartLayout = findViewById(R.id.mShoppingCartLayout);
        cartCountView = (TextView) findViewById(R.id.mShoppingCartCount);

        setActionBarHidden(true);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bookGridView.setEnableBottomLoadMore(true);
        bookGridView.setLoadMoreListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // The pull view's own bottom pull is turned off; paging comes from the grid's load-more
        // callback instead.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);

        // The footer holds a loading state and a no-more state, and both start hidden; the result
        // listeners and onLoadMore switch between them.
        loadMoreView = View.inflate(this, R.layout.loading_more_layout, null);
        loadingStateView = loadMoreView.findViewById(R.id.loading_state);
        noMoreStateView = loadMoreView.findViewById(R.id.nomore_state);
        loadingStateView.setVisibility(View.GONE);
        noMoreStateView.setVisibility(View.GONE);
        noMoreTextView = (TextView) loadMoreView.findViewById(R.id.nomore_state_text);
        noMoreTextView.setText(R.string.already_show_all);
        bookGridView.addFooterView(loadMoreView);
        bookGridView.setLoadMoreListener(this);

        // Tapping a book gives its media list to the audio service and opens the detail screen.
        // With no bound service nothing happens, and a RemoteException only skips the play-list
        // step.
        adapter = new BookListAdapter(this, new BookListAdapter.OnBookPlayListener() {
            @Override
            public void onBookPlay(List<MediaPlayModel> mediaPlayModels, long relationId) {
                if (serviceAidl != null) {
                    try {
                        serviceAidl.setPlayList(mediaPlayModels);
                    } catch (RemoteException ignored) {
                    }

                    Intent intent = new Intent(CategoryDetailBooksActivity.this, BookDetailActivity.class);
                    intent.putExtra("mRelationId", relationId);
                    startActivity(intent);
                }
            }
        });
        bookGridView.setAdapter(adapter);

        // type 0 shows the popular books, which have no further pages
        if (type == 0) {
            setTitle("热门绘本");
            bookGridView.setEnableBottomLoadMore(false);
        } else {
            setTitle(categoryName);
        }
        pullToRefreshView.headerRefreshing();

        shoppingCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart opens only when checkLoginOrRedirect returns true.
                if (LoginGuard.checkLoginOrRedirect(CategoryDetailBooksActivity.this)) {
                    startActivity(new Intent(CategoryDetailBooksActivity.this, ShoppingCartActivity.class));
                }
            }
        });
    }

    private void loadCategoryBooks(final boolean loadMore) {
        // A refresh always starts at 0. For a page load the offset is the number of books already
        // shown, e.g. with 20 books in the adapter the request carries offset=20.
        int offset = loadMore ? adapter.getCount() : 0;
        ReadingApi api = ReadingApi.getInstance();
        long id = categoryId;

        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean status, Object data) {
                // The result is cast to a raw List, so the request class must deliver a List here.
                List lists = (List) data;
                // The refresh header and the loading footer are closed on every result, failed
                // or not. A failure leaves the adapter and the no-more footer as they were.
                pullToRefreshView.onHeaderRefreshComplete();
                loadingStateView.setVisibility(View.GONE);
                if (status) {
                    canLoadMore = true;
                    // An empty page shows the no-more footer, but it is still passed to
                    // updateBooks with the same loadMore flag.
                    if (StringUtils.isEmpty(lists)) {
                        noMoreStateView.setVisibility(View.VISIBLE);
                    }
                    adapter.updateBooks(lists, loadMore);
                }
            }
        };
        // Each argument is already a String, so the locale does not change the digits, e.g.
        // "categoryId=12&offset=20&sessionKey=…".
        String params = String.format(Locale.CHINA, "categoryId=%s&offset=%s&sessionKey=%s",
                String.valueOf(id), String.valueOf(offset), Uris.getSessionKey());
        GetRequest action = new GetRequest(Uris.buildRestURL("/reading/book/list/v42", params));
        BookListRequest request = new BookListRequest(api, listener);

        HttpUIExecuter.execute(action, request);
    }

    /**
     * No offset is sent, so each call asks for the same list; loadMore only tells updateBooks
     * whether to append to or replace the current books.
     */
    private void loadHeatBooks(final boolean loadMore) {
        ReadingApi api = ReadingApi.getInstance();

        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean status, Object data) {
                List lists = (List) data;
                pullToRefreshView.onHeaderRefreshComplete();
                loadingStateView.setVisibility(View.GONE);
                if (status) {
                    canLoadMore = true;
                    if (StringUtils.isEmpty(lists)) {
                        noMoreStateView.setVisibility(View.VISIBLE);
                    }
                    adapter.updateBooks(lists, loadMore);
                }
            }
        };
        String params = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest action = new GetRequest(Uris.buildRestURL("/reading/book/heat/list/v42", params));
        HeatBookListRequest request = new HeatBookListRequest(api, listener);

        HttpUIExecuter.execute(action, request);
    }

    @Override
    public final void onHeaderRefresh(PullToRefreshView view) {
        // A pull always reloads from the first page (loadMore false), whatever has already been
        // paged in.
        if (type == 0) {
            loadHeatBooks(false);
        } else {
            loadCategoryBooks(false);
        }
    }

    @Override
    public final void onLoadMore() {
        if (canLoadMore) {
            canLoadMore = false;
            // INVISIBLE keeps the footer's space while the loading state replaces the no-more
            // text.
            noMoreStateView.setVisibility(View.INVISIBLE);
            loadingStateView.setVisibility(View.VISIBLE);

            if (type == 0) {
                loadHeatBooks(true);
            } else {
                loadCategoryBooks(true);
            }
        }
    }

    @Override
    protected final boolean isAudioVisible() {
        return false;
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);
        // The playbar is shown only when the service reports audio playing; a RemoteException
        // leaves it hidden.
        boolean visibility = false;
        try {
            visibility = serviceAidl.isServicePlayingAudio();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        setPlaybarShown(visibility);

        // The badge is filled here because the count comes from the service, which is not
        // available before this callback.
        updateCartCount();
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        switch (msg.what) {
            // Cart-change messages refresh the badge; all other messages are handled only by the
            // base class.
            case Msg.SHOPPING.CART_UPDATED:
                updateCartCount();
                break;
        }
    }

    /**
     * The count falls back to 0 when the service is unbound or the call fails. A count of 0 hides
     * the badge, and e.g. 3 shows "3".
     */
    private void updateCartCount() {
        int count = 0;
        if (serviceAidl != null) {
            try {
                count = serviceAidl.getCartCount();
            } catch (RemoteException ignored) {
            }
        }
        ViewUtils.setVisible(cartCountView, count > 0);
        cartCountView.setText(String.valueOf(count));
    }
}
