package torvafen.android.activity.childrecord;

import android.os.AsyncTask;

import java.net.URI;
import java.util.ArrayList;

import torvafen.android.libary.utils.upload.PictureMapUploadTask;
import torvafen.android.libary.utils.upload.TaskExecutor;
import torvafen.android.libary.view.PromptDialog;

/**
 * Retry button: re-sends only the given paths, to the URI stored from the earlier reply.
 */
final class ChildRecordSender$5 implements PromptDialog.PromptListener {
    final ChildRecordSender sender;
    final ArrayList list;

    ChildRecordSender$5(ChildRecordSender sender, ArrayList list) {
        this.sender = sender;
        this.list = list;
    }

    @Override
    public final void onConfirm() {
        URI uri = sender.sendUri;
        sender.sendUri = uri;
        // The retried list becomes the pending set, so the next dialog counts against it. For
        // example, retrying 2 of 5 shows 2 as the total.
        sender.pendingPaths = list;
        // While an upload is still running, a retry only replaces pendingPaths.
        if (sender.sendTask == null || sender.sendTask.getStatus() != AsyncTask.Status.RUNNING) {
            sender.sendTask = new PictureMapUploadTask(sender.context, uri, sender.pendingPaths,
                    new ChildRecordSender$4(sender));
            TaskExecutor.executeTask(sender.sendTask, new Void[0]);
        }
    }
}
