/*
 * Uploads a list of image-and-text items one by one in the background behind a horizontal progress
 * dialog, sending each as a multipart request and collecting the items that fail. uploadAll loads
 * the picture when one is needed and packs the picture, description and index into a map. It picks
 * the request from whether a picture was loaded and from the UploadTarget, and appendPictureKey
 * gives each request a fresh pictureKey. Progress counts items as they start, and failedItems is
 * the payload handed to the callback once notifyResult has closed the dialog.
 */
package torvafen.android.libary.utils.upload;


import torvafen.android.libary.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.Serializable;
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

public final class ImageTextUploadTask extends CallbackTask {

    /**
     * Chooses which edit endpoint text-only items use, and whether a picture upload is sent as a
     * PUT or a POST.
     */
    public static enum UploadTarget implements Serializable {
        COURSE_TASK,
        SCHOOL_NOTICE,
        TOPIC
    }

    private List<ImageTextPO> items = new ArrayList<ImageTextPO>();
    private List<ImageTextPO> failedItems = new ArrayList<ImageTextPO>();
    private int total = 0;
    /**
     * Number of items begun so far; it drives the dialog bar and its message.
     */
    private int started = 0;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Endpoint for items that carry a picture; items without one use a per-item edit URI instead.
     */
    private URI uri;
    private UploadTarget target;

    public ImageTextUploadTask(Context context, URI uri, UploadTarget target,
                               List<ImageTextPO> items, UploadCallback callback) {
        this.context = context;
        this.uri = uri;
        this.target = target;
        this.setCallback(callback);
        // The callback receives failedItems as its payload, while the flag from uploadAll is
        // always true.
        this.result = failedItems;
        this.items = items;
        this.total = items.size();
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return uploadAll();
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Boolean) result);
    }

    private Boolean uploadAll() {
        for (ImageTextPO item : items) {
            // Progress advances before the upload, so the bar shows the position of the item in
            // flight, and a failure does not advance it again.
            updateProgress();
            try {
                Bitmap photo = null;
                // Items flagged ignorePicture skip loading and are sent as text-only edits of the
                // existing item.
                if (!item.ignorePicture) {
                    photo = com.lantemex.ImageLoader.getInstance().loadSync(item.picture, ImageUtils.SMALL_SIZE);
                    if (photo == null) {
                        Log.e("UI", "executeUploadImageTask photo == null");
                        markFailed(item);
                        continue;
                    }
                }
                Map<String, byte[]> fileMap = new HashMap<String, byte[]>();
                if (photo != null) {
                    fileMap.put("picture", ImageUtils.toJpegBytes(photo));
                }
                if (item.description != null) {
                    fileMap.put("description", item.description.getBytes("UTF-8"));
                }
                // A pictureIndex of zero or less is left out of the request.
                if (item.pictureIndex > 0) {
                    fileMap.put("pictureIndex", String.valueOf(item.pictureIndex).getBytes("UTF-8"));
                }
                HttpResponse response = null;
                // No photo means the item already exists, so the request goes to an edit URI built
                // from item.id for the target.
                if (null == photo) {
                    if (UploadTarget.TOPIC == target) {
                        URI editUri = Uris.getEditTopicPostPicture40(item.id);
                        PostRequest request = new PostRequest(appendPictureKey(editUri));
                        response = HttpConnector.executeMultipart(request, fileMap);
                    } else if (UploadTarget.COURSE_TASK == target) {
                        URI editUri = Uris.getEditClassMomentPictureWithIndex(item.id);
                        PostRequest request = new PostRequest(appendPictureKey(editUri));
                        response = HttpConnector.executeMultipart(request, fileMap);
                    } else if (UploadTarget.SCHOOL_NOTICE == target) {
                        URI editUri = Uris.editClassNoticeImageAndText(item.id);
                        PostRequest request = new PostRequest(appendPictureKey(editUri));
                        response = HttpConnector.executeMultipart(request, fileMap);
                    }
                } else {
                    // School notices with a picture are sent as a PUT to uri; other targets are
                    // sent as a POST.
                    if (UploadTarget.SCHOOL_NOTICE == target) {
                        PutRequest request = new PutRequest(appendPictureKey(uri));
                        response = HttpConnector.executeMultipart(request, fileMap);
                    } else {
                        PostRequest request = new PostRequest(appendPictureKey(uri));
                        response = HttpConnector.executeMultipart(request, fileMap);
                    }
                }
                // A null response, left when no target branch matched, is treated as a failure.
                if (response != null && response.isSuccessful()) {
                    if (photo != null) {
                        photo.recycle();
                    }
                } else {
                    Log.e("UI", "executeUploadImageTask failed with server error.");
                    markFailed(item);
                }
            } catch (Exception e) {
                Log.e("UI", "executeUploadImageTask exception, " + e);
                markFailed(item);
            }
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Object[] params) {
        Integer[] values = (Integer[]) params;
        if (progressDialog != null) {
            progressDialog.setProgress(values[0]);
            // The message always shows count of total, even for a single item; for example, 2 and
            // 5 while the second of five items is uploading.
            String msg = context.getString(R.string.album_progress_upload, values[0], total);
            progressDialog.setMessage(msg);
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        String msg = context.getString(R.string.album_progress_upload, 1, total);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(total);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        super.onPreExecute();
    }

    /**
     * Adds a random pictureKey to the query, so a=1 becomes a=1&pictureKey=<uuid> and a missing
     * query becomes just pictureKey=<uuid>. If the URI cannot be rebuilt, the original is returned
     * unchanged.
     */
    private static URI appendPictureKey(URI uri) {
        try {
            String query = uri.getQuery();
            String pictureKey = UUID.randomUUID().toString();
            query = (query == null ? "" : query + "&") + "pictureKey=" + pictureKey;
            uri = URIUtils.createURI(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath(),
                    query, uri.getFragment());
        } catch (URISyntaxException e) {
        }
        return uri;
    }

    private void markFailed(ImageTextPO item) {
        synchronized (failedItems) {
            failedItems.add(item);
        }
    }

    @Override
    protected void notifyResult(Boolean result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Errors from dismissing the dialog are swallowed so the callback still runs.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
        super.notifyResult(result);
    }

    private void updateProgress() {
        // Counts started items on this thread, not read back from the dialog.
        final int progress = ++started;
        publishProgress(new Integer[] {
                progress
        });
    }

}
