package torvafen.android.util;

import android.widget.ImageView;

import torvafen.android.helper.ImageLoadHelper;

/**
 * Head pictures (captures) of users and children, each with its own default icon. The loading is
 * done by ImageLoadHelper.
 */
public final class CaptureImageLoader {

    /** 家长、老师头像 */
    public static void displayUserCapture(String imageUrl, ImageView imageView) {
        ImageLoadHelper.displayImageAlt(imageUrl, imageView);
    }

    /** 孩子头像 */
    public static void displayChildCapture(String imageUrl, ImageView imageView) {
        ImageLoadHelper.displayImage(imageUrl, imageView);
    }
}
