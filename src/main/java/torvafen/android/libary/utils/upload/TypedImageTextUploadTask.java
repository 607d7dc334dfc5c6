/*
 * Uploads image-and-text items one by one and picks the request's method and URI from the
 * uploadType string. Items with a picture go to the constructor's URI: as a multipart PUT for
 * CLASS_NOTICE, or as a multipart POST otherwise. Items that skip the picture are posted to a
 * per-item edit URI from Uris, built from the item's id. Every request gets a fresh pictureKey.
 * Items that fail are collected in failedItems, which the inherited result field points to, and
 * notifyResult dismisses the progress dialog before passing the result up.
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

import torvafen.android.db.po.ImageTextPO;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.utils.response.HttpResponse;
import com.lantemex.ImageLoader;

/**
 * 按上传类型选择接口的图文项上传任务
 */
public final class TypedImageTextUploadTask extends CallbackTask {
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
     * Matched against "TOPIC", "COUSER_TASK" and "CLASS_NOTICE". Because each comparison calls
     * equals on the constant, a null value simply matches none of them.
     */
    private String uploadType;
    /**
     * 总量
     */
    private int totalCount = 0;

    @Override
    protected final Object doInBackground(Object[] params) {
        // The Boolean from uploadImages reaches onPostExecute through this return.
        return this.uploadImages();
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.notifyResult((Boolean) result);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // Each call carries one Integer: the 1-based position of the item being uploaded.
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
    public TypedImageTextUploadTask(final Context context, final URI targetUri, String uploadType,
                                    final List<ImageTextPO> items, final UploadCallback callback) {
        this.context = context;
        this.uri = targetUri;
        this.uploadType = uploadType;
        this.setCallback(callback);
        // result refers to failedItems itself, so items that markFailed adds later can be seen
        // through result.
        this.result = this.failedItems;
        this.pendingItems = items;
        // totalCount is taken from the list's size at construction. It sets the dialog's maximum
        // and the "of N" in its message.
        this.totalCount = items.size();
    }

    /**
     * 上传图片
     *
     * @return 总是返回 true
     */
    private Boolean uploadImages() {
        int done = 0;
        for (ImageTextPO pic : this.pendingItems) {
            // The dialog exists because onPreExecute runs first. The next number comes from a
            // local count.
            this.publishProgress(new Integer[]{++done});
            try {
                Bitmap photo;
                // A failed load marks the item as failed and skips it. When ignorePicture is set,
                // photo is null, and that null later decides the URI.
                if (pic.ignorePicture == false) {
                    photo = ImageLoader.getInstance().loadSync(
                            pic.picture, ImageUtils.SMALL_SIZE);
                    if (photo == null) {
                        Log.e("UI", "executeUploadImageTask photo == null");
                        this.markFailed(pic);
                        continue;
                    }
                } else {
                    photo = null;
                }
                Map<String, Object> params = new HashMap<String, Object>();

                if (photo != null) {
                    byte[] data = ImageUtils.toJpegBytes(photo);
                    params.put("picture", data);
                }

                // A description is sent only when non-null, and pictureIndex only when positive,
                // each as UTF-8 bytes.
                if (pic.description != null) {
                    params.put("description", pic.description.getBytes("UTF-8"));
                }

                if (pic.pictureIndex > 0) {
                    params.put("pictureIndex",
                            String.valueOf(pic.pictureIndex).getBytes("UTF-8"));
                }

                HttpResponse respResult;
                // Text-only items go to an edit URI built from pic.id. For example, a "TOPIC" item
                // with description "hi" and index 2 is POSTed to the topic edit URI with those two
                // parts.
                if (photo == null) {
                    if ("TOPIC".equals(uploadType)) {
                        URI mUri = Uris.getEditTopicPostPicture(pic.id);
                        respResult = HttpConnector.executeMultipart(new PostRequest(withPictureKey(mUri)), params);
                    } else if ("COUSER_TASK".equals(uploadType)) {
                        URI mUri = Uris.getEditClassMomentPictureWithIndex(pic.id);
                        respResult = HttpConnector.executeMultipart(new PostRequest(withPictureKey(mUri)), params);
                    } else if ("CLASS_NOTICE".equals(uploadType)) {
                        URI mUri = Uris.editClassNoticeImageAndText(pic.id);
                        respResult = HttpConnector.executeMultipart(new PostRequest(withPictureKey(mUri)), params);
                    } else {
                        // Any other uploadType leaves the response null, so the item is marked
                        // failed below without a request.
                        respResult = null;
                    }
                } else {
                    // With a picture, CLASS_NOTICE sends a multipart PUT and all other types send
                    // a multipart POST, both to the constructor's URI.
                    if ("CLASS_NOTICE".equals(uploadType)) {
                        respResult = HttpConnector.executeMultipart(new PutRequest(withPictureKey(this.uri)), params);
                    } else {
                        respResult = HttpConnector.executeMultipart(new PostRequest(withPictureKey(this.uri)), params);
                    }
                }

                // A null or unsuccessful response counts as a failure. A bitmap, if one was
                // loaded, is recycled only after success.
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
                // An exception fails only this item, and the loop continues with the next one.
                this.markFailed(pic);
            }
        }

        // Always true. Per-item results are in failedItems.
        return true;
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.context.getString(
                R.string.album_progress_upload, 1, this.totalCount));
        this.progressDialog.setIndeterminate(false);
        // The maximum equals totalCount so that positions 1..n fill the bar. The dialog cannot be
        // cancelled during the upload.
        this.progressDialog.setMax(this.totalCount);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();

        super.onPreExecute();
    }

    /**
     * Adds "pictureKey=<uuid>" to the query, after an "&" if a query exists. If the URI cannot be
     * rebuilt, the input URI is returned unchanged.
     */
    private static URI withPictureKey(URI uri) {
        try {
            String query = (uri.getQuery() == null ? "" : uri.getQuery() + "&")
                    + "pictureKey" + "="
                    + UUID.randomUUID().toString();
            URI newUri = URIUtils.createURI(uri.getScheme(), uri.getHost(),
                    uri.getPort(), uri.getPath(), query, uri.getFragment());
            return newUri;
        } catch (URISyntaxException e) {
            // do nothing
        }
        return uri;
    }

    /**
     * 将上传失败项添加到failedItems列表中
     *
     * @param item 上传失败项
     */
    private void markFailed(ImageTextPO item) {
        // The add is done while holding the list's own monitor.
        synchronized (this.failedItems) {
            this.failedItems.add(item);
        }
    }

    @Override
    protected final void notifyResult(Boolean result) {
        // The dialog is dismissed only while it is showing. Any exception from dismiss is
        // swallowed so the parent's notifyResult still runs.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception ex) {
            }
        }

        super.notifyResult(result);
    }
}
