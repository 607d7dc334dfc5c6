package torvafen.android.helper;

import android.widget.ImageView;

/**
 * Head pictures by kind: 2 is a user (parent or teacher) with the parent default icon, any other
 * kind a child. The loading is done by ImageLoadHelper.
 */
public final class ImageHelper {
    public static final int TYPE_CHILD = 1;
    public static final int TYPE_USER = 2;

    public static void displayImage(String imageUrl, ImageView imageView, int type) {
        if (type == TYPE_USER) {
            ImageLoadHelper.displayImageAlt(imageUrl, imageView);
        } else {
            ImageLoadHelper.displayImage(imageUrl, imageView);
        }
    }
}
