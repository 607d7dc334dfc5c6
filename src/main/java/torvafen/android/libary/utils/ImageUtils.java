/*
 * Helpers for image URLs and bitmaps. They sort paths into server paths under /files/, /school/ or
 * /system/ and everything else, and turn each kind into a URL that can be fetched. They also
 * compress, shrink, crop, save and download Bitmap objects. Each url* method passes its ScaleMode
 * to buildImageUrl, which prefixes server paths with AppEnvironment.getFileServerUrl() and sends
 * all other paths through toFileUrl. resolveUrl does the same without a mode. The bitmap methods
 * are independent of each other and of the URL helpers.
 */
package torvafen.android.libary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.lantemex.ImageSize;

import torvafen.android.libary.ScreenConfig;
import torvafen.android.libary.ScreenConfig.ScaleMode;
import torvafen.android.libary.utils.upgrade.AppEnvironment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

public class ImageUtils {
    public static final ImageSize SMALL_SIZE = new ImageSize(1280, 1280);
    public static final ImageSize LARGE_SIZE = new ImageSize(1680, 1680);

    /**
     * The suffix goes after the whole URL, extension included, so "a.jpg" becomes "a.jpg_thumb".
     */
    public static final String thumbUrl(String fullUrl) {
        return fullUrl + "_thumb";
    }

    /**
     * Only these three prefixes mark a path as relative to the file server.
     */
    public static boolean isLocalPath(String url) {
        return url != null && (url.startsWith("/files/") || url.startsWith("/school/")
                || url.startsWith("/system/"));
    }

    public static boolean isHttpUrl(String url) {
        // Only plain http counts here; an https URL returns false.
        return url != null && url.startsWith("http://");
    }

    private static String toFileUrl(String url) {
        if (url == null || url.equals("")) {
            return null;
        } else if (url.startsWith("file://") || url.startsWith("http://")
                || url.startsWith("https://") || url.startsWith("content://")) {
            return url;
        } else if (url.startsWith("/")) {
            return "file://" + url;
        } else {
            return "file:///" + url;
        }
    }

    private static String buildImageUrl(ScaleMode mode, String urlPath) {
        String result;
        // A null mode or path yields null. Only server paths get the mode-specific step; other
        // paths are only converted by toFileUrl.
        if (mode != null && urlPath != null) {
            if (isLocalPath(urlPath)) {
                result = AppEnvironment.getFileServerUrl()
                        + urlPath;
                if (mode != null) {
                    result = String.format(Locale.US, "", result, mode.prefix
                            + ScreenConfig.selectedResolution);
                }
            } else {
                result = toFileUrl(urlPath);
            }
        } else {
            result = null;
        }
        return result;
    }

    public static String urlWidthMatchHeight(String urlPath) {
        return buildImageUrl(ScaleMode.SCALE_WIDTH_MATCH_HEIGHT_WRAP, urlPath);
    }

    public static String url16x9(String urlPath) {
        return buildImageUrl(ScaleMode.SCALE_16X9, urlPath);
    }

    public static String urlSquareHalf(String urlPath) {
        return buildImageUrl(ScaleMode.SCALE_SQUARE_HALF, urlPath);
    }

    public static String urlSquareThree(String urlPath) {
        return buildImageUrl(ScaleMode.SCALE_SQUARE_THREE, urlPath);
    }

    public static String urlSquareQuarter(String urlPath) {
        return buildImageUrl(ScaleMode.SCALE_SQUARE_QUARTER, urlPath);
    }

    public static String urlSquareSix(String urlPath) {
        return buildImageUrl(ScaleMode.SCALE_SQUARE_SIX, urlPath);
    }

    public static String urlWidthQuarterHeight(String urlPath) {
        return buildImageUrl(ScaleMode.SCALE_WIDTH_QUARTER_HEIGHT_WRAP, urlPath);
    }

    /**
     * 9:16
     */
    public static String url9x16Half(String urlPath) {
        return buildImageUrl(ScaleMode.SCALE_9X16_HALF, urlPath);
    }

