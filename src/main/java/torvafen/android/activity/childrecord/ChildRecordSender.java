/*
 * Uploads a child record's pictures once the server has answered the record-creation request. One
 * of three result listeners takes the server's reply string, builds an upload URI from it, stores
 * the URI and the local file paths on the shared ChildRecordSender, and starts a
 * PictureMapUploadTask. UploadOutcomeCallback then either reports success or shows a prompt
 * offering to retry or drop the failed paths. Retry starts a new task with the stored URI, while
 * drop reports back through SendCallback with the stored server reply. A new task is started only
 * when no earlier one is still running.
 */
package torvafen.android.activity.childrecord;

import android.app.FragmentManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.upload.PictureMapUploadTask;
import torvafen.android.libary.utils.upload.TaskExecutor;
import torvafen.android.libary.utils.upload.UploadCallback;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.modules.url.UrlHelper;

public final class ChildRecordSender {
    Context context;
    FragmentManager fragmentManager;
    /** 服务器返回的结果 */
    volatile String uploadResult;
    /** 待发送的本地文件路径 */
    ArrayList<String> pendingPaths = new ArrayList<String>();
    /** 上传任务 */
    PictureMapUploadTask sendTask;
    /** 发送的服务器地址 */
    URI sendUri;
    /** 进度控制器 */
    public LoadingHelper progressDialog;
    /** 发送结果回调 */
    SendCallback listener;

    /**
     * In the shown code, a fully successful upload reports false with null, and dropping failed
     * uploads reports true with the server's record reply.
     */
    public interface SendCallback {
        void onSendResult(boolean succeed, String uploadResult);
    }

