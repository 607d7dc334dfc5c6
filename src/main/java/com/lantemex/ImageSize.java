package com.lantemex;

/**
 * Width and height in pixels that a loaded bitmap is scaled down to.
 */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
