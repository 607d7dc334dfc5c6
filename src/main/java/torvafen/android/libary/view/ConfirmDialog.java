/*
 * Passes calls on to PromptDialog. The Listener overload wraps both buttons in PromptListener
 * adapters, which report the ok flag, the given data and a tag. The Runnable overload wraps only
 * the confirm action and runs it.
 */
package torvafen.android.libary.view;

import android.app.FragmentManager;
import android.os.Parcelable;

/**
 * 确认对话框, 落到PromptDialog; 确定与取消都回调Listener
 */
public final class ConfirmDialog {
    public static final String TAG_OK = "ok";
    public static final String TAG_CANCEL = "cancel";

    public interface Listener {
        void onDialogDone(boolean ok, Parcelable data, String tag);
    }

    private ConfirmDialog() {
    }

    public static PromptDialog show(FragmentManager fm, final Listener listener, final Parcelable data,
                                    String title, String content, int okButtonText, int cancelButtonText) {
        PromptDialog.PromptListener ok = null;
        PromptDialog.PromptListener cancel = null;
        // With a null listener, both adapters stay null and are passed on as null.
        if (listener != null) {
            ok = new PromptDialog.PromptListener() {
                @Override
                public void onConfirm() {
                    listener.onDialogDone(true, data, TAG_OK);
                }
            };
            // Reports false with TAG_CANCEL when PromptDialog calls this adapter's onConfirm.
            cancel = new PromptDialog.PromptListener() {
                @Override
                public void onConfirm() {
                    listener.onDialogDone(false, data, TAG_CANCEL);
                }
            };
        }
        return PromptDialog.showWithListeners(fm, ok, cancel, title, content, okButtonText, cancelButtonText);
    }

    /** 确定时执行onOk */
    public static PromptDialog show(FragmentManager fm, final Runnable onOk, Parcelable data,
                                    String title, String content, int okButtonText, int cancelButtonText) {
        // A null onOk results in a null listener being passed on.
        PromptDialog.PromptListener ok = onOk == null ? null : new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                onOk.run();
            }
        };
        return PromptDialog.showWithOkListener(fm, ok, title, content, okButtonText, cancelButtonText);
    }
}
