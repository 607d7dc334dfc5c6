/*
 * Uploads a list of attachments one at a time on an AsyncTask background thread, with a horizontal
 * progress dialog that the UI thread creates before the work starts and dismisses before the
 * callback runs. uploadAll loads each attachment's image. uploadAttachment packs the image and its
 * metadata into a multipart map and picks an endpoint by uploadType. sendRequest or
 * sendDespRequest posts the map and hands the outcome to onUploadResult. Every finished item,
 * whether it succeeded or failed, bumps the shared completed counter, and failed items collect in
 * failedAttachments, which is the result object the callback receives.
 */
package torvafen.android.libary.utils.upload;


import torvafen.android.libary.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.torvafen.hedone.model.AttachDTO;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.response.HttpResponse;

public final class AlbumUploadTask extends CallbackTask {

    /**
     * Integer codes passed as the constructor's uploadType; each one selects a branch in
     * uploadAttachment.
     */
    public static final class UploadType {

        public static final int ALBUM_PICTURE = 1;
        public static final int NOTICE_ATTACH = 2;
        public static final int WEEKLY_TASK_PICTURE = 3;
        public static final int WEEKLY_TASK_REPLY_PICTURE = 4;
        public static final int DESCRIPTION_ATTACH = 5;
        public static final int BOOK_LIBRARY_GATE_ONE = 6;
        public static final int BOOK_LIBRARY_GATE_ZERO = 7;
        private static final int[] VALUES = new int[]{
                ALBUM_PICTURE,
                NOTICE_ATTACH,
                WEEKLY_TASK_PICTURE,
                WEEKLY_TASK_REPLY_PICTURE,
                DESCRIPTION_ATTACH,
                BOOK_LIBRARY_GATE_ONE,
                BOOK_LIBRARY_GATE_ZERO
        };

        /**
         * Returns a copy, so callers cannot change the shared table.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected UploadType() {
        }
    }

    private ArrayList<AttachDTO> attachments = new ArrayList<>();
    /**
     * This is the same list object as result, so the callback sees exactly the items that failed;
     * it stays empty when all of them succeed.
     */
    private ArrayList<AttachDTO> failedAttachments = new ArrayList<>();
    /**
     * Fixed at construction from attachments.size(); it is used as the dialog maximum and in the
     * dialog message.
     */
    private int total = 0;
    private int completed = 0;
    private Context context;
    private ProgressDialog progressDialog;
    private int uploadType;
    /**
     * Substituted for {flag} in most endpoints, and sent as bookLibraryId for the book library
     * types.
     */
    private long targetId = 0;

    /**
     * attachments must be non-null because its size is read here; the list reference is kept, not
     * copied.
     */
    public AlbumUploadTask(long targetId, Context context, int uploadType, ArrayList<AttachDTO> attachments, UploadCallback callback) {
        this.context = context;
        this.uploadType = uploadType;
        this.setCallback(callback);
        this.result = failedAttachments;
        this.attachments = attachments;
        this.total = attachments.size();
        this.targetId = targetId;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return uploadAll();
    }

    @Override
    protected void onPostExecute(Object result) {
        // uploadAll always returns true, so the flag only reports that the loop ran; the per-item
        // outcome is only in the failed list.
        notifyResult((Boolean) result);
    }

