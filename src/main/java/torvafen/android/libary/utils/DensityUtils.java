/*
 * Converts dp to pixels and builds image URLs through ImageUtils, picking a size variant from how
 * many images share a row. A static field passes a cropped bitmap from the crop screen back to
 * whoever opened it.
 */
package torvafen.android.libary.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 尺寸换算与图片地址
 */
public final class DensityUtils {
    /** 裁剪页交回的位图 */
    public static Bitmap croppedBitmap;

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, for example 10dp at density
        // 2.75 gives 27.5+0.5, which becomes 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 服务器上的图片路径或http地址 */
    public static boolean isRemotePath(String path) {
        // True when either ImageUtils.isLocalPath or ImageUtils.isHttpUrl accepts the path.
        return ImageUtils.isLocalPath(path) || ImageUtils.isHttpUrl(path);
    }

    /** 服务器路径补上图片服务器, 本地路径转成file://地址 */
    public static String toLoadableUri(String path) {
        return ImageUtils.resolveUrl(path);
    }

    public static String getImageUrl(String path) {
        return ImageUtils.resolveUrl(path);
    }

    /** 按一行放columns张图的大小取图: 1整宽, 2/3/4各为半宽/三分之一/四分之一的方图, 更多为六分之一 */
    public static String toScaledUrl(String path, int columns) {
        switch (columns) {
            case 1:
                return ImageUtils.urlWidthMatchHeight(path);
            case 2:
                return ImageUtils.urlSquareHalf(path);
            case 3:
                return ImageUtils.urlSquareThree(path);
            case 4:
                return ImageUtils.urlSquareQuarter(path);
            // Six or more columns, and also 0 or negative values, all get the one-sixth size.
            default:
                return ImageUtils.urlSquareSix(path);
        }
    }

    public static String getThumbnailUrl(String path, int columns) {
        return toScaledUrl(path, columns);
    }
}
