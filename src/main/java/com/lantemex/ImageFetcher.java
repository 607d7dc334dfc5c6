package com.lantemex;

/**
 * Fetches bitmaps into Picasso targets through the shared ImageLoader.
 */
public final class ImageFetcher {
    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }
}