    /**
     * Works like buildImageUrl without the mode step: "/files/x.jpg" becomes the file server URL
     * followed by "/files/x.jpg".
     */
    public static String resolveUrl(String urlOrPath) {
        if (urlOrPath == null) {
            return null;
        } else {
            if (isLocalPath(urlOrPath)) {
                return AppEnvironment.getFileServerUrl() + urlOrPath;
            } else {
                return toFileUrl(urlOrPath);
            }
        }
    }

    public static Bitmap cachedBitmap;

    public static final byte[] readFileBytes(String filePath) {
        byte[] data = null;
        String localFilePath = filePath;
        try {
            if (filePath.startsWith("local://")) {
                localFilePath = filePath.replace("local://", "");
            }
            FileInputStream inputStream = new FileInputStream(new File(localFilePath));
            int length = inputStream.available();
            // 创建byte数组
            data = new byte[length];
            // 将文件中的数据读到byte数组中
            inputStream.read(data);
            inputStream.close();
        } catch (Exception e) {
            Log.e("", "file2Bytes error", e);
        }
        return data;
    }

    public static final byte[] toJpegBytes(Bitmap bitmap) {
        byte[] jpegByte = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The image is compressed as JPEG at quality 75; a null bitmap yields null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            jpegByte = baos.toByteArray();
        }
        return jpegByte;
    }

    /**
     * Always writes JPEG at quality 80, whatever the file's extension, and creates the file first
     * if it is missing. Returns false for a null bitmap or after a logged exception.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File bitmapFile) {
        boolean result = false;
        if (bitmap != null) {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            try {
                if (!bitmapFile.exists()) {
                    bitmapFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(bitmapFile);
                result = bitmap.compress(format, 80, fos);
            } catch (Exception e) {
                Log.e("", "error while saveBitmapToFile", e);
            }
        }
        return result;
    }

    /**
     * 先缩小到1:0.56的比例, WIDTH 260, HEIGHT 146
     */
    public static Bitmap shrinkToFit(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            final float MAX_WIDTH = 260f;
            final float MAX_HEIGHT = 146f;
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            if (width <= MAX_WIDTH && height <= MAX_HEIGHT) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            // The smaller ratio keeps the aspect ratio and fits both limits. 520x292 scales by 0.5
            // to 260x146, while 1000x300 scales by 0.26 to 260x78.
            float scale = Math.min(MAX_WIDTH / width, MAX_HEIGHT / height);
            if (scale > 1) {
                return bitmap;
            } else {
                matrix.postScale(scale, scale);
                return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
            }
        }
    }

    /**
     * Crops a centered square whose side is the shorter edge. For 400x300, x = 50, y = 0, and the
     * result is 300x300.
     */
    public static Bitmap cropSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int squareEdge = width > height ? height : width;
        int x = width > height ? (width - height) / 2 : 0;
        int y = width > height ? 0 : (height - width) / 2;
        return Bitmap.createBitmap(bitmap, x, y, squareEdge, squareEdge, null, false);
    }

    /**
     * Buffers the whole response in memory in 2 KB chunks and then decodes it. Returns null after
     * an IOException, or when BitmapFactory cannot decode the bytes. Other runtime exceptions are
     * not caught.
     */
    public static Bitmap downloadBitmap(String url) {
        final int IO_BUFFER_SIZE = 2 * 1024;
        try {
            InputStream inputStream = new BufferedInputStream(new URL(url).openStream(), IO_BUFFER_SIZE);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStream out = new BufferedOutputStream(baos, IO_BUFFER_SIZE);
            try {
                byte[] chunk = new byte[IO_BUFFER_SIZE];
                int read;
                while ((read = inputStream.read(chunk)) != -1) {
                    out.write(chunk, 0, read);
                }
                // The BufferedOutputStream can hold up to 2 KB that has not reached baos yet.
                // Without this flush, toByteArray would miss the tail of the image.
                out.flush();
            } finally {
                inputStream.close();
            }
            byte[] byteArray = baos.toByteArray();
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
