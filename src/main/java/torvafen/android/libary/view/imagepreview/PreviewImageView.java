/*
 * Full-screen image holder that requests one URL through the shared ImageLoader and acts as the
 * Picasso Target for it. It starts with a centred progress bar. It then either fades in a zoomable
 * PhotoView with the bitmap or shows a centred error text, and reports the outcome with the URL to
 * the LoadListener. Click listeners set on the container are also attached to PhotoView taps.
 */
package torvafen.android.libary.view.imagepreview;


import torvafen.android.libary.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import torvafen.android.libary.utils.imageconfig.ImageOptions;
import torvafen.android.libary.view.photoview.PhotoView;
import torvafen.android.libary.view.photoview.PhotoViewAttacher;

/**
 * view that show original image
 */
public final class PreviewImageView extends RelativeLayout implements Target {

    private ImageLoader imageLoader;
    private PhotoView photoView;
    private ProgressBar progressBar;
    private TextView errorView;

    private String url;

    private LoadListener listener;

    public interface LoadListener {
        void onLoadResult(String url, boolean success);
    }

    /**
     * True only after a bitmap has arrived. This is the value passed to the listener.
     */
    private boolean loaded = false;

    public PreviewImageView(Context context, String url, LoadListener listener) {
        super(context);
        this.url = url;
        this.listener = listener;
        imageLoader = ImageLoader.getInstance();
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        // One params object is shared by the progress bar and the error text, so both sit centred.
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        progressBar.setLayoutParams(layoutParams);
        errorView = new TextView(getContext());
        errorView.setText(getContext().getString(R.string.load_image_failed));
        errorView.setTextSize(18);
        errorView.setTextColor(getResources().getColor(R.color.white));
        errorView.setLayoutParams(layoutParams);
        errorView.setVisibility(GONE);

        photoView = new PhotoView(getContext());
        photoView.setVisibility(GONE);
        // Added in this order, the PhotoView is drawn above the other two when visible.
        addView(errorView);
        addView(progressBar);
        addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Loading starts inside the constructor with this view as the Target. url and listener are
        // stored first, so a callback that arrives at any point can report them.
        imageLoader.loadResized(url, null, ImageOptions.notFoundImageOptions, this);
    }

    @Override
    public final void setOnClickListener(final OnClickListener l) {
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view) {
                l.onClick(view);
            }
        });
        super.setOnClickListener(l);
    }

    public final PhotoView getView() {
        return photoView;
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        showBitmap(null);
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        showBitmap(bitmap);
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    /**
     * A null bitmap counts as failure. The progress bar is hidden either way, then the error text
     * or the image becomes visible, and the image fades in over 150 ms.
     */
    private void showBitmap(Bitmap bitmap) {
        boolean failed = bitmap == null;
        progressBar.setVisibility(GONE);
        if (failed) {
            errorView.setVisibility(VISIBLE);
        } else {
            if (photoView != null) {
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(150);
                animation.setInterpolator(new DecelerateInterpolator());
                photoView.startAnimation(animation);
            }
            photoView.setImageBitmap(bitmap);
            photoView.setVisibility(VISIBLE);
        }
        loaded = !failed;
        if (listener != null) {
            listener.onLoadResult(url, loaded);
        }
    }
}
