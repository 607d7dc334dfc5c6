package torvafen.android.activity.classgroup.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.torvafen.hedone.api.ClassAlbumApi;
import com.torvafen.hedone.api.ClassAlbumApi.AlbumListCallback;
import com.torvafen.hedone.model.ClassAlbumDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.ClassAlbumAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

/**
 * The albums of a class ("mClassId", else the current class), newest first. A tap opens the
 * album; members publish new ones from the action bar unless the class is read-only
 * ("mReadOnly", a graduated class), whose albums also take no replies.
 */
public class ClassAlbumListActivity extends BaseActivity implements ClassAlbumAdapter.AlbumClickListener {

    static final int REQUEST_PUBLISH = 1;
    private static final int MENU_PUBLISH = Menu.FIRST;

    long classId;
    boolean readOnly;
    PullToRefreshView pullToRefreshView;
    HeaderFooterGridView gridView;
    ClassAlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_album_list);
        classId = getIntent().getLongExtra("mClassId", 0);
        if (classId <= 0) {
            classId = Uris.getCurrentClass();
        }
        readOnly = getIntent().getBooleanExtra("mReadOnly", false);
        setTitle(R.string.group_title_class_album);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        gridView = (HeaderFooterGridView) findViewById(R.id.mGridView);
        adapter = new ClassAlbumAdapter(this, new ArrayList<ClassAlbumDTO>(), this);
        gridView.setNumColumns(1);
        gridView.setAdapter(adapter);
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadAlbums();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // also after an album was published, edited or deleted
        loadAlbums();
    }

    final void loadAlbums() {
        String query = String.format(Locale.CHINA, "classId=%d&sessionKey=%s", classId, Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI("/classsquare/album/list", query));
        HttpUIExecuter.execute(request, new AlbumListCallback(ClassAlbumApi.getInstance(),
                new HttpUIExecuter.ExecuteResultListener<List<ClassAlbumDTO>>() {
                    @Override
                    public void onHttpResult(boolean ok, List<ClassAlbumDTO> result) {
                        pullToRefreshView.onHeaderRefreshComplete();
                        if (ok && result != null) {
                            adapter.refreshAlbums(result, true);
                        } else {
                            showMessageRes(R.string.no_network_toast);
                        }
                    }
                }));
    }

    @Override
    public void onAlbumClick(ClassAlbumDTO album) {
        Intent intent = new Intent(this, ClassAlbumDetailActivity.class);
        intent.putExtra("mClassMomentId", album.id);
        intent.putExtra("mDisableReply", readOnly);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!readOnly) {
            menu.add(0, MENU_PUBLISH, 0, R.string.class_album_publish)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_PUBLISH) {
            Intent intent = new Intent(this, PublishAlbumActivity.class);
            intent.putExtra("mClassId", classId);
            startActivityForResult(intent, REQUEST_PUBLISH);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
