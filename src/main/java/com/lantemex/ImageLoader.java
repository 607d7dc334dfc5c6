/*
 * A lazily created singleton that loads images with Picasso into an ImageView, into a Picasso
 * Target, or synchronously as a Bitmap. init must run first, since it stores the Context every
 * Picasso call uses and builds the DiskCache whose folder backs the temp-file helpers. The display
 * and asynchronous load methods all funnel into displayInternal, which fills in defaults and then
 * takes either the view path or the target path.
 */
package com.lantemex;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.UUID;

import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.imageconfig.ImageOptions;

public class ImageLoader {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ImageLoader instance;
    public DiskCache diskCache = null;
    public Context context;

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Calling again replaces both the context and the disk cache.
     */
    public final synchronized void init(Context context) {
        this.context = context;
        this.diskCache = new DiskCache(this.context);
    }

    public final void display(String url, ImageView imageView) {
        displayInternal(url, imageView, null, null, null);
    }

    public final void displayWithOptions(String url, ImageView imageView, DisplayOptions displayOptions) {
        displayInternal(url, imageView, displayOptions, null, null);
    }

    public final void displayImage(String url, ImageView imageView) {
        display(url, imageView);
    }

    public final void displayImage(String url, ImageView imageView, DisplayOptions displayOptions) {
        displayWithOptions(url, imageView, displayOptions);
    }

    public final void displayImage(String url, ImageView imageView, int resId) {
        displayWithResId(url, imageView, resId);
    }

    /**
     * A null view counts as CROP.
     */
    public static int getScaleMode(ImageView imageView) {
        if (imageView != null) {
            return ScaleMode.fromImageView(imageView);
        }
        return ScaleMode.CROP;
    }

    /**
     * One resource id is used for the loading, error and empty states alike.
     */
    public final void displayWithResId(String url, ImageView imageView, int resId) {
        DisplayOptions.Builder displayOptionsBuilder = new DisplayOptions.Builder();
        displayOptionsBuilder.errorRes = resId;
        displayOptionsBuilder.emptyRes = resId;
        displayOptionsBuilder.placeholderRes = resId;
        displayInternal(url, imageView, displayOptionsBuilder.build(), null, null);
    }

    /**
     * Null options fall back to ImageOptions.loadingImageOptions, a null size to the screen size,
     * and a null or empty url to "/null".
     */
    private void displayInternal(String url, ImageView imageView, DisplayOptions displayOptions, Target target, ImageSize imageSize) {
        if (displayOptions == null) {
            displayOptions = ImageOptions.loadingImageOptions;
        }
        if (imageSize == null) {
            imageSize = DeviceUtils.getScreenSize(this.context);
        }
        if (url == null || url.length() == 0) {
            url = "/null";
        }
        // A view takes precedence over a target; with neither, nothing is loaded.
        if (imageView != null) {
            // fit sizes the request to the view's laid-out bounds, so imageSize plays no part on
            // this path.
            RequestCreator request = Picasso.with(this.context).load(url).placeholder(displayOptions.placeholderRes).error(displayOptions.errorRes).fit();
            if (getScaleMode(imageView) == ScaleMode.CROP) {
                request.centerCrop();
            } else {
                request.centerInside();
            }
            request.into(imageView);
        } else if (target != null) {
            // onlyScaleDown lets resize shrink larger images while smaller ones keep their own
            // size; with no size given, the screen size is the bound.
            Picasso.with(this.context).load(url).placeholder(displayOptions.placeholderRes).error(displayOptions.errorRes).resize(imageSize.width, imageSize.height).centerInside().onlyScaleDown().into(target);
        }
    }

    public final void loadInto(String url, Target target) {
        loadResized(url, null, null, target);
    }

    public final void loadImage(String url, Target target) {
        loadInto(url, target);
    }

    public final void load(String url, Target target) {
        loadInto(url, target);
    }

    public final Bitmap loadImageSync(String url, ImageSize imageSize) {
        return loadSync(url, imageSize);
    }

    /**
     * Picasso's get blocks until the bitmap is decoded, so this belongs off the main thread.
     */
    public final Bitmap loadSync(String url, ImageSize imageSize) {
        Bitmap bitmap = null;
        if (url == null) {
            return null;
        }
        if (url.startsWith("file://")) {
            url = url.replace("file://", "");
        }
        try {
            if (url.startsWith("content:") || url.startsWith("http:") || url.startsWith("https:")) {
                // imageSize must be non-null on both branches; a null one throws inside the try
                // and ends in a null return.
                return Picasso.with(this.context).load(url).resize(imageSize.width, imageSize.height).centerInside().skipMemoryCache().onlyScaleDown().get();
            }
            return Picasso.with(this.context).load(new File(url)).resize(imageSize.width, imageSize.height).centerInside().skipMemoryCache().onlyScaleDown().get();
        } catch (Exception e) {
            // Any load or decode failure is logged under tag "UI" and yields null.
            Log.e("UI", "loadImageSync exception - ", e);
            return bitmap;
        }
    }

    public final void loadResized(String url, ImageSize imageSize, DisplayOptions displayOptions, Target target) {
        displayInternal(url, null, displayOptions, target, imageSize);
    }

    /**
     * Only a random UUID name is built; the file is not created. Both helpers need init to have
     * run and return null without a cache folder.
     */
    public final File newTempFile() {
        return this.diskCache.cacheDir == null ? null : new File(this.diskCache.cacheDir, UUID.randomUUID().toString());
    }

    /**
     * The suffix is appended as given, so it needs its own dot, e.g. ".jpg".
     */
    public final String newTempFilePath(String suffix) {
        return this.diskCache.cacheDir == null ? null : new File(this.diskCache.cacheDir, UUID.randomUUID().toString() + suffix).getAbsolutePath();
    }
}
