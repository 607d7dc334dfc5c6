/*
 * Lists picture-book categories in a grid. Pulling the header fetches the whole category list in
 * one request and, on success, replaces the adapter items. Tapping a category opens
 * CategoryDetailBooksActivity with type 1 and the category's id and name. The play listener given
 * to the adapter hands a media list to the audio service and opens the book detail with intent
 * type 3. A menu item with id 2 opens the search screen with search type 1.
 */
package torvafen.android.activity.picturebook;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.torvafen.http.api.CategoryListRequest;
import com.torvafen.http.api.ReadingApi;
import com.torvafen.http.model.BookCategoryDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseAudioActivity;
import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.activity.picturebook.adapter.BookCategoryAdapter;
import torvafen.android.activity.picturebook.adapter.BookListAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.model.MediaPlayModel;

public class CategroyPicBooksStoryActivity extends BaseAudioActivity implements PullToRefreshView.PullToRefreshListener {

    PullToRefreshView pullToRefreshView;
    HeaderFooterGridView gridView;
    BookCategoryAdapter adapter;
    private View loadMoreView;
    private View loadingStateView;
    private View noMoreStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_zone);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        gridView = (HeaderFooterGridView) findViewById(R.id.mChildSongClassifyLv);
        setTitle("绘本专区");
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // The request sends no offset and the whole list arrives at once, so bottom paging is
        // turned off.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        loadMoreView = View.inflate(this, R.layout.loading_more_layout, null);
        gridView.addFooterView(loadMoreView);
        adapter = new BookCategoryAdapter(this, new BookListAdapter.OnBookPlayListener() {
            @Override
            public void onBookPlay(List<MediaPlayModel> mediaPlayList, long relationId) {
                if (serviceAidl != null) {
                    try {
                        serviceAidl.setPlayList(mediaPlayList);
                    } catch (RemoteException ignored) {
                    }
                    Intent intent = new Intent(CategroyPicBooksStoryActivity.this, BookDetailActivity.class);
                    intent.putExtra("mRelationId", relationId);
                    intent.putExtra("mIntentType", 3);
                    startActivity(intent);
                }
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(this);

        loadingStateView = loadMoreView.findViewById(R.id.loading_state);
        noMoreStateView = loadMoreView.findViewById(R.id.nomore_state);
        // Neither footer state is made visible anywhere in this class, so the footer stays blank.
        loadingStateView.setVisibility(View.INVISIBLE);
        noMoreStateView.setVisibility(View.INVISIBLE);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                BookCategoryDTO book = adapter.getItemAt(arg2);
                Intent i = new Intent(CategroyPicBooksStoryActivity.this, CategoryDetailBooksActivity.class);
                i.putExtra("mCategroyId", book.categoryId);
                i.putExtra("mCategroyName", book.name);
                // Any nonzero type makes the detail screen use the category request; the extra
                // keys must match the ones read there in onCreate.
                i.putExtra("type", 1);
                startActivity(i);
            }
        });
        pullToRefreshView.headerRefreshing();
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);
        // The playbar shows only when the service reports audio playing; a RemoteException leaves
        // it hidden.
        boolean visibility = false;
        try {
            visibility = serviceAidl.isServicePlayingAudio();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        setPlaybarShown(visibility);
    }

    @Override
    public final void onHeaderRefresh(PullToRefreshView view) {
        ReadingApi api = ReadingApi.getInstance();

        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean status, Object data) {
                @SuppressWarnings("unchecked")
                List<BookCategoryDTO> lists = (List<BookCategoryDTO>) data;
                pullToRefreshView.onHeaderRefreshComplete();
                if (status) {
                    adapter.setItems(lists);
                }
            }
        };
        String params = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest action = new GetRequest(Uris.buildRestURL("/reading/book/category/list/v42", params));
        CategoryListRequest request = new CategoryListRequest(api, listener);

        HttpUIExecuter.execute(action, request);
    }

    @Override
    protected final boolean isAudioVisible() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the value matched in onOptionsItemSelected; the item always shows in the
        // action bar.
        menu.add(0, 2, 0, R.string.search).setIcon(R.drawable.topic_top_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            // The search screen opens, and the item is then still passed to the base class, whose
            // return value is used.
            case 2: {
                Intent intent = new Intent(CategroyPicBooksStoryActivity.this, SearchMoreReadActivity.class);
                intent.putExtra("mSearchType", 1);
                startActivity(intent);
            }
            break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
