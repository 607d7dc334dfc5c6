package torvafen.android.activity.childrecord;

import java.util.ArrayList;

import torvafen.android.activity.R;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.upload.UploadCallback;
import torvafen.android.libary.view.PromptDialog;

/**
 * Receives the upload outcome. On success the data is read as the list of paths that failed. Any
 * other outcome treats every pending path as failed.
 */
final class ChildRecordSender$4 implements UploadCallback {
    final ChildRecordSender sender;

    ChildRecordSender$4(ChildRecordSender sender) {
        this.sender = sender;
    }

    @Override
    public final void onResult(boolean isSuc, String tip, Object data) {
        if (isSuc && data != null && data instanceof ArrayList<?>) {
            ArrayList<?> failedList = (ArrayList<?>) data;
            // An empty failed list means every file went up. The listener then gets false and
            // null.
            if (failedList.size() == 0) {
                ToastHelper.showToast(R.string.child_record_send_succeed);
                sender.listener.onSendResult(false, null);
                return;
            }
            // The message takes the pending count, then the failed count. For example, 5 and 2
            // when two of five files failed.
            PromptDialog
                    .showWithListeners(
                            sender.fragmentManager,
                            new ChildRecordSender$5(sender, failedList),
                            new ChildRecordSender$6(sender),
                            sender.context.getString(R.string.dialog_alert_title),
                            sender.context.getString(R.string.album_publish_failed,
                                    sender.pendingPaths.size(), failedList.size()),
                            R.string.btn_text_retry, R.string.btn_text_drop);
            return;
        }
        // Here the retry list is the pendingPaths object itself, so a retry re-sends the whole
        // batch.
        ArrayList<String> failedList = sender.pendingPaths;
        if (failedList.size() == 0) {
            ToastHelper.showToast(R.string.child_record_send_succeed);
            sender.listener.onSendResult(false, null);
            return;
        }
        PromptDialog
                .showWithListeners(
                        sender.fragmentManager,
                        new ChildRecordSender$5(sender, failedList),
                        new ChildRecordSender$6(sender),
                        sender.context.getString(R.string.dialog_alert_title),
                        sender.context.getString(R.string.album_publish_failed,
                                sender.pendingPaths.size(), failedList.size()),
                        R.string.btn_text_retry, R.string.btn_text_drop);
    }
}
