package com.lantemex;

/**
 * Displays images into views through the shared ImageLoader.
 */
public final class ImageDisplayer {
    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }
}
