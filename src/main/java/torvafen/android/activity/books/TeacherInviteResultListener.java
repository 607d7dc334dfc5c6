/*
 * Handles the invite response: it dismisses the loading dialog in every case, and on success shows
 * a sent toast and calls loadVips so both lists are fetched again.
 */
package torvafen.android.activity.books;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.ToastHelper;

final class TeacherInviteResultListener implements HttpUIExecuter.ExecuteResultListener {
    final TeacherBorrowActivity activity;

    TeacherInviteResultListener(TeacherBorrowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpResult(boolean success, Object result) {
        activity.loadingDialog.dismiss();
        // On failure no message appears; the dialog is only closed.
        if (success) {
            ToastHelper.showToast("√ 邀请已发送");
            activity.loadVips();
        }
    }
}
