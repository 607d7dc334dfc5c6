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
 * Same flow as the primary-address listener, but the URI is built against the fallback upload
 * address.
 */
public final class ChildRecordSender$2 implements HttpUIExecuter.ExecuteResultListener {
    final ChildRecordSender sender;
    final List children;

    public ChildRecordSender$2(ChildRecordSender sender, List children) {
        this.sender = sender;
        this.children = children;
    }

    @Override
    public final void onHttpResult(boolean isSuc, Object object) {
        final String result = (String) object;
        // Unlike the primary-address listeners, this one leaves the loading dialog showing.
        if (isSuc) {
            sender.uploadResult = result;
            // An empty reply counts as a failure even when the request succeeded.
            if (StringUtils.isEmpty(sender.uploadResult)) {
                ToastHelper.showToast(R.string.child_record_send_failed);
                return;
            }

            try {
                final URI uri = UrlHelper.build(UrlHelper.UrlType.UPLOAD_FALLBACK, sender.uploadResult);
                sender.sendUri = uri;
                // The cast means callers must pass an ArrayList; any other List type throws
                // ClassCastException.
                sender.pendingPaths = (ArrayList<String>) children;
                // A new upload starts only when none is running. Otherwise only the paths and URI
                // are stored.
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
