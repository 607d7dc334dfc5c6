/*
 * Shows one of four personal history lists, chosen by the "operationId" intent extra: recent play
 * records, favourite picture books, favourite songs or borrowed books. onCreate wires the grid,
 * its load-more footer and the pull-to-refresh header to loadHistory, which fetches one page by
 * offset and updates the shared hasMore flag and the empty, list and footer views. Tapping an item
 * hands a play list to the audio service and opens a song player or book detail screen. When that
 * screen returns RESULT_OK for requestCode, the list reloads from the start.
 */
package torvafen.android.activity.picturebook;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvafen.http.api.ReadingApi;
import com.torvafen.http.model.AudioPlayRecordDTO;
import com.torvafen.http.model.BookBorrowedDTO;
import com.torvafen.http.model.BookListDTO;
import com.torvafen.http.model.SongListDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseAudioActivity;
import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.activity.picturebook.adapter.RecordAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.model.MediaPlayModel;

/**
 * Title : 三个个人中心历史记录页面： 播放历史、收藏、借阅历史 <br/>
 */
public class PlayHistoryActivity extends BaseAudioActivity implements HeaderFooterGridView.OnLoadMoreListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private TextView noMoreStateText;
    /**
     * Request code for both detail screens; onActivityResult reloads only for results carrying
     * this value.
     */
    private final int requestCode = 5;
    /**
     * Guards paging: onLoadMore clears it before fetching, and only a successful non-empty page
     * sets it true again, so a second load-more cannot start while a page is pending.
     */
    boolean hasMore = true;
    TextView historyHintText, recentHintText;
    PullToRefreshView refreshView;
    HeaderFooterGridView historyGridView;
    View noHistoryView, hasHistoryView, noMoreStateView;
    // 记录类型，对应 MediaSource 的 typeCode
    int operationId;
    /**
     * Holds the loaded rows; its count is the next paging offset, and its items list is read on
     * click to build a whole play list.
     */
    RecordAdapter historyAdapter;
    private View loadMoreView;
    View loadingStateView;
    TextView collectionRecommendText;
    View topView;
    String titleName;
    /**
     * Type codes compared with AudioPlayRecordDTO.audioType and used to pick the detail screen: 2
     * opens the song player, 1 opens book detail.
     */
    private final int songType = 2;
    private final int bookType = 1;

    /**
     * Hook from BaseAudioActivity; this screen answers false.
     */
    @Override
    protected final boolean isAudioVisible() {
        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history);
        // Defaults to -1 when the extra is absent; every later branch compares this value with a
        // MediaSource typeCode, so the same value decides the request, the row type and the click
        // handling.
        operationId = getIntent().getIntExtra("operationId", -1);
        titleName = getIntent().getStringExtra("titleName");
        historyGridView = ((HeaderFooterGridView) findViewById(R.id.mChildSongLv));
        hasHistoryView = findViewById(R.id.mHasPlayHistory);
        noHistoryView = findViewById(R.id.mNoPlayHistory);
        refreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        historyHintText = (TextView) findViewById(R.id.mPlayHistoryHint);
        collectionRecommendText = (TextView) findViewById(R.id.mCollectionRecommend);
        recentHintText = (TextView) findViewById(R.id.mPlayRecentHint);
        topView = findViewById(R.id.mPlayTopView);
        setTitle(titleName);
        // Bottom load-more is handled by the grid through onLoadMore. The pull-to-refresh
        // view's own pull-up loading is turned off so the two cannot both fetch pages.
        historyGridView.setEnableBottomLoadMore(true);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        // Puts the header into its refreshing state once the listener is registered.
        refreshView.headerRefreshing();
        // 底部加载更多控件
        loadMoreView = View.inflate(this,
                R.layout.loading_more_layout, null);
        loadingStateView = loadMoreView.findViewById(R.id.loading_state);
        noMoreStateView = loadMoreView.findViewById(R.id.nomore_state);
        // Both footer states start hidden; loadHistory and onLoadMore switch between "loading" and
        // "already shown all".
        loadingStateView.setVisibility(View.GONE);
        noMoreStateView.setVisibility(View.GONE);
        this.noMoreStateText = (TextView) loadMoreView
                .findViewById(R.id.nomore_state_text);
        noMoreStateText.setText(R.string.already_show_all);
        // The footer is added before setAdapter, so it sits below the grid rows.
        historyGridView.addFooterView(loadMoreView);
        historyGridView.setLoadMoreListener(this);

        // The adapter also gets operationId, so it can match the row class that loadHistory passes
        // to setItems for the same type.
        historyAdapter = new RecordAdapter(this, operationId);
        historyGridView.setAdapter(historyAdapter);
        historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view, final int position, final long id) {
                // Stays 0 if no branch matches, and then neither detail screen is opened.
                int type = 0; // 儿歌或者绘本
                long aId = 0;// 歌曲或者绘本id
                List<MediaPlayModel> mediaPlayList = new ArrayList<MediaPlayModel>();
                // A play record only queues the tapped item itself; the favourite and borrow
                // branches below queue every loaded item instead.
                if (operationId == MediaSource.PLAY_RECENT.typeCode) {
                    final AudioPlayRecordDTO record = (AudioPlayRecordDTO) historyAdapter
                            .getItemAt(position);
                    MediaPlayModel aurora = new MediaPlayModel();
                    aurora.name = record.audioName;
                    aurora.dataId = record.audioId;
                    aurora.cover = record.cover;
                    // audioType is copied only when it is 1 or 2; any other value leaves
                    // aurora.type at its default and, through type below, opens no screen.
                    if (record.audioType == songType) {
                        aurora.type = songType;
                    } else if (record.audioType == bookType) {
                        aurora.type = bookType;
                    }
                    mediaPlayList.add(aurora);
                    type = record.audioType;
                    aId = record.audioId;
                } else if (operationId == MediaSource.MY_FAVORITE_PICBOOK.typeCode) {
                    final BookListDTO book = (BookListDTO) historyAdapter
                            .getItemAt(position);
                    // The cast and the loop assume every item is a BookListDTO, which holds
                    // because items are filled only by the favourite picture book request for this
                    // operationId.
                    List<BookListDTO> bookList = historyAdapter.items;
                    for (BookListDTO bManger : bookList) {
                        MediaPlayModel aurora = new MediaPlayModel();
                        aurora.name = bManger.name;
                        aurora.dataId = bManger.bookId;
                        aurora.cover = bManger.cover;
                        aurora.type = bookType;
                        mediaPlayList.add(aurora);
                    }
                    type = bookType;
                    // The tapped book's id picks the detail page, while the play list holds all
                    // loaded books in adapter order; with 30 books loaded, tapping the fifth
                    // queues all 30 and opens the fifth.
                    aId = book.bookId;
                } else if (operationId == MediaSource.MY_FAVORITE_SONG.typeCode) {
                    final SongListDTO song = (SongListDTO) historyAdapter
                            .getItemAt(position);
                    List<SongListDTO> songList = historyAdapter.items;
                    for (SongListDTO sManger : songList) {
                        MediaPlayModel aurora = new MediaPlayModel();
                        aurora.name = sManger.name;
                        aurora.dataId = sManger.songId;
                        aurora.cover = sManger.audioCover;
                        aurora.type = songType;
                        mediaPlayList.add(aurora);
                    }
                    type = songType;
                    aId = song.songId;
                } else if (operationId == MediaSource.MY_BORROW_HISTORY.typeCode) {
                    final BookBorrowedDTO bookBorrow = (BookBorrowedDTO) historyAdapter
                            .getItemAt(position);
                    List<BookBorrowedDTO> modelList = historyAdapter.items;
                    for (BookBorrowedDTO manager : modelList) {
                        MediaPlayModel aurora = new MediaPlayModel();
                        aurora.name = manager.name;
                        aurora.dataId = manager.bookId;
                        aurora.cover = manager.cover;
                        aurora.type = bookType;
                        mediaPlayList.add(aurora);
                    }
                    type = bookType;
                    aId = bookBorrow.bookId;
                }
                // With no service bound, the click does nothing at all: no play list is set and no
                // screen opens.
                if (serviceAidl != null) {
                    try {
                        // A RemoteException is swallowed, so the detail screen still opens even if
                        // the play list was not set.
                        serviceAidl.setPlayList(mediaPlayList);
                    } catch (RemoteException e) {
                    }
                    if (type == songType) {
                        // Started for a result so that an OK result on return reloads the list
                        // from offset 0.
                        Intent detailIntent = new Intent(PlayHistoryActivity.this, ChildSongPlayActivity.class);
                        detailIntent.putExtra("mSongId", aId);
                        startActivityForResult(detailIntent, requestCode);
                    } else if (type == bookType) {
                        Intent intent = new Intent(PlayHistoryActivity.this,
                                BookDetailActivity.class);
                        intent.putExtra("mRelationId", aId);
                        startActivityForResult(intent, requestCode);
                    }
                }
            }
        });
    }

    /**
     * refresh is true for load-more, which appends a page, and false for a header refresh or a
     * return from a detail screen, which start again from the first row.
     */
    private void loadHistory(final boolean refresh) {
        // 只有上拉刷新才用最后一个条目的位置，否则都从0开始加载
        final int currentPosition = refresh ? historyAdapter.getCount() : 0;
        if (operationId == MediaSource.PLAY_RECENT.typeCode) {
            final ReadingApi instance = ReadingApi.getInstance();
            // Every type uses the same query shape, offset plus the session key, and differs only
            // in the REST path and the ReadingApi parser.
            final String query = String.format(Locale.CHINA, "offset=%s&sessionKey=%s",
                    String.valueOf(currentPosition), Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/reading/playrecord/v42",
                    query)), instance.getPlayRecord(new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean result, Object object) {
                    // The list is cast before result is checked; it is only read when result is
                    // true.
                    List<AudioPlayRecordDTO> list = (List<AudioPlayRecordDTO>) object;
                    // Runs whether or not the request succeeded, so the header spinner and footer
                    // loading indicator never stay on after a reply.
                    refreshView.onHeaderRefreshComplete();
                    loadingStateView.setVisibility(View.GONE);
                    if (result) {
                        // An empty page means the end of the data; how it is shown depends on
                        // whether the list already had rows.
                        if (StringUtils.isEmpty(list)) {
                            hasMore = false;
                            // refresh false with nothing returned means the user has no records at
                            // all, so the empty-state view replaces the grid with its hint texts.
                            if (!refresh) {
                                ViewUtils.setVisible(hasHistoryView, false);
                                ViewUtils.setVisible(noHistoryView, true);
                                historyHintText.setText("暂无播放记录");
                                collectionRecommendText.setText(getString(
                                        R.string.no_has_collections, "播放"));
                            } else {
                                // An empty appended page keeps the rows already loaded and only
                                // shows the "already shown all" footer.
                                ViewUtils.setVisible(hasHistoryView, true);
                            }
                            noMoreStateView.setVisibility(View.VISIBLE);
                        } else {
                            // A non-empty page shows the top hint and the grid, hides the empty
                            // state and re-enables paging.
                            topView.setVisibility(View.VISIBLE);
                            ViewUtils.setVisible(recentHintText, true);
                            recentHintText.setText(getString(
                                    R.string.no_has_collections, "播放"));
                            hasMore = true;
                            ViewUtils.setVisible(hasHistoryView, true);
                            ViewUtils.setVisible(noHistoryView, false);
                            noMoreStateView.setVisibility(View.GONE);
                        }
                        // Receives the same refresh flag that chose the offset, so the adapter
                        // gets the page together with whether it continues the list.
                        historyAdapter.setItems(list, refresh);
                    }
                }
            }));
        } else if (operationId == MediaSource.MY_FAVORITE_PICBOOK.typeCode) {
            final ReadingApi instance = ReadingApi.getInstance();
            final String query = String.format(Locale.CHINA, "offset=%s&sessionKey=%s",
                    String.valueOf(currentPosition), Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/reading/book/favorite/v42",
                    query)), instance.getFavoriteBook(new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean result, Object object) {
                    List<BookListDTO> list = (List<BookListDTO>) object;
                    refreshView.onHeaderRefreshComplete();
                    loadingStateView.setVisibility(View.GONE);
                    if (result) {
                        // Same paging rules as the play records branch; here the footer is shown
                        // before the views are switched.
                        if (StringUtils.isEmpty(list)) {
                            hasMore = false;
                            noMoreStateView.setVisibility(View.VISIBLE);
                            if (!refresh) {
                                ViewUtils.setVisible(hasHistoryView, false);
                                ViewUtils.setVisible(noHistoryView, true);
                                // For favourites the empty state hides the play history hint
                                // instead of setting its text.
                                historyHintText.setVisibility(View.GONE);
                                collectionRecommendText.setText(getString(
                                        R.string.no_has_collections, "喜欢"));
                            } else {
                                ViewUtils.setVisible(hasHistoryView, true);
                            }
                        } else {
                            topView.setVisibility(View.VISIBLE);
                            ViewUtils.setVisible(recentHintText, true);
                            recentHintText.setText(getString(
                                    R.string.no_has_collections, "喜欢"));
                            hasMore = true;
                            ViewUtils.setVisible(hasHistoryView, true);
                            ViewUtils.setVisible(noHistoryView, false);
                            noMoreStateView.setVisibility(View.GONE);
                        }
                        // Only reached on success; a failed request leaves the current rows and
                        // hasMore unchanged.
                        historyAdapter.setItems(list, refresh);
                    }
                }
            }));
        } else if (operationId == MediaSource.MY_FAVORITE_SONG.typeCode) {
            final ReadingApi instance = ReadingApi.getInstance();
            final String query = String.format(Locale.CHINA, "offset=%s&sessionKey=%s",
                    String.valueOf(currentPosition), Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/reading/song/favorite/v42",
                    query)), instance.getFavoriteSong(new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean result, Object object) {
                    List<SongListDTO> list = (List<SongListDTO>) object;
                    refreshView.onHeaderRefreshComplete();
                    loadingStateView.setVisibility(View.GONE);
                    if (result) {
                        if (StringUtils.isEmpty(list)) {
                            hasMore = false;
                            noMoreStateView.setVisibility(View.VISIBLE);
                            if (!refresh) {
                                ViewUtils.setVisible(hasHistoryView, false);
                                ViewUtils.setVisible(noHistoryView, true);
                                historyHintText.setVisibility(View.GONE);
                                collectionRecommendText.setText(getString(
                                        R.string.no_has_collections, "喜欢"));
                            } else {
                                ViewUtils.setVisible(hasHistoryView, true);
                            }
                        } else {
                            topView.setVisibility(View.VISIBLE);
                            ViewUtils.setVisible(recentHintText, true);
                            recentHintText.setText(getString(
                                    R.string.no_has_collections, "喜欢"));
                            hasMore = true;
                            ViewUtils.setVisible(hasHistoryView, true);
                            ViewUtils.setVisible(noHistoryView, false);
                            noMoreStateView.setVisibility(View.GONE);
                        }
                        historyAdapter.setItems(list, refresh);
                    }
                }
            }));
        } else if (operationId == MediaSource.MY_BORROW_HISTORY.typeCode) {
            final ReadingApi instance = ReadingApi.getInstance();
            String query = String.format(Locale.CHINA, "offset=%s&sessionKey=%s",
                    String.valueOf(currentPosition), Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/reading/borrowed/record/v42",
                    query)), instance.getBorrowedHistory(new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean result, Object object) {
                    List<BookBorrowedDTO> list = (List<BookBorrowedDTO>) object;
                    refreshView.onHeaderRefreshComplete();
                    ViewUtils.setVisible(noHistoryView, false);
                    ViewUtils.setVisible(hasHistoryView, true);
                    loadingStateView.setVisibility(View.GONE);
                    if (result) {
                        if (StringUtils.isEmpty(list)) {
                            hasMore = false;
                            noMoreStateView.setVisibility(View.VISIBLE);
                        } else {
                            // Runs after the earlier GONE, so on a non-empty page the loading
                            // indicator keeps its footer space but stays invisible.
                            loadingStateView.setVisibility(View.INVISIBLE);
                            hasMore = true;
                            ViewUtils.setVisible(hasHistoryView, true);
                            noMoreStateView.setVisibility(View.GONE);
                        }
                        // As in the other branches, setItems is skipped when result is false.
                        historyAdapter.setItems(list, refresh);
                    }
                }
            }));
        }
    }

    /**
     * A pull on the header always reloads from offset 0.
     */
    @Override
    public final void onHeaderRefresh(final PullToRefreshView view) {
        loadHistory(false);
    }

    @Override
    public final void onLoadMore() {
        // Ignored while a page is loading or after an empty page has ended the list; hasMore is
        // cleared before the request so that repeated scroll events cannot fire overlapping
        // requests for the same offset.
        if (hasMore) {
            noMoreStateView.setVisibility(View.GONE);
            loadingStateView.setVisibility(View.VISIBLE);
            hasMore = false;
            loadingStateView.setVisibility(View.VISIBLE);
            noMoreStateView.setVisibility(View.GONE);
            loadHistory(true);
        }
    }

    /**
     * The parameter hides the field of the same name, so the check compares it with
     * this.requestCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only an OK result from a screen opened by an item click reloads from offset 0; a
        // cancelled result leaves the list as it was.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            loadHistory(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
