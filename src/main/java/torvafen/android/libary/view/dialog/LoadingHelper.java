/*
 * Manages one indeterminate, non-cancelable ProgressDialog at a time. Each showLoading() overload
 * resolves its text and ends in showLoading(CharSequence), which closes any existing dialog before
 * creating a new one. dismissLoading() closes the dialog and drops the reference, and show(),
 * dismiss() and hideLoading() just forward to these.
 */
package torvafen.android.libary.view.dialog;


import torvafen.android.libary.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * Loading效果辅助类
 */
public final class LoadingHelper {
    private Context context;
    public ProgressDialog progressDialog;
    public String message;

    public LoadingHelper(Context context) {
        this.context = context;
    }

    /**
     * 显示默认加载框
     */
    public final void showLoading() {
        // With a null context nothing is shown, since the default text needs resources.
        if (context != null) {
            showLoading(context.getResources().getString(R.string.loading));
        }
    }

    /**
     * 显示带文字加载框
     */
    public final void showLoading(int messageResId) {
        if (context != null) {
            showLoading(context.getResources().getString(messageResId));
        }
    }

    /**
     * 显示带文字加载框
     */
    public final void showLoading(CharSequence text) {
        // Closing the previous dialog first means repeated calls never leave an older dialog on
        // screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // A null text keeps the previous message field, while the new dialog is still given null
        // as its message.
        if (text != null) {
            message = text.toString();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(null);
        progressDialog.setTitle("");
        progressDialog.setMessage(text);
        // Show failures are logged rather than thrown, and the field still holds the unshown
        // dialog.
        try {
            progressDialog.show();
        } catch (Exception e) {
            Log.w("", "activity may finished", e);
        }
    }

    /**
     * 隐藏加载
     */
    public final void dismissLoading() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Log.w("", "activity may finished", e);
            }
            // Cleared even when dismiss() threw, so the next call starts fresh.
            progressDialog = null;
        }
    }

    public final void show() {
        showLoading();
    }

    public final void dismiss() {
        dismissLoading();
    }

    public final void hideLoading() {
        dismissLoading();
    }
}
