/*
 * Uploads a list of image-and-text items one by one and collects the items that fail. onPreExecute
 * shows a horizontal progress dialog, and then uploadImages runs in the background. For each item,
 * uploadImages loads the picture, builds a multipart parameter map and POSTs it to the target URI,
 * which gets a fresh pictureKey each time. Each item that fails is added through markFailed to
 * failedItems, and the inherited result field points to that list. notifyResult closes the dialog
 * before handing the outcome to the parent class.
 */
package torvafen.android.libary.utils.upload;


import torvafen.android.libary.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.client.utils.URIUtils;

import torvafen.android.db.po.ClassMomentPicture;
import torvafen.android.db.po.ImageTextPO;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.response.HttpResponse;
import com.lantemex.ImageLoader;

/**
 * 图文项上传任务
 */
public final class ImageTextUploadTask2 extends CallbackTask {
    /**
     * 上传的图片文字对列表
     */
    private List<ImageTextPO> pendingItems = new ArrayList<ImageTextPO>();
    /**
     * 上传失败的项表
     */
    private List<ImageTextPO> failedItems = new ArrayList<ImageTextPO>();
    /**
     * 进度条
     */
    private ProgressDialog progressDialog;
    /**
     * 上下文
     */
    private Context context;
    /**
     * URI
     */
    private URI uri;
    /**
     * 总量
     */
    private int totalCount = 0;

    /**
     * The Boolean returned by uploadImages becomes the argument that onPostExecute casts back.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return this.uploadImages();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast always holds because doInBackground only returns the Boolean from uploadImages,
        // and that is always true.
        this.notifyResult((Boolean) result);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // uploadImages publishes exactly one Integer each time: the 1-based position of the item
        // it is starting. With 3 items the bar and message move through 1, 2 and 3 of 3.
        Integer[] progresss = (Integer[]) values;
        if (this.progressDialog != null) {
            this.progressDialog.setProgress(progresss[0]);
            this.progressDialog.setMessage(
                    this.context.getString(
                            R.string.album_progress_upload,
                            progresss[0], this.totalCount));
        }
    }

    /**
     * 构造方法，用于初始化
     *
     * @param context   上下文
     * @param targetUri 上传地址
     * @param items     上传项
     * @param callback  回调接口
     */
    @SuppressWarnings("unchecked")
    public ImageTextUploadTask2(final Context context, final URI targetUri,
                                final List<ImageTextPO> items, final UploadCallback callback) {
        this.context = context;
        this.uri = targetUri;
        this.setCallback(callback);
        // result refers to the failedItems list itself, so every item that markFailed adds later
        // can be seen through result without any copy.
        this.result = this.failedItems;
        // This keeps a reference to the caller's list in place of the empty default. totalCount is
        // taken from its size now, so it sets both the dialog maximum and the "of N" in the
        // message.
        this.pendingItems = items;
        this.totalCount = items.size();
    }

    /**
     * 上传图片
     *
     * @return 总是返回 true
     */
    private Boolean uploadImages() {
        int uploadIndex = 0;
        for (ImageTextPO pic : this.pendingItems) {
            // The dialog is created in onPreExecute, before this runs. The next number comes
            // from a counter kept on this thread, not from the dialog.
            this.publishProgress(new Integer[]{++uploadIndex});
            try {
                Bitmap photo = null;
                // When ignorePicture is set, no bitmap is loaded and photo stays null, so no
                // "picture" part is sent and the request carries only the text parts.
                if (pic.ignorePicture == false) {
                    photo = ImageLoader.getInstance().loadSync(
                            pic.picture, ImageUtils.SMALL_SIZE);
                    // If the picture fails to load, the item is recorded as failed and skipped,
                    // and no request is sent for it.
                    if (photo == null) {
                        Log.e("UI", "executeUploadImageTask photo == null");
                        this.markFailed(pic);
                        continue;
                    }
                }

                Map<String, Object> params = new HashMap<String, Object>();

                if (photo != null) {
                    byte[] data = ImageUtils.toJpegBytes(photo);
                    params.put("picture", data);
                }

                // For ClassMoment items, dataId and description are wrapped into one JSON part
                // named "momentPicture". Other items send the description as its own part, and
                // only when it is non-null.
                if (pic.submitType == ImageTextPO.SubmitType.ClassMoment) {
                    ClassMomentPicture momentPicture = new ClassMomentPicture();
                    momentPicture.id = pic.dataId;
                    momentPicture.description = pic.description;
                    params.put("momentPicture", JsonUtils.toJson(momentPicture).getBytes("UTF-8"));
                } else {
                    if (pic.description != null) {
                        params.put("description", pic.description.getBytes("UTF-8"));
                    }
                }

                // The index is sent only when it is positive, as the UTF-8 text of the number. An
                // index of 3 becomes the bytes of "3", and 0 sends nothing.
                if (pic.pictureIndex > 0) {
                    params.put("pictureIndex",
                            String.valueOf(pic.pictureIndex).getBytes("UTF-8"));
                }

                // Each request gets its own random pictureKey, so two uploads to the same URI
                // never share a query.
                PostRequest postRequest = new PostRequest(withPictureKey(this.uri));

                HttpResponse respResult = HttpConnector.executeMultipart(postRequest, params);

                // A null response and an unsuccessful one both count as a server failure. The
                // bitmap is recycled only after a successful upload.
                if (respResult != null && respResult.isSuccessful()) {
                    if (photo != null) {
                        photo.recycle();
                    }
                } else {
                    Log.e("UI", "executeUploadImageTask failed with server error.");
                    this.markFailed(pic);
                }
            } catch (Exception e) {
                Log.e("UI", "executeUploadImageTask exception, " + e);
                // Any exception in this item's steps marks only this item as failed, and the loop
                // goes on with the next one.
                this.markFailed(pic);
            }
        }

        // The return value does not report per-item results. Callers find out what failed through
        // failedItems, reached by result.
        return true;
    }

    @Override
    protected final void onPreExecute() {
        // The maximum is totalCount, so the bar is full once the last item starts. The dialog
        // cannot be cancelled by back or by an outside touch while uploads run.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.context.getString(
                R.string.album_progress_upload, 1, this.totalCount));
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setMax(this.totalCount);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();

        super.onPreExecute();
    }


    /**
     * 为URI添加随机的pictureKey查询参数
     */
    private static URI withPictureKey(URI uri) {
        try {
            // An existing query is kept, and the key is added after an "&". For example, "a=1"
            // becomes "a=1&pictureKey=<uuid>", and a URI with no query gets just
            // "pictureKey=<uuid>".
            String query = (uri.getQuery() == null ? "" : uri.getQuery() + "&")
                    + "pictureKey" + "="
                    + UUID.randomUUID().toString();
            URI newUri = URIUtils.createURI(uri.getScheme(), uri.getHost(),
                    uri.getPort(), uri.getPath(), query, uri.getFragment());
            return newUri;
        } catch (URISyntaxException e) {
            // do nothing
        }
        // If the new URI cannot be built, the original URI is returned unchanged and the request
        // goes out without a key.
        return uri;
    }

    /**
     * 将上传失败项添加到failedItems列表中
     *
     * @param item 上传失败项
     */
    private void markFailed(ImageTextPO item) {
        // Each add happens while holding the list's own monitor.
        synchronized (this.failedItems) {
            this.failedItems.add(item);
        }
    }

    @Override
    protected final void notifyResult(Boolean result) {
        // The dialog is dismissed only if it is still showing. Any exception from dismiss is
        // swallowed so that super.notifyResult still runs.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception ex) {
            }
        }

        super.notifyResult(result);
    }
}
