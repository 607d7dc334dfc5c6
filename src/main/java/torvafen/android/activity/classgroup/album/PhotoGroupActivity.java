package torvafen.android.activity.classgroup.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.album.adapter.AlbumGroupAdapter;
import torvafen.android.activity.classgroup.album.adapter.SelectImageAdapter;
import torvafen.android.libary.types.ImageGroup;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.utils.upload.LocalImageScanTask;
import torvafen.android.libary.utils.upload.UploadCallback;

/**
 * Picks local pictures: first the folders (LocalImageScanTask), then the pictures of one folder.
 * The paths chosen, with those already chosen before, come back under StringDefs.UNIQUE_KEY.
 */
public class PhotoGroupActivity extends BaseActivity {

    static final String EXTRA_MAX = "mMaxCount";
    /** The most pictures an album takes. */
    static final int MAX_PHOTOS = 9;
    private static final int MENU_DONE = Menu.FIRST;

    public static Intent createIntent(Context context, List<String> selected) {
        return createIntent(context, selected, MAX_PHOTOS);
    }

    public static Intent createIntent(Context context, List<String> selected, int max) {
        Intent intent = new Intent(context, PhotoGroupActivity.class);
        intent.putStringArrayListExtra(StringDefs.UNIQUE_KEY,
                selected == null ? new ArrayList<String>() : new ArrayList<String>(selected));
        intent.putExtra(EXTRA_MAX, max);
        return intent;
    }

    GridView gridView;
    ArrayList<String> selectedPaths;
    int maxCount;
    List<ImageGroup> groups = new ArrayList<ImageGroup>();
    boolean showingGroups = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_group);
        selectedPaths = getIntent().getStringArrayListExtra(StringDefs.UNIQUE_KEY);
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<String>();
        }
        maxCount = getIntent().getIntExtra(EXTRA_MAX, MAX_PHOTOS);
        gridView = (GridView) findViewById(R.id.photo_grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showingGroups) {
                    showGroup(groups.get(position));
                }
            }
        });
        new LocalImageScanTask(this, new UploadCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(boolean isSuccess, String uri, Object images) {
                if (isSuccess && images != null) {
                    groups = (List<ImageGroup>) images;
                }
                showGroups();
            }
        }).execute();
    }

    final void showGroups() {
        showingGroups = true;
        gridView.setAdapter(new AlbumGroupAdapter(this, groups));
    }

    final void showGroup(ImageGroup group) {
        showingGroups = false;
        setTitle(group.getDirName());
        gridView.setAdapter(new SelectImageAdapter(this, new ArrayList<String>(group.getImages()), selectedPaths,
                new SelectImageAdapter.SelectionListener() {
                    @Override
                    public void onSelectionChanged(int size) {
                        invalidateOptionsMenu();
                    }
                }, maxCount));
    }

    @Override
    public void onBackPressed() {
        if (!showingGroups) {
            showGroups();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_DONE, 0, getString(R.string.photo_select_done, selectedPaths.size(), maxCount))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DONE) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(StringDefs.UNIQUE_KEY, selectedPaths));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
