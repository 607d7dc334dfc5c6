/*
 * Shows one child's show-house page: a header with cover picture, portrait, name and age, then a
 * grid of the child's records paged by recordTime. handleIntent reads the child id, decides from
 * the logged-in user's children whether the page is editable, and fetches the profile. A
 * successful profile creates the adapter and calls onLoadMore for the first page. Each page goes
 * through onRecordsLoaded, which merges it into records under recordsLock and rebuilds the
 * adapter's wrapper list in an AsyncTask. The owner can replace the cover with a camera or gallery
 * image that is cropped and uploaded, and service messages delete, publish, hide or refresh
 * records.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.http.api.WaWaShowApi;
import com.torvafen.http.api.WaWaShowApi.ChildRecordsCallback;
import com.torvafen.http.api.WaWaShowApi.ShowHouseCallback;
import com.torvafen.http.model.ChildRecord;
import com.torvafen.http.model.ShowHouseProfile;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.ChildFamilyActivity;
import torvafen.android.activity.PublishChildRecordActivityForParent;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.ChildRecordAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.ChildRecordWrap;
import torvafen.android.helper.CropHelper;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.imageconfig.ImageOptions;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.util.CropUtils;

/**
 * 宝贝秀首页
 */
public class BabyShowHomePageActivity extends BaseActivity implements HeaderFooterGridView.OnLoadMoreListener {
    TextView childDescText;
    ImageView coverImage;
    ImageView captureView;
    ShowHouseProfile houseProfile;
    HeaderFooterGridView recordGrid;
    ChildRecordAdapter adapter;
    /**
     * Raw server records in loading order. The last entry's recordTime is the cursor for the next
     * page, and the adapter's wrappers are rebuilt from this list.
     */
    ArrayList<ChildRecord> records;
    long childId;
    /**
     * When true, the next onRecordsLoaded replaces records instead of appending. Only a
     * count-update message sets it, and onLoadMore clears it.
     */
    private boolean refreshing;
    /**
     * Its visibility doubles as the in-flight flag: VISIBLE while a page request is pending,
     * INVISIBLE when onLoadMore may start another.
     */
    private View loadMoreView;
    private View noRecordTip;
    // 日记分页，还有更多记录
    private boolean hasMore = true;
    Object recordsLock = new Object();
    String childName;
    /**
     * True only when the child belongs to the logged-in user. It enables the cover picker and the
     * publish button, and it is passed on to ChildFamilyActivity.
     */
    boolean editable;
    private LinearLayout captureButton;
    private ImageView backButton;

    private boolean publicOnly;

