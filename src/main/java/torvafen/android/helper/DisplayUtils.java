package torvafen.android.helper;

import android.content.Context;

import torvafen.android.libary.utils.device.DeviceUtils;

/**
 * dp to pixel for the views of this package; the conversion is DeviceUtils'.
 */
public final class DisplayUtils {
    public static int dpToPx(Context context, int dp) {
        return DeviceUtils.dpToPx(context, dp);
    }
}
