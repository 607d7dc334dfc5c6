/*
 * Confirm action for the save-success dialog shown by SaveResultListener; confirming closes the
 * edit screen.
 */
package torvafen.android.activity.discover.questionandanswer;

import torvafen.android.libary.view.PromptDialog;

final class ConfirmExitListener implements PromptDialog.PromptListener {
    final SaveResultListener listener;

    ConfirmExitListener(SaveResultListener saveResultListener) {
        this.listener = saveResultListener;
    }

    @Override
    public final void onConfirm() {
        // Result code 5 is set before finish so the launching activity receives it along with the
        // close.
        listener.activity.setResult(5);
        listener.activity.finish();
    }
}
