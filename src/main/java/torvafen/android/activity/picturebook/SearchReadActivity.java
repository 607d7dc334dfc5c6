/*
 * Searches picture books and songs together and shows both in one expandable list whose groups
 * stay open. Each edit updates keyword and the search button state. search() then posts that
 * keyword to the reading search endpoint, sets the adapter's books, songs and response fields from
 * the reply, and refreshes it. Tapping a result loads the tapped list into the playback service
 * and opens the song player or the book detail screen, depending on the result's type.
 */
package torvafen.android.activity.picturebook;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.http.api.ReadingApi;
import com.torvafen.http.api.ReadingApi.ReadingSearchCallback;
import com.torvafen.http.model.ReadingSearchResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.activity.picturebook.adapter.SearchResultAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.model.MediaPlayModel;

/**
 * 搜索（儿歌+绘本）
 */
public class SearchReadActivity extends BaseActivity implements android.view.View.OnKeyListener {
    ImageView backButton;
    ExpandableListView resultList;
    EditText searchEdit;
    TextView searchButton;
    SearchResultAdapter resultAdapter;
    TextView noDataText;
    LinearLayout normalTipLayout;
    /**
     * The watcher below keeps this in step with the trimmed box text, so search() reads it
     * directly instead of the EditText.
     */
    String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchread);
        backButton = (ImageView) findViewById(R.id.mBackImg);
        resultList = (ExpandableListView) findViewById(R.id.mSearchReadList);
        searchEdit = (EditText) findViewById(R.id.mSearchEdittext);
        searchButton = (TextView) findViewById(R.id.mSearchBook);
        noDataText = (TextView) findViewById(R.id.noData_Tv);
        normalTipLayout = (LinearLayout) findViewById(R.id.mNormalTipTV);
        searchButton = (TextView) findViewById(R.id.mSearchBook);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarHidden(true);
        resultAdapter = new SearchResultAdapter(SearchReadActivity.this, new SearchResultAdapter.OnResultClickListener() {
            @Override
            public void onResultClick(List<MediaPlayModel> list, long id, int type) {
                // Without a bound service the tap does nothing. Type 2 opens the song player and
                // type 1 the book detail screen; any other type only replaces the play list.
                if (null != serviceAidl) {
                    try {
                        serviceAidl.setPlayList(list);
                    } catch (RemoteException e) {
                    }
                    if (type == 2) {
                        SearchReadActivity.this.startActivity(new Intent(SearchReadActivity.this, ChildSongPlayActivity.class).putExtra("mSongId", id));
                    } else if (type == 1) {
                        SearchReadActivity.this.startActivity(new Intent(SearchReadActivity.this, BookDetailActivity.class).putExtra("mRelationId",
                                        id));
                    }
                }
            }
        });
        resultList.setAdapter(resultAdapter);
        // Expands each group the adapter reports at this point.
        for (int i = 0; i < resultAdapter.getGroupCount(); i++) {
            resultList.expandGroup(i);
        }
        resultList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click keeps the expanded groups from being collapsed.
                return true;
            }
        });
        searchEdit.setOnKeyListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so keyword always holds the latest trimmed text and the
                // button is enabled only when that text is non-empty.
                keyword = searchEdit.getText().toString().trim();
                if (StringUtils.isEmpty(keyword)) {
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
    }

    /**
     * Returns without a request when keyword is empty. Otherwise it copies keyword into searchKey,
     * so the reply is tagged with the query actually sent even if typing continues.
     */
    final void search() {
        DeviceUtils.hideKeyboard(SearchReadActivity.this);
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        ReadingApi api = ReadingApi.getInstance();
        final String searchKey = this.keyword;
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public void onHttpResult(boolean state, Object extData) {
                ReadingSearchResponse searchResponse = (ReadingSearchResponse)extData;
                // When state is false nothing on screen changes, so the previous results stay.
                if (state) {
                    // The initial tip is hidden after the first successful reply, and this code
                    // never shows it again.
                    normalTipLayout.setVisibility(View.GONE);
                    if ((StringUtils.isEmpty(searchResponse.bookLists) && StringUtils.isEmpty(searchResponse.songLists))) {
                        // When both lists are empty, the adapter gets fresh empty lists and
                        // noDataText is shown in place of results.
                        resultAdapter.books = new ArrayList<>();
                        resultAdapter.songs = new ArrayList<>();
                        // 必须调用了这一句方法之后，abslistview才能刷新，否则他用的是缓存池，不会刷新
                        resultAdapter.notifyDataSetChanged();
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        resultAdapter.keyword = searchKey;
                        resultAdapter.response = searchResponse;
                        if (resultAdapter.response != null) {
                            resultAdapter.books = searchResponse.bookLists;
                            resultAdapter.songs = searchResponse.songLists;
                            resultAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        LoadingHelper dialog = loadingDialog;
        // The session key travels in the query string, while the raw keyword is the POST body.
        String sessionParams = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURL("/reading/search/index/v42", sessionParams));
        request.setBody(searchKey);
        // The dialog is shown here and handed to ReadingSearchCallback together with the api and
        // the listener above.
        if (dialog != null) {
            dialog.show();
        }
        HttpUIExecuter.execute(request, new ReadingSearchCallback(api, dialog, listener));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            search();
        }
        return false;
    }
}