    public ChildRecordSender(Context context, LoadingHelper progressDialog,
                             FragmentManager fragmentManager, SendCallback listener) {
        super();
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    /**
     * Handles the record-creation reply for the primary upload endpoint: it hides the loading
     * dialog and feeds the reply string to UrlHelper.build.
     */
    public static final class RecordCreatedListener implements HttpUIExecuter.ExecuteResultListener {
        final ChildRecordSender sender;
        /**
         * Raw List that must really be an ArrayList of local file paths, since the success path
         * casts it to ArrayList<String> and throws ClassCastException otherwise.
         */
        final List children;

        public RecordCreatedListener(ChildRecordSender sender, List children) {
            this.sender = sender;
            this.children = children;
        }

        @Override
        public final void onHttpResult(boolean isSuc, Object object) {
            // Assumes the executor delivers a String, or null, as the result object.
            final String result = (String) object;
            sender.progressDialog.dismissLoading();

            if (isSuc) {
                sender.uploadResult = result;
                // An empty reply cannot form an upload URI, so the send is reported as failed
                // before any task is created.
                if (StringUtils.isEmpty(sender.uploadResult)) {
                    ToastHelper.showToast(R.string.child_record_send_failed);
                    return;
                }

                try {
                    final URI uri = UrlHelper.build(UrlHelper.UrlType.UPLOAD_PRIMARY, sender.uploadResult);
                    sender.sendUri = uri;
                    sender.pendingPaths = (ArrayList<String>) children;
                    // When an upload is still running, the URI and paths are still overwritten but
                    // no new task is queued.
                    if (sender.sendTask == null || sender.sendTask.getStatus() != AsyncTask.Status.RUNNING) {
                        sender.sendTask = new PictureMapUploadTask(sender.context, uri,
                                sender.pendingPaths, new UploadOutcomeCallback(sender));
                        TaskExecutor.executeTask(sender.sendTask, new Void[0]);
                    }
                    // Returning here skips the failure toast below, which is reached only when the
                    // request failed or building the URI threw.
                    return;
                } catch (IllegalArgumentException e) {
                    Log.e("UI", "sendChildRecord uri syntax exception", e);
                }
            }
            ToastHelper.showToast(R.string.child_record_send_failed);
        }
    }

    /**
     * Same flow as RecordCreatedListener, except that it builds the URI for the fallback upload
     * endpoint and does not dismiss the loading dialog.
     */
    public static final class FallbackRecordCreatedListener implements HttpUIExecuter.ExecuteResultListener {
        final ChildRecordSender sender;
        final List children;

        public FallbackRecordCreatedListener(ChildRecordSender sender, List children) {
            this.sender = sender;
            this.children = children;
        }

        @Override
        public final void onHttpResult(boolean isSuc, Object object) {
            final String result = (String) object;
            if (isSuc) {
                sender.uploadResult = result;
                if (StringUtils.isEmpty(sender.uploadResult)) {
                    ToastHelper.showToast(R.string.child_record_send_failed);
                    return;
                }

                try {
                    final URI uri = UrlHelper.build(UrlHelper.UrlType.UPLOAD_FALLBACK, sender.uploadResult);
                    sender.sendUri = uri;
                    sender.pendingPaths = (ArrayList<String>) children;
                    if (sender.sendTask == null || sender.sendTask.getStatus() != AsyncTask.Status.RUNNING) {
                        sender.sendTask = new PictureMapUploadTask(sender.context, uri,
                                sender.pendingPaths, new UploadOutcomeCallback(sender));
                        TaskExecutor.executeTask(sender.sendTask, new Void[0]);
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    Log.e("UI", "sendChildRecord uri syntax exception", e);
                }
            }
            ToastHelper.showToast(R.string.child_record_send_failed);
        }
    }

    /**
     * Same steps and the same primary endpoint as RecordCreatedListener, kept as a separate
     * listener type.
     */
    public static final class TeacherRecordCreatedListener implements HttpUIExecuter.ExecuteResultListener {
        final ChildRecordSender sender;
        final List children;

        public TeacherRecordCreatedListener(ChildRecordSender sender, List children) {
            this.sender = sender;
            this.children = children;
        }

        @Override
        public final void onHttpResult(boolean isSuc, Object object) {
            final String result = (String) object;
            sender.progressDialog.dismissLoading();

            if (isSuc) {
                sender.uploadResult = result;
                if (StringUtils.isEmpty(sender.uploadResult)) {
                    ToastHelper.showToast(R.string.child_record_send_failed);
                    return;
                }

                try {
                    final URI uri = UrlHelper.build(UrlHelper.UrlType.UPLOAD_PRIMARY, sender.uploadResult);
                    sender.sendUri = uri;
                    sender.pendingPaths = (ArrayList<String>) children;
                    if (sender.sendTask == null || sender.sendTask.getStatus() != AsyncTask.Status.RUNNING) {
                        sender.sendTask = new PictureMapUploadTask(sender.context, uri,
                                sender.pendingPaths, new UploadOutcomeCallback(sender));
                        TaskExecutor.executeTask(sender.sendTask, new Void[0]);
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    Log.e("UI", "sendChildRecord uri syntax exception", e);
                }
            }
            ToastHelper.showToast(R.string.child_record_send_failed);
        }
    }

    /**
     * Receives the upload task's outcome; on success, data is expected to be an ArrayList of the
     * items that failed.
     */
    static final class UploadOutcomeCallback implements UploadCallback {
        final ChildRecordSender sender;

        UploadOutcomeCallback(ChildRecordSender sender) {
            this.sender = sender;
        }

        @Override
        public final void onResult(boolean isSuc, String tip, Object data) {
            // An empty failure list means every file was uploaded; a non-empty one leads to a
            // retry-or-drop prompt.
            if (isSuc && data != null && data instanceof ArrayList<?>) {
                ArrayList<?> failedList = (ArrayList<?>) data;
                if (failedList.size() == 0) {
                    ToastHelper.showToast(R.string.child_record_send_succeed);
                    sender.listener.onSendResult(false, null);
                    return;
                }
                // The message is formatted with this attempt's total and failed counts; for
                // example, 5 pending paths with 2 failures give the arguments 5 and 2.
                PromptDialog
                        .showWithListeners(
                                sender.fragmentManager,
                                new RetryFailedListener(sender, failedList),
                                new DropFailedListener(sender),
                                sender.context.getString(R.string.dialog_alert_title),
                                sender.context.getString(R.string.album_publish_failed,
                                        sender.pendingPaths.size(), failedList.size()),
                                R.string.btn_text_retry, R.string.btn_text_drop);
                return;
            }
            // When the task reports no success or no list, every pending path of this attempt
            // counts as failed, so both counts are equal, for example 4 and 4. An empty pending
            // list is still reported as success.
            ArrayList<String> failedList = sender.pendingPaths;
            if (failedList.size() == 0) {
                ToastHelper.showToast(R.string.child_record_send_succeed);
                sender.listener.onSendResult(false, null);
                return;
            }
            PromptDialog
                    .showWithListeners(
                            sender.fragmentManager,
                            new RetryFailedListener(sender, failedList),
                            new DropFailedListener(sender),
                            sender.context.getString(R.string.dialog_alert_title),
                            sender.context.getString(R.string.album_publish_failed,
                                    sender.pendingPaths.size(), failedList.size()),
                            R.string.btn_text_retry, R.string.btn_text_drop);
        }
    }

    /**
     * Re-sends only the failed paths to the previous attempt's URI through a fresh task and a new
     * UploadOutcomeCallback, so the prompt can repeat until every file succeeds or the user drops.
     */
    static final class RetryFailedListener implements PromptDialog.PromptListener {
        final ChildRecordSender sender;
        final ArrayList list;

        RetryFailedListener(ChildRecordSender sender, ArrayList list) {
            this.sender = sender;
            this.list = list;
        }

        @Override
        public final void onConfirm() {
            URI uri = sender.sendUri;
            sender.sendUri = uri;
            // The failed list becomes the new pending set, so a later failure prompt counts
            // against this smaller total.
            sender.pendingPaths = list;
            if (sender.sendTask == null || sender.sendTask.getStatus() != AsyncTask.Status.RUNNING) {
                sender.sendTask = new PictureMapUploadTask(sender.context, uri, sender.pendingPaths,
                        new UploadOutcomeCallback(sender));
                TaskExecutor.executeTask(sender.sendTask, new Void[0]);
            }
        }
    }

    /**
     * Ends the send with the failed files left unsent and hands the owner the server reply saved
     * in uploadResult.
     */
    static final class DropFailedListener implements PromptDialog.PromptListener {
        final ChildRecordSender sender;

        DropFailedListener(ChildRecordSender sender) {
            this.sender = sender;
        }

        @Override
        public final void onConfirm() {
            ToastHelper.showToast(R.string.child_record_send_cancel);
            sender.listener.onSendResult(true, sender.uploadResult);
        }

    }
}
