/*
 * Forwards older method names to the inherited DeviceUtils helpers for screen size, dp-to-pixel
 * conversion and clipboard copy. The private constructor keeps it from being created.
 */
package torvafen.android.libary.utils.device;

import android.content.Context;
import android.graphics.Point;

/**
 * 旧名字的设备工具, 落到DeviceUtils
 */
public final class DeviceUtil extends DeviceUtils {

    private DeviceUtil() {
    }

    /** 屏幕宽高(像素) */
    public static Point getDeviceSize(Context context) {
        return getScreenPoint(context);
    }

    public static int dip2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static void copyToClipBoard(Context context, String text) {
        copyToClipboard(context, text);
    }
}
