/*
 * Shows song categories in a grid that loads through pull-to-refresh: onCreate starts a refresh,
 * onHeaderRefresh requests the full category list, and ClassifyListListener fills the adapter and
 * ends the refresh. The audio play bar is shown when the player service reports playback, and a
 * menu item opens search.
 */
package torvafen.android.activity.picturebook;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torvafen.http.api.ReadingApi;
import com.torvafen.http.api.SongCategoryCallback;

import java.util.Locale;

import torvafen.android.activity.base.BaseAudioActivity;
import torvafen.android.activity.picturebook.adapter.ChildSongClassifyAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

/**
 * 少儿歌曲分类页
 */
public class ChildSongClassifyActivity extends BaseAudioActivity implements
        PullToRefreshView.PullToRefreshListener {
    PullToRefreshView pullToRefreshView;
    HeaderFooterGridView classifyListView;
    ChildSongClassifyAdapter classifyAdapter;
    private View loadingMoreView;
    private View loadingStateView;
    private View noMoreStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childsong_classify);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        classifyListView = (HeaderFooterGridView) findViewById(R.id.mChildSongClassifyLv);

        setTitle("");
        // Paging is off in both the grid and the pull view, so the whole list comes from one
        // request per refresh.
        classifyListView.setEnableBottomLoadMore(false);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // The adapter is created further down this method, and ClassifyListListener writes to it,
        // so it must exist before the response is delivered.
        pullToRefreshView.startRefresh();

        // 加载更多
        loadingMoreView = View.inflate(this, R.layout.loading_more_layout, null);
        classifyListView.addFooterView(loadingMoreView);
        loadingStateView = loadingMoreView.findViewById(R.id.loading_state);
        noMoreStateView = loadingMoreView.findViewById(R.id.nomore_state);
        // The footer states are set INVISIBLE here and nothing in this class changes them.
        loadingStateView.setVisibility(View.INVISIBLE);
        noMoreStateView.setVisibility(View.INVISIBLE);

        classifyAdapter = new ChildSongClassifyAdapter(this);
        classifyListView.setAdapter(classifyAdapter);
    }

    @Override
    protected final boolean isAudioVisible() {
        return false;
    }

    /**
     * The play bar is shown only if the service is already playing; a RemoteException leaves
     * isPlaying false, so the bar stays hidden.
     */
    @Override
    protected final void onServiceReady(IServiceAIDL Aidl) {
        super.onServiceReady(Aidl);
        boolean isPlaying = false;
        try {
            isPlaying = serviceAidl.isServicePlayingAudio();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        setPlaybarShown(isPlaying);
    }

    /**
     * Only an audio-start message shows the bar here; other messages are handled just by the
     * superclass.
     */
    @Override
    protected final void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        if (msg.what == Msg.AUDIO.AUDIO_START) {
            setPlaybarShown(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 2, 0, R.string.search)
                .setIcon(R.drawable.topic_top_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Search type 2 is passed to the search page as an extra.
            case 2:
                /* 搜索入口 */
                Intent intent = new Intent(this, SearchMoreReadActivity.class);
                intent.putExtra("mSearchType", 2);
                startActivity(intent);
                break;
        }
        // Every item, including the search item, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each refresh fetches the whole category list with the session key; the listener ends the
     * refresh on both success and failure.
     */
    @Override
    public final void onHeaderRefresh(PullToRefreshView view) {
        ReadingApi readingApi = ReadingApi.getInstance();
        ClassifyListListener listener = new ClassifyListListener(this);
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/reading/song/category/list/v42", query)),
                new SongCategoryCallback(readingApi, listener));
    }

}
