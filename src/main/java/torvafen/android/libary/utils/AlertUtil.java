/*
 * Static wrappers that forward text or a string resource to ToastHelper.showToast; the private
 * constructor prevents instances.
 */
package torvafen.android.libary.utils;

/**
 * 提示工具
 */
public final class AlertUtil {

    private AlertUtil() {
    }

    /** 居中toast, 同ToastHelper.showToast */
    public static void toastText(CharSequence text) {
        ToastHelper.showToast(text);
    }

    public static void toastText(int textRes) {
        ToastHelper.showToast(textRes);
    }
}