    /**
     * Builds the launch intent with the private keys that handleIntent reads; PUBLIC_ONLY is
     * always true here.
     */
    public  static Intent newIntent(Context context, long childId,String name) {
        Intent intent = new Intent(context, BabyShowHomePageActivity.class);
        intent.putExtra(KEY_QUERY_ID, childId);
        intent.putExtra(PUBLIC_ONLY,true);
        intent.putExtra(NAME,name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarHidden(true);
        setContentView(R.layout.child_record_list_layout);
        // Both views are inflated without a parent and join the grid through addHeaderView and
        // addFooterView below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_child_record_list, null);
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);

        coverImage = (ImageView) headerView.findViewById(R.id.header_corver_image);
        childDescText = (TextView) headerView.findViewById(R.id.header_child_desp);
        noRecordTip = headerView.findViewById(R.id.no_record_tip);
        ((TextView)headerView.findViewById(R.id.no_record_tip_text)).setText(R.string.child_other_record_empty);
        noRecordTip.setVisibility(View.GONE);
        captureView = (ImageView) headerView.findViewById(R.id.header_child_capture);
        captureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLoginOrRedirect returns false, the click does nothing more here.
                if (LoginGuard.checkLoginOrRedirect(BabyShowHomePageActivity.this)) {
                    AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawarecord_main_childportrait", "OK");
                    Intent intent = new Intent(BabyShowHomePageActivity.this, ChildFamilyActivity.class);
                    intent.putExtra("mChildId", childId);
                    intent.putExtra("mChildNameStr", childName);
                    intent.putExtra("editAndSwitchEnable", editable);
                    startActivity(intent);
                }
            }
        });

        recordGrid = (HeaderFooterGridView) findViewById(R.id.child_record_list);
        backButton = (ImageView) findViewById(R.id.mBabyShowBack);
        captureButton = (LinearLayout) findViewById(R.id.mCaptureChildRecord);
        // Starts INVISIBLE so the first onLoadMore call passes its gate.
        loadMoreView.setVisibility(View.INVISIBLE);
        recordGrid.setEnableBottomLoadMore(true);
        recordGrid.setLoadMoreListener(this);
        recordGrid.addFooterView(loadMoreView);
        recordGrid.addHeaderView(headerView);
        // Runs last because it uses the views found above and may finish the activity.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private static final String KEY_QUERY_ID = "BabyShowHomePageActivity.KEY_QUERY_ID";
    private static final String PUBLIC_ONLY = "BabyShowHomePageActivity.PUBLIC_ONLY";
    private static final String NAME = "BabyShowHomePageActivity.NAME";

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing child id reads as -1, which finishes the activity after the button
            // visibility has been set.
            childId = intent.getLongExtra(KEY_QUERY_ID, -1);
            publicOnly = intent.getBooleanExtra(PUBLIC_ONLY,false);
            childName = intent.getStringExtra(NAME);
        }
        // Whether the page is editable comes from LoginDao, not from the showHouse response.
        if (LoginDao.getInstance().hasChild(childId)) {
            editable = true;
            captureButton.setVisibility(View.VISIBLE);
        } else {
            editable = false;
            captureButton.setVisibility(View.GONE);
        }


        if (childId == -1) {
            finish();
        } else {
            captureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_publish_from_childmainrightbutton", "OK");
                    Intent intent = new Intent(BabyShowHomePageActivity.this, PublishChildRecordActivityForParent.class);
                    intent.putExtra("childId", childId);
                    startActivity(intent);
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editable) {
                        selectCapture();
                    }
                }
            });
            // The dialog stays up until the profile response arrives. hasMore is reset so the
            // first onLoadMore after the profile is not blocked by an earlier empty page.
            loadingDialog.show();
            hasMore = true;
            long userId = LoginDao.getInstance().getUserId();
            WaWaShowApi api = WaWaShowApi.getInstance();
            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public final void onHttpResult(boolean status, Object result) {
                    // A failed request is handled like a missing profile: a not-found toast, then
                    // the activity finishes.
                    ShowHouseProfile showHouse = status?(ShowHouseProfile) result:null;
                    loadingDialog.dismiss();
                    if (showHouse == null || showHouse.childProfile == null) {
                        ToastHelper.showToast(R.string.bs_home_toast_not_found);
                        finish();
                    } else {
                        houseProfile = showHouse;
                        // The adapter is created only here, so loadRecords, onRecordsLoaded and
                        // onServiceMessage all depend on the profile having loaded first.
                        adapter = new ChildRecordAdapter(BabyShowHomePageActivity.this, houseProfile.childProfile.displayName);
                        recordGrid.setAdapter(adapter);
                        setTitle(houseProfile.childProfile.displayName);
                        if (houseProfile != null && houseProfile.childProfile != null) {
                            // The cover url goes through url16x9 here and again after an upload,
                            // so both paths request the same form of the image.
                            String path = ImageUtils.url16x9(houseProfile.childProfile.recordCover);
                            com.lantemex.ImageLoader.getInstance().displayWithOptions(path, coverImage, ImageOptions.childRecordListHeaderOptions);
                            ImageLoadHelper.displayImage(houseProfile.childProfile.picture, captureView);
                            String text = getString(R.string.child_name_age_format, houseProfile.childProfile.displayName, DateUtils.formatAge(houseProfile.childProfile.birthday));
                            childDescText.setText(text);
                        }
                        // Starts the first page. The footer is still INVISIBLE and hasMore was
                        // reset above, so the gate passes; with no records loaded yet the cursor
                        // is 0.
                        onLoadMore();
                    }
                }
            };
            String query = String.format(Locale.CHINA, "userId=%s&childId=%s&sessionKey=%s", String.valueOf(userId),
                    String.valueOf(childId), Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/wawa/show/v40/showHouse", query)),
                    new ShowHouseCallback(api, listener));
        }
    }


    public void selectCapture(){
        String cameraText = super.getString(R.string.from_camera, new Object[0]);
        String galleryText = super.getString(R.string.from_local_gallery, new Object[0]);

        // The number after "::" in each item matches the value onSelected compares: 1 for the
        // camera and 2 for the gallery.
        String[] items = new String[2];
        items[0] = (cameraText + "::" + 1);
        items[1] = (galleryText + "::" + 2);
        new ActionListDialog(this, items, new ActionListDialog.ChildSelectListener()
        {
            @Override
            public void onSelected(int which)
            {
                if (which == 1){
                    BabyShowHomePageActivity.this.takePhoto();
                    } else if(which == 2){
                    BabyShowHomePageActivity.this.pickImage();
                    }
            }
        }, null);
    }

    /**
     * Both camera and gallery images go through cropping (onPhotoTaken, onImagePicked). The crop
     * result comes back here as REQUEST_CROP, with the bitmap handed over through
     * ImageUtils.cachedBitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_CROP: crop result
        if (requestCode == CropUtils.REQUEST_CROP && resultCode == RESULT_OK) {
            // The crop step leaves its bitmap in the static ImageUtils.cachedBitmap. It is cleared
            // once read so a later result cannot upload the same image again.
            Bitmap cachedBitmap = ImageUtils.cachedBitmap;
            if (cachedBitmap != null) {
                byte[] dataBytes = ImageUtils.toJpegBytes(cachedBitmap);
                ImageUtils.cachedBitmap = null;
                URI uri = Uris.getChildRecordCover(childId);
                PostRequest post = new PostRequest(uri);
                post.setData(dataBytes);
                HttpUIExecuter.HttpExecuteResult result = new HttpUIExecuter.HttpExecuteResult() {
                    @Override
                    public void onHttpResult(boolean succ, String result) {
                        if (succ) {
                            AnalyticsTracker.trackKeyValueEvent(BabyShowHomePageActivity.this, "wawarecord_main_changebg", "OK");
                            if (result != null) {
                                String path = ImageUtils.url16x9(result);
                                com.lantemex.ImageLoader.getInstance().displayWithOptions(path, coverImage, ImageOptions.childRecordListHeaderOptions);
                            }
                        }
                    }
                };
                HttpUIExecuter.execute(post, result);
                // The bitmap is recycled right after the request is queued; the upload sends the
                // JPEG bytes taken from it before.
                cachedBitmap.recycle();
            }
        }

        // super runs for every request code, including the crop result handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onPhotoTaken(String filePath) {
        CropHelper.startCropWithSize(this, Uri.parse(filePath));
    }

    @Override
    protected final void onImagePicked(String filePath) {
        CropHelper.startCropWithSize(this, Uri.parse(filePath));
    }


    /**
     * Fetches one page of records for the profile's child, with recordTime as the cursor: 0 asks
     * for the first page, otherwise it is the last loaded record's time. houseProfile must already
     * be set. Any failure reaches onRecordsLoaded as null, which ends paging.
     */
    public final void loadRecords(long recordTime) {
        WaWaShowApi api = WaWaShowApi.getInstance();
        long id = houseProfile.childProfile.id;
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public final void onHttpResult(boolean status, Object msg) {
                List<ChildRecord> result = (List<ChildRecord>) msg;
                if (status) {
                    onRecordsLoaded(result);
                } else {
                    onRecordsLoaded(null);
                }
            }
        };
        // For child id 42 the path becomes /wawa/show/v40/fetch/42. The id comes from the loaded
        // profile, not from the intent.
        String path = "/wawa/show/v40/fetch/{childId}".replace("{childId}", String.valueOf(id));
        String query = String.format(Locale.CHINA, "recordTime=%s&sessionKey=%s", String.valueOf(recordTime), Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)), new ChildRecordsCallback(api, listener));
    }

    private void onRecordsLoaded(List<ChildRecord> list) {
        // A null or empty page sets hasMore to false. That stops further onLoadMore requests and
        // leaves records unchanged.
        hasMore = !StringUtils.isEmpty(list);
        // recordsLock guards records, which is shared between this thread and the background
        // wrapper build in the AsyncTask.
        synchronized (recordsLock) {
            if (records == null) {
                records = new ArrayList<ChildRecord>();
            }
            if (hasMore) {
                // A refresh replaces the whole list with the new first page; otherwise the page is
                // appended after the existing records.
                if (refreshing) {
                    records = (ArrayList<ChildRecord>) list;
                } else {
                    records.addAll(list);
                }
            }
        }
        AsyncTask task = new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] params) {
                return asyncImageRender();
            }

            @Override
            protected final void onPostExecute(Object object) {
                renderRecords((ArrayList<ChildRecordWrap>) object);
            }

            // Runs off the UI thread. A JSON round trip copies each record and the profile into
            // the database table types, one wrapper per record. The lock is held for the whole
            // loop so records cannot change while it is read.
            private ArrayList<ChildRecordWrap> asyncImageRender() {
                ArrayList<ChildRecordWrap> wrapper = new ArrayList<ChildRecordWrap>();
                if (!StringUtils.isEmpty(records)) {
                    synchronized (recordsLock) {
                        for (ChildRecord record : records) {
                            wrapper.add(new ChildRecordWrap(JsonUtils.fromJson(JsonUtils.toJson(record), torvafen.android.db.table.ChildRecord.class), JsonUtils.fromJson(JsonUtils.toJson(houseProfile.childProfile), torvafen.android.db.table.ChildProfile.class),null));
                        }
                    }
                }
                return wrapper;
            }

            private void renderRecords(ArrayList<ChildRecordWrap> wrappers) {
                // onPostExecute runs on the UI thread, so the adapter's list is swapped and
                // redrawn there.
                adapter.records = wrappers;
                adapter.notifyDataSetChanged();
            }
        };
        task.execute(new Void[] {});
        // Hiding the footer reopens onLoadMore's gate before the wrappers are rendered. The
        // empty-record tip is decided from records at this moment, not from the adapter.
        loadMoreView.setVisibility(View.INVISIBLE);
        ViewUtils.setVisible(noRecordTip,StringUtils.isEmpty(records));
    }


    @Override
    public final void onLoadMore() {
        // Making the footer VISIBLE at once blocks repeat calls during the 150 ms delay and while
        // the request is pending; once hasMore is false, paging stops.
        if (loadMoreView.getVisibility() == View.INVISIBLE && hasMore) {
            loadMoreView.setVisibility(View.VISIBLE);
            recordGrid.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    loadMoreView.setVisibility(View.VISIBLE);
                        // Cursor example: if the last loaded record has recordTime 1700, the
                        // request sends recordTime=1700. An empty list sends 0, which is the first
                        // page.
                        long lastRecordTime = 0L;
                        synchronized (recordsLock) {
                            if (!StringUtils.isEmpty(records)) {
                                lastRecordTime = records.get(records.size() - 1).recordTime;
                            }
                        }
                        // A load-more always appends, which clears any refresh flag set by a count
                        // update.
                        refreshing = false;
                        loadRecords(lastRecordTime);
                }
            }, 150L);
        }
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        // A deleted record is removed, public and hidden change its public flag, and a count
        // update refreshes the list.
        if (msg.what == Msg.BL.BL_BABYSHOW_DELETE_CONTENT) {
            // record deleted
            long recordId = (Long) msg.obj;
            // Only the first wrapper with a matching id is removed from the adapter's list, and
            // the first matching record from records.
            synchronized (recordsLock) {
                if (records != null) {
                    for (int i = 0; i < records.size(); i++) {
                        if (records.get(i).id == recordId) {
                            records.remove(i);
                            break;
                        }
                    }
                }
            }
            // The adapter holds its own copied wrappers, so the record is removed from both lists.
            // The adapter is redrawn only when a matching wrapper was found.
            if (adapter.records != null) {
                int index = -1;
                for (ChildRecordWrap wrap : adapter.records) {
                    if (wrap.id == recordId) {
                        index = adapter.records.indexOf(wrap);
                        break;
                    }
                }
                if (index != -1) {
                    adapter.records.remove(index);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (msg.what == Msg.BL.BL_BABYSHOW_PUBLIC_CONTENT) {
            // record made public
            adapter.updatePublic((Long) msg.obj, true);
        } else if (msg.what == Msg.BL.BL_BABYSHOW_HIDE_CONTENT) {
            // record made private
            adapter.updatePublic((Long) msg.obj, false);
        } else if (msg.what == Msg.BL.BL_BABYSHOW_COUNT_UPDATE) {
            // records need refreshing
            refreshing = true;
            // Reloads from the first page with refreshing set, so the result replaces records
            // instead of being appended.
            loadRecords(0);
        }
    }
}
