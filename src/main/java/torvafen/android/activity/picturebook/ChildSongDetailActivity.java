/*
 * Shows a grid of children's songs in one of two modes, chosen by the "mIntentType" extra: 2 pages
 * through one category by categoryId, and 1 fetches a single hot-songs list with bottom paging
 * turned off. Pull-to-refresh requests the first page and replaces the adapter's items, while the
 * grid's load-more appends further pages using the current item count as the offset. A footer view
 * switches between a loading state and a "no more" state as results arrive. Tapping a song hands
 * the adapter's play list to the bound audio service over AIDL and then opens the player activity
 * with the chosen song id.
 */
package torvafen.android.activity.picturebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.http.api.ReadingApi;
import com.torvafen.http.api.ReadingApi.HotSongsCallback;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseAudioActivity;
import torvafen.android.activity.picturebook.adapter.ChildSongAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.model.MediaPlayModel;

public class ChildSongDetailActivity extends BaseAudioActivity implements HeaderFooterGridView.OnLoadMoreListener,
        PullToRefreshView.OnHeaderRefreshListener {
    PullToRefreshView pullToRefresh;
    View loadingView;
    View noMoreView;
    HeaderFooterGridView gridView;
    ChildSongAdapter adapter;
    String categoryName;
    long categoryId;
    String topBgUrl;
    ImageView topImage;
    private boolean isPlaying;
    int intentType;
    
    private View loadMoreView;
    private TextView noMoreText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childsong_detail);
        // A missing category id defaults to 0 and is read only by the mode-2 requests; a missing
        // mode defaults to -1, which matches neither branch, so no title is set and a refresh
        // sends no request.
        categoryId = getIntent().getLongExtra("mCategoryId", 0);
        intentType = getIntent().getIntExtra("mIntentType", -1);
        topBgUrl = getIntent().getStringExtra("mTopBgUrl");
        // The key is read as "mCatoryName" because that is the key ChildSongFragment puts in its
        // intent.
        categoryName = getIntent().getStringExtra("mCatoryName");
        pullToRefresh = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        gridView = (HeaderFooterGridView) findViewById(R.id.mChildSongLv);
        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);
        pullToRefresh.setOnHeaderRefreshListener(this);
        // The pull view's own bottom loading is off, so paging goes only through the grid footer
        // and onLoadMore.
        pullToRefresh.setEnablePullLoadMoreDataStatus(false);
        pullToRefresh.headerRefreshing();

        // The footer is inflated without a parent. Both of its states start INVISIBLE rather than
        // GONE, so it keeps its height but shows nothing until a load changes it.
        loadMoreView = View.inflate(this, R.layout.loading_more_layout, null);
        loadingView = loadMoreView.findViewById(R.id.loading_state);
        noMoreView = loadMoreView.findViewById(R.id.nomore_state);
        
        loadingView.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.INVISIBLE);
        
        noMoreText = (TextView) loadMoreView.findViewById(R.id.nomore_state_text);
        noMoreText.setText("已经全部加载完毕");
        gridView.addFooterView(loadMoreView);

        topImage = new ImageView(this);
        topImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The header image has a fixed height of 300 pixels and crops to fill the full width.
        topImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // Without a URL the image is hidden but still added as a header, so the grid's header
        // setup is the same in both cases.
        if (!StringUtils.isEmpty(topBgUrl)) {
            ImageLoader.getInstance().display(ImageUtils.url16x9(topBgUrl), topImage);
        } else {
            topImage.setVisibility(View.GONE);
        }
        gridView.addHeaderView(topImage);
        adapter = new ChildSongAdapter(this, new ChildSongAdapter.OnSongPlayListener() {
            
            @Override
            public void onSongPlay(List<MediaPlayModel> mediaPlays, long songId) {
                // A tap before the service is bound does nothing. The play list is set before the
                // player starts so the player can find the song; if that call throws, the
                // exception is ignored and the player still opens.
                if (serviceAidl != null) {
                    try {
                        serviceAidl.setPlayList(mediaPlays);
                    } catch (RemoteException e) {
                    }
                    Intent intent = new Intent(ChildSongDetailActivity.this, ChildSongPlayActivity.class);
                    intent.putExtra("mSongId", songId);
                    startActivity(intent);
                }
            }
        });
        gridView.setAdapter(adapter);
        // Mode 1 turns bottom loading back off because the hot list arrives in one request with no
        // offset.
        if (intentType == 2) {
            setTitle(categoryName);
        } else if (intentType == 1) {
            setTitle("热门儿歌");
            gridView.setEnableBottomLoadMore(false);
        }
    }
    
    @Override
    protected final void onServiceReady(IServiceAIDL aidl) {
        super.onServiceReady(aidl);
        try {
            isPlaying = serviceAidl.isServicePlayingAudio();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        this.setPlaybarShown(isPlaying);
    }
    
    @Override
    protected final boolean isAudioVisible() {
        return false;
    }

    @Override
    public void onLoadMore() {
        noMoreView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        if (intentType == 2) {
            ReadingApi.getInstance().getSongListByCategory(categoryId, adapter.getCount(), new HttpUIExecuter.ExecuteResultListener() {
                
                @Override
                public void onHttpResult(boolean ok, Object responseObject) {
                    List items = (List) responseObject;
                    loadingView.setVisibility(View.INVISIBLE);
                    if (ok) {
                        if (!StringUtils.isEmptyList(items)) {
                            adapter.addAll(items);
                        } else {
                            noMoreView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView pullView) {
        if (intentType == 2) {
            ReadingApi.getInstance().getSongListByCategory(categoryId, 0, new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean ok, Object responseObject) {
                    List items = (List) responseObject;
                    pullToRefresh.onHeaderRefreshComplete();
                    if (ok) {
                        loadingView.setVisibility(View.INVISIBLE);
                        if (StringUtils.isEmptyList(items)) {
                            noMoreView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.setItems(items);
                        }
                    }
                }
            });
        } else if (intentType == 1) {
            ReadingApi readingApi = ReadingApi.getInstance();
            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                
                @Override
                public void onHttpResult(boolean ok, Object responseObject) {
                    List items = (List) responseObject;
                    loadingView.setVisibility(View.INVISIBLE);
                    pullToRefresh.onHeaderRefreshComplete();
                    if (ok) {
                        if (StringUtils.isEmptyList(items)) {
                            noMoreView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.setItems(items);
                        }
                    }
                }
            };
            // The hot list is fetched with a plain GET that carries only the session key. Its
            // response goes through HotSongsCallback, which is given the ReadingApi instance and
            // the listener above.
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/reading/song/heat/list/v42", query)),
                    new HotSongsCallback(readingApi, listener));
        }
    }
    
}