    /**
     * Items are processed in list order. An exception from one item is logged, that item is marked
     * failed, and the loop moves on.
     */
    private Boolean uploadAll() {
        for (AttachDTO item : attachments) {
            try {
                // An attachment without an address is still sent, carrying only its metadata and
                // no image bytes.
                if (item.addr == null) {
                    uploadAttachment(item, null);
                    continue;
                }
                // Loads the image synchronously at large size; a null bitmap counts as a failure
                // and no request is made.
                Bitmap photo = com.lantemex.ImageLoader.getInstance().loadSync(item.addr, ImageUtils.LARGE_SIZE);
                if (photo == null) {
                    Log.e("UI", "executeUploadImageTask photo == null");
                    markFailed(item);
                } else {
                    uploadAttachment(item, photo);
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
        // values[0] is the completed count from updateProgress; with three items, after the first
        // finishes the bar reads 1 and the message is formatted with 1 and 3.
        Integer[] values = (Integer[]) params;
        if (progressDialog != null) {
            progressDialog.setProgress(values[0]);
            String msg = null;
            // A single attachment gets the plain progress text rather than a count.
            if (total <= 1) {
                msg = context.getString(R.string.album_progress);
            } else {
                msg = context.getString(R.string.album_progress_upload, values[0], total);
            }
            progressDialog.setMessage(msg);
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        String msg = null;
        if (total <= 1) {
            msg = context.getString(R.string.album_progress);
        } else {
            // Shows 1 of total before anything has finished.
            msg = context.getString(R.string.album_progress_upload, 1, total);
        }
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(total);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog is not cancelable, so it stays up until notifyResult dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        super.onPreExecute();
    }

    private void sendRequest(String resource, String query, Map<String, byte[]> fileMap, Bitmap photo,
                             AttachDTO item, long pathArgs) {
        // For example, targetId 42 with the album endpoint gives
        // /classsquare/album/picture/upload/42; a resource without {flag} is left unchanged.
        final String _resource = resource.replace("{flag}", String.valueOf(pathArgs));
        final URI uri = Uris.buildRestURLForNewAPI(_resource, query);
        final PostRequest request = new PostRequest(uri);
        HttpResponse response = null;
        // A thrown exception leaves response null, which is reported as a failure just like an
        // unsuccessful response.
        try {
            response = HttpConnector.executeMultipart(request, fileMap);
        } catch (Exception e) {
            Log.e("UI", "sendCommonHttpRequest exception, " + e);
        }
        onUploadResult(item, response != null && response.isSuccessful(), photo);
    }

    /**
     * Renames keys to the names the description and book library endpoints take, then posts
     * exactly as sendRequest does.
     */
    private void sendDespRequest(String resource, String query, Map<String, byte[]> fileMap, Bitmap photo,
                                 AttachDTO item, long pathArgs) {
        if (fileMap.containsKey("desp")) {
            fileMap.put("description", fileMap.get("desp"));
            fileMap.remove("desp");
        }
        if (fileMap.containsKey("index")) {
            fileMap.put("attachIndex", fileMap.get("index"));
            fileMap.remove("index");
        }
        // uploadAttachment stores attachId and never an id key, so this branch does nothing for
        // maps built there.
        if (fileMap.containsKey("id")) {
            fileMap.put("attachId", fileMap.get("id"));
            fileMap.remove("id");
        }
        final String _resource = resource.replace("{flag}", String.valueOf(pathArgs));
        final URI uri = Uris.buildRestURLForNewAPI(_resource, query);
        final PostRequest request = new PostRequest(uri);
        HttpResponse response = null;
        try {
            response = HttpConnector.executeMultipart(request, fileMap);
        } catch (Exception e) {
            Log.e("UI", "sendSchoolDespHttpRequest exception, " + e);
        }
        onUploadResult(item, response != null && response.isSuccessful(), photo);
    }

    private void uploadAttachment(AttachDTO item, Bitmap photo) {
        // photo may be null here; attachBytes is added only when the conversion yields bytes.
        byte[] bytes = ImageUtils.toJpegBytes(photo);
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        Map<String, byte[]> fileMap = new HashMap<String, byte[]>();
        if (bytes != null) {
            fileMap.put("attachBytes", bytes);
        }
        if (item.desp != null) {
            fileMap.put("desp", String.valueOf(item.desp).getBytes());
        }
        // index, type and attachId are always sent; type is serialized as JSON and the other two
        // as decimal text.
        fileMap.put("index", String.valueOf(item.index).getBytes());
        fileMap.put("type", JsonUtils.toJson(item.type).getBytes());
        fileMap.put("attachId", String.valueOf(item.id).getBytes());
        // A value outside the listed types matches no case: no request is sent, and the item is
        // counted neither as completed nor as failed.
        switch (uploadType) {
            case UploadType.ALBUM_PICTURE:
                sendRequest("/classsquare/album/picture/upload/{flag}", query, fileMap, photo, item, targetId);
                break;
            case UploadType.NOTICE_ATTACH:
                // An id of zero or less means a new attachment, created under targetId; a positive
                // id updates that attachment, so item.id fills {flag} instead.
                if (item.id <= 0) {
                    sendRequest("/classsquare/notice/attach/upload/{flag}", query, fileMap, photo, item, targetId);
                } else {
                    sendRequest("/classsquare/notice/attach/update/{flag}", query, fileMap, photo, item, item.id);
                }
                break;
            case UploadType.WEEKLY_TASK_PICTURE:
                if (item.id <= 0) {
                    sendRequest("/classsquare/weeklytask/picture/create/{flag}", query, fileMap, photo, item, targetId);
                } else {
                    sendRequest("/classsquare/weeklytask/picture/update/{flag}", query, fileMap, photo, item, item.id);
                }
                break;
            case UploadType.WEEKLY_TASK_REPLY_PICTURE:
                sendRequest("/classsquare/weeklytask/reply/picture/create/{flag}", query, fileMap, photo, item, targetId);
                break;
            case UploadType.DESCRIPTION_ATTACH:
                sendDespRequest("/school/description/attach/save/v42/{flag}", query, fileMap, photo, item, targetId);
                break;
            case UploadType.BOOK_LIBRARY_GATE_ONE:
                // The book library endpoint has no {flag}. targetId travels in the query as
                // bookLibraryId, with gateType 1 here and 0 in the next case, and this query
                // replaces the plain sessionKey one.
                query = String.format(Locale.CHINA, "bookLibraryId=%s&gateType=%s&sessionKey=%s", String.valueOf(targetId), "1",
                        Uris.getSessionKey());
                sendDespRequest("/school/microwebsite/booklibrary/picture/save/v43", query, fileMap, photo, item, targetId);
                break;
            case UploadType.BOOK_LIBRARY_GATE_ZERO:
                query = String.format(Locale.CHINA, "bookLibraryId=%s&gateType=%s&sessionKey=%s", String.valueOf(targetId), "0",
                        Uris.getSessionKey());
                sendDespRequest("/school/microwebsite/booklibrary/picture/save/v43", query, fileMap, photo, item, targetId);
                break;
        }
    }

    /**
     * Recycles the bitmap once the request has finished, whatever the outcome, and then records
     * the result.
     */
    private void onUploadResult(AttachDTO item, boolean result, Bitmap photo) {
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
        }
        if (!result) {
            Log.e("UI", "executeUploadImageTask failed with server error.");
            markFailed(item);
        } else {
            updateProgress();
        }
    }

    /**
     * Advances progress as well, so completed reaches total once every item has finished either
     * way.
     */
    private void markFailed(AttachDTO item) {
        updateProgress();
        synchronized (failedAttachments) {
            failedAttachments.add(item);
        }
    }

    @Override
    protected void notifyResult(Boolean result) {
        // Dismisses the dialog before the base class calls the callback.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.notifyResult(result);
    }

    private void updateProgress() {
        // Counts finished items on the background thread, independent of the dialog's current
        // value.
        final int progress = ++completed;
        // publishProgress hands the value to onProgressUpdate on the UI thread.
        publishProgress(new Integer[]{progress});
    }

}
