/*
 * Uploads local image paths one by one, sending each as a PUT whose body is the raw JPEG bytes
 * instead of a multipart form. onPreExecute shows a progress dialog, and uploadImages loads each
 * image at LARGE_SIZE and sends it to the target URI with a fresh pictureKey. Paths that cannot be
 * loaded or uploaded go to failedPaths through markFailed. notifyResult dismisses the dialog
 * before passing the Boolean on. withPictureKey is public and static, so other code can use it
 * too.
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
import java.util.UUID;

import org.apache.http.client.utils.URIUtils;

import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.utils.response.HttpResponse;
import com.lantemex.ImageLoader;

/**
 * 图片基本上传类
 */
public final class PictureUploadTask extends CallbackTask {
    /**
     * 上传的图片列表
     */
    private ArrayList<String> pendingPaths;
    /**
     * 上传失败的列表
     */
    private ArrayList<String> failedPaths;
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
     * 总数量
     */
    private int totalCount;

    @Override
    protected final Object doInBackground(Object[] params) {
        // The Boolean from uploadImages is handed on to onPostExecute.
        return this.uploadImages();
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.notifyResult((Boolean) result);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // The single Integer is the 1-based position of the path being uploaded, and it is shown
        // against totalCount.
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
     * 上传图片
     *
     * @return 总是返回 true
     */
    private Boolean uploadImages() {
        int processedCount = 0;
        for (String imagePath : this.pendingPaths) {
            // The dialog exists because onPreExecute runs first. The next number comes from a
            // local counter.
            this.publishProgress(new Integer[]{++processedCount});
            try {
                Bitmap photo = ImageLoader.getInstance().loadSync(
                        imagePath, ImageUtils.LARGE_SIZE);
                // A path whose bitmap fails to load is recorded as failed and skipped without a
                // request.
                if (photo == null) {
                    Log.e("UI", "executeUploadImageTask photo == null");
                    this.markFailed(imagePath);
                    continue;
                }
                PutRequest putRequest = new PutRequest(withPictureKey(this.uri));
                byte[] data = ImageUtils.toJpegBytes(photo);
                // The whole body is the JPEG encoding of the bitmap, with no form fields around
                // it.
                putRequest.setData(data);
                HttpResponse respResult = HttpConnector.execute(putRequest);
                // A null or unsuccessful response counts as a failure. The bitmap is recycled only
                // after success.
                if (respResult != null && respResult.isSuccessful()) {
                    photo.recycle();
                } else {
                    Log.e("UI",
                            "executeUploadImageTask failed with server error.");
                    this.markFailed(imagePath);
                }
            } catch (Exception e) {
                Log.e("UI", "executeUploadImageTask exception, " + e);
                // An exception fails only the current path, and the loop carries on.
                this.markFailed(imagePath);
            }
        }

        // Always true. Per-path results are in failedPaths.
        return true;
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.context.getString(
                R.string.album_progress_upload, 1, this.totalCount));
        this.progressDialog.setIndeterminate(false);
        // The maximum is totalCount, so positions 1..n fill the bar, and the dialog cannot be
        // cancelled while it is shown.
        this.progressDialog.setMax(this.totalCount);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();

        super.onPreExecute();
    }

    /**
     * 将上传失败项添加到failedPaths列表中
     *
     * @param item 上传失败项
     */
    private void markFailed(String item) {
        // The add is done while holding the list's own monitor.
        synchronized (this.failedPaths) {
            this.failedPaths.add(item);
        }
    }

    /**
     * 当前URI添加查询key
     *
     * @param uri 当前URI
     * @return URI uri
     */
    public static URI withPictureKey(URI uri) {
        try {
            // Any existing query is kept and the key is joined with "&". For example, with no
            // query the result is "pictureKey=<uuid>", and with "a=1" it is
            // "a=1&pictureKey=<uuid>".
            String query = (uri.getQuery() == null ? "" : uri.getQuery() + "&")
                    + "pictureKey" + "="
                    + UUID.randomUUID().toString();
            URI newUri = URIUtils.createURI(uri.getScheme(), uri.getHost(),
                    uri.getPort(), uri.getPath(), query, uri.getFragment());
            return newUri;
        } catch (URISyntaxException e) {
            // do nothing
        }
        // If the new URI cannot be built, the original URI is returned unchanged.
        return uri;
    }

    @Override
    protected final void notifyResult(Boolean result) {
        // The dialog is dismissed only if it is still showing. An exception from dismiss here is
        // not caught.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        super.notifyResult(result);
    }
}
