/*
 * Shows a toast from a string resource id or from text, through ToastHelper.showToast.
 */
package torvafen.android.libary.utils;

/**
 * 提示工具, 同ToastHelper.showToast
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(int textRes) {
        ToastHelper.showToast(textRes);
    }

    public static void show(CharSequence text) {
        ToastHelper.showToast(text);
    }
}
