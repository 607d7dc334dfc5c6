/*
 * Reduces an ImageView's scale type to one of two modes, FIT or CROP, which ImageLoader maps to
 * Picasso's centerInside or centerCrop.
 */
package com.lantemex;

import android.widget.ImageView;

public final class ScaleMode {
    public static final int CROP;
    public static final int FIT;
    private static final int[] modes;

    static {
        int i = 2;
        FIT = 1;
        CROP = 2;
        int[] iArr = new int[i];
        iArr[0] = FIT;
        iArr[1] = CROP;
        modes = iArr;
    }

    public static int fromImageView(ImageView imageView) {
        // CENTER and MATRIX are treated as cropping, and any scale type not listed falls through
        // to CROP.
        switch (imageView.getScaleType()) {
            case CENTER:
            case CENTER_CROP:
            case MATRIX:
                return CROP;
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case FIT_CENTER:
            case CENTER_INSIDE:
                return FIT;
        }
        return CROP;
    }

    protected ScaleMode() {
    }
}
