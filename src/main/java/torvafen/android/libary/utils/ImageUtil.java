/*
 * Old-name aliases for the image URL and bitmap helpers that it inherits from ImageUtils. Each
 * method calls the ImageUtils method it stands for, and the two constants point to ImageUtils
 * sizes.
 */
package torvafen.android.libary.utils;

import android.graphics.Bitmap;

import com.lantemex.ImageSize;

/**
 * 旧名字的图片地址与位图工具, 落到ImageUtils
 */
public final class ImageUtil extends ImageUtils {
    /**
     * These hold the same objects as SMALL_SIZE and LARGE_SIZE, read once when the class loads.
     */
    public static final ImageSize TARGET_SIZE = SMALL_SIZE;
    public static final ImageSize MAX_TARGET_SIZE = LARGE_SIZE;

    private ImageUtil() {
    }

    public static String getImageUrlSquareHalf(String url) {
        return urlSquareHalf(url);
    }

    public static String getImageUrlSquareThree(String url) {
        return urlSquareThree(url);
    }

    public static String getImageUrlSquareQuarter(String url) {
        return urlSquareQuarter(url);
    }

    public static String getImageUrlSquareSix(String url) {
        return urlSquareSix(url);
    }

    public static String getImageUrlWidthMatchHeight(String url) {
        return urlWidthMatchHeight(url);
    }

    /**
     * Gives the same URL as getImageUrlWidthMatchHeight; the "Wrap" in the name makes no
     * difference here.
     */
    public static String getImageUrlWidthMatchHeightWrap(String url) {
        return urlWidthMatchHeight(url);
    }

    public static String getImageUrlWidthMatchHeight16x9(String url) {
        return url16x9(url);
    }

    public static String getImageUrlWidthQuarterHeightWrap(String url) {
        return urlWidthQuarterHeight(url);
    }

    public static String getImageUrlWidthHalfHeight9x16(String url) {
        return url9x16Half(url);
    }

    /**
     * The bytes come from ImageUtils.toJpegBytes.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        return toJpegBytes(bitmap);
    }
}
