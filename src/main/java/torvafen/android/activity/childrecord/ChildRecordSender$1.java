package torvafen.android.activity.childrecord;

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
import torvafen.android.modules.url.UrlHelper;

/**
 * Handles the server reply before an upload to the primary address. The reply string is used to
 * build the upload URI.
 */
public final class ChildRecordSender$1 implements HttpUIExecuter.ExecuteResultListener {
    final ChildRecordSender sender;
    final List children;

    public ChildRecordSender$1(ChildRecordSender sender, List children) {
        this.sender = sender;
        this.children = children;
    }

    @Override
    public final void onHttpResult(boolean isSuc, Object object) {
        final String result = (String) object;
        // Loading is dismissed before any branch, so it closes on success, empty reply and failure
        // alike.
        sender.progressDialog.dismissLoading();

        if (isSuc) {
            sender.uploadResult = result;
            // An empty reply counts as a failure even when the request succeeded.
            if (StringUtils.isEmpty(sender.uploadResult)) {
                ToastHelper.showToast(R.string.child_record_send_failed);
                return;
            }

            try {
                final URI uri = UrlHelper.build(UrlHelper.UrlType.UPLOAD_PRIMARY, sender.uploadResult);
                sender.sendUri = uri;
                // The cast means callers must pass an ArrayList; any other List type throws
                // ClassCastException.
                sender.pendingPaths = (ArrayList<String>) children;
                // A new upload starts only when none is running. Otherwise the paths and URI are
                // stored and the running task carries on.
                if (sender.sendTask == null || sender.sendTask.getStatus() != AsyncTask.Status.RUNNING) {
                    sender.sendTask = new PictureMapUploadTask(sender.context, uri,
                            sender.pendingPaths, new ChildRecordSender$4(sender));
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
