package torvafen.android.libary.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享缩略图
 */
public final class ThumbUtils {
    /** 分享缩略图的上限(字节) */
    public static final int MAX_THUMB_BYTES = 32 * 1024;

    private ThumbUtils() {
    }

    /** JPEG字节, 逐步降低质量直到不超过MAX_THUMB_BYTES */
    public static byte[] toThumbBytes(Bitmap bitmap) {
        int quality = 90;
        byte[] data;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length > MAX_THUMB_BYTES && quality > 0);
        return data;
    }
}
