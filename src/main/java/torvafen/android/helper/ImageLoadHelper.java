/*
 * Shows a remote image in a view after rewriting its url with ImageUtils.urlSquareSix. The two
 * methods differ only in the display options, child versus parent defaults. A null view skips both
 * the rewrite and the load.
 */
package torvafen.android.helper;

import android.widget.ImageView;

import com.lantemex.ImageLoader;

import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.imageconfig.ImageOptions;

public final class ImageLoadHelper {
    public static void displayImage(String imageUrl, ImageView imageView) {
        if (imageView != null) {
            imageUrl = ImageUtils.urlSquareSix(imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageOptions.childDefaultOptions);
        }
    }

    public static void displayImageAlt(String imageUrl, ImageView imageView) {
        if (imageView != null) {
            imageUrl = ImageUtils.urlSquareSix(imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageOptions.parentDefaultOptions);
        }
    }
}
