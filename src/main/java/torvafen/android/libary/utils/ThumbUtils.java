/*
 * Shrinks a bitmap to JPEG bytes under the share-thumbnail limit, first by lowering quality and
 * then by halving the size. The caller's bitmap is left alone, and only the scaled copies made
 * here are recycled.
 */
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

    /** JPEG字节, 逐步降低质量, 仍超出则缩小尺寸, 直到不超过MAX_THUMB_BYTES */
    public static byte[] toThumbBytes(Bitmap bitmap) {
        int quality = 90;
        byte[] data;
        // Tries quality 90, 80, … down to 10 and stops at the first result within the limit. After
        // the pass at 10, quality reaches 0 and the loop ends.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length > MAX_THUMB_BYTES && quality > 0);
        Bitmap scaled = bitmap;
        // Each pass halves both sides and compresses at quality 10. It stops when the data fits or
        // when a side reaches 1 pixel, so a very large result can still be over the limit.
        while (data.length > MAX_THUMB_BYTES && scaled.getWidth() > 1 && scaled.getHeight() > 1) {
            Bitmap next = Bitmap.createScaledBitmap(scaled, scaled.getWidth() / 2, scaled.getHeight() / 2, true);
            // Only copies made in this loop are recycled, never the bitmap the caller passed in.
            if (scaled != bitmap) {
                scaled.recycle();
            }
            scaled = next;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 10, out);
            data = out.toByteArray();
        }
        // Frees the last scaled copy once its bytes have been taken.
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return data;
    }
}
