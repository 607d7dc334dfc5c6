package torvafen.android.activity.childrecord;

import torvafen.android.activity.R;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.view.PromptDialog;

/**
 * Drop button: abandons the failed files and passes true plus the first server reply to the
 * listener.
 */
final class ChildRecordSender$6 implements PromptDialog.PromptListener {
    final ChildRecordSender sender;

    ChildRecordSender$6(ChildRecordSender sender) {
        this.sender = sender;
    }

    @Override
    public final void onConfirm() {
        ToastHelper.showToast(R.string.child_record_send_cancel);
        sender.listener.onSendResult(true, sender.uploadResult);
    }

}
