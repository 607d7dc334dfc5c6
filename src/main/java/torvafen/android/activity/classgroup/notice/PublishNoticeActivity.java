/*
 * Publishes a notice in two steps: NoticeController.publishNotice creates it from the trimmed
 * title, the text and the schoolNotice flag, and only on success are the collected pictures
 * uploaded by an AlbumUploadTask against the returned id. Both photo callbacks feed addPicture,
 * which keeps picturePaths and the thumbnails in mMainContainer side by side. send is started from
 * the menu item, and published() closes the loading dialog, sets RESULT_OK and finishes.
 */
package torvafen.android.activity.classgroup.notice;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.lantemex.ImageLoader;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import com.torvafen.hedone.model.AttachDTO;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.helper.ActivityExtras;
import torvafen.android.libary.utils.upload.AlbumUploadTask;
import torvafen.android.libary.utils.upload.UploadCallback;
import torvafen.android.logic.controller.NoticeController;

/**
 * Writes a class (or school) notice: a title, a text and pictures taken or picked. The views,
 * the controller and the "schoolNotice" extra are bound by PublishNoticeActivity_. On success the
 * screen ends with RESULT_OK so that the notice list reloads.
 */
public class PublishNoticeActivity extends BaseActivity {

    /**
     * Menu.FIRST is the first user item id; onOptionsItemSelected matches on it.
     */
    private static final int MENU_SEND = Menu.FIRST;

    EditText mTitleField;
    EditText mContentField;
    LinearLayout mMainContainer;
    View mImageCaptureBtn;
    View mImageSelectBtn;
    View rootLayout;
    NoticeController mNoticeController;
    ActivityExtras mActivityExtras;
    boolean schoolNotice;
    /**
     * Filled by addPicture in the order pictures arrive; that order becomes each attachment's
     * index in uploadPictures.
     */
    final List<String> picturePaths = new ArrayList<String>();

    /** Non-generic, so that the AndroidAnnotations subclass implements HasViews.findViewById. */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void initViews() {
        // The schoolNotice extra picks the screen title and is also sent with the notice.
        setTitle(schoolNotice ? R.string.school_notice : R.string.group_title_class_notice);
    }

    void onImageCaptureClick() {
        takePhoto();
    }

    void onImageSelectClick() {
        pickImage();
    }

    @Override
    protected void onPhotoTaken(String filePath) {
        addPicture(filePath);
    }

    @Override
    protected void onImagePicked(String photoPath) {
        addPicture(photoPath);
    }

    private void addPicture(String path) {
        // An empty path is dropped, so picturePaths and the thumbnails stay in step.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        picturePaths.add(path);
        ImageView image = new ImageView(this);
        // Square thumbnail a quarter of the screen width, e.g. a 1080 px wide screen gives 270 x
        // 270.
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        mMainContainer.addView(image);
        ImageLoader.getInstance().display(path, image);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SEND, 0, R.string.publish)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEND) {
            send();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A notice needs a title and a text; nothing is sent while one is empty. */
    final void send() {
        // Both fields are trimmed, so text made only of spaces counts as empty.
        String title = mTitleField.getText().toString().trim();
        String content = mContentField.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            ToastHelper.showToast(R.string.notice_title_empty);
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ToastHelper.showToast(R.string.notice_content_empty);
            return;
        }
        // The dialog stays up through both the publish call and the upload; it closes on publish
        // failure or in published().
        loadingDialog.showLoading();
        mNoticeController.publishNotice(title, content, schoolNotice, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean isSuccess, String result) {
                if (!isSuccess) {
                    loadingDialog.dismissLoading();
                    ToastHelper.showToast(R.string.no_network_toast);
                    return;
                }
                // The server's result string is read as the id of the new notice that the pictures
                // attach to.
                uploadPictures(StringUtils.parseLong(result));
            }
        });
    }

    final void uploadPictures(long noticeId) {
        // With no pictures, the screen ends right after the notice is created.
        if (picturePaths.isEmpty()) {
            published();
            return;
        }
        ArrayList<AttachDTO> attachments = new ArrayList<AttachDTO>();
        for (int i = 0; i < picturePaths.size(); i++) {
            AttachDTO attach = new AttachDTO();
            attach.addr = picturePaths.get(i);
            // Index is the picture's position, cast to short; e.g. the third picture added gets
            // index 2.
            attach.index = (short) i;
            attachments.add(attach);
        }
        new AlbumUploadTask(noticeId, this, AlbumUploadTask.UploadType.NOTICE_ATTACH, attachments, new UploadCallback() {
            @Override
            public void onResult(boolean isSuccess, String uri, Object failedObjects) {
                // The task always reports success; the pictures that failed come back in
                // failedObjects.
                int failed = failedObjects instanceof List ? ((List<?>) failedObjects).size() : 0;
                if (!isSuccess || failed > 0) {
                    // The message gets the total and the failed count, e.g. 4 pictures with 1
                    // failure format as (4, 1).
                    ToastHelper.showToast(getString(R.string.album_publish_failed, picturePaths.size(), failed));
                }
                // The notice exists already, so the screen still ends with RESULT_OK after failed
                // uploads.
                published();
            }
        }).execute();
    }

    final void published() {
        loadingDialog.dismissLoading();
        setResult(RESULT_OK);
        finish();
    }
}
