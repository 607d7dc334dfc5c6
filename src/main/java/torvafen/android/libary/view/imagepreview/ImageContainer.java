/*
 * Shows one remote image with a centred spinner while it loads and a centred error text if it
 * fails. The container hands itself as the Picasso Target to the ImageLoader during construction.
 * Both Picasso callbacks go through showBitmap, which replaces the spinner with the PhotoView or
 * the error text, records the outcome and reports it to the optional LoadListener.
 */
package torvafen.android.libary.view.imagepreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantemex.ImageHelper;
import com.lantemex.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import torvafen.android.libary.R;
import torvafen.android.libary.view.photoview.PhotoView;

public class ImageContainer extends RelativeLayout implements Target {

    private ProgressBar progressBar;
    private PhotoView photoView;
    private TextView errorView;

    private String imageUrl;
    private ImageLoader loader;
    private boolean loaded = false;
    private LoadListener listener;

    public ImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageContainer(Context context, String url, LoadListener listener) {
        super(context);
        // Set before init(), because init() starts the load whose callbacks read both fields.
        this.imageUrl = url;
        this.listener = listener;
        init();
    }

    /**
     * 点击PhotoView时同样转发给该listener,
     * 这样点击图片本身和图片以外的区域都会触发
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // The PhotoView lies on top and takes taps on the image, so the listener is also wrapped
        // for its view-tap events.
        photoView.setOnViewTapListener(new ViewTapForwarder(this, listener));
        super.setOnClickListener(listener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public PhotoView getView() {
        return photoView;
    }

    private void init() {
        loader = ImageLoader.getInstance();

        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        // One centred params object serves both the spinner and the error text.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(params);

        errorView = new TextView(getContext());
        errorView.setText(getContext().getString(R.string.load_image_failed));
        errorView.setTextSize(18f);
        errorView.setTextColor(getResources().getColor(R.color.white));
        errorView.setLayoutParams(params);
        errorView.setVisibility(View.GONE);

        photoView = new PhotoView(getContext());
        photoView.setVisibility(GONE);

        // Add order is drawing order: the PhotoView, added last at -1 (MATCH_PARENT) on both
        // sides, covers the other two.
        this.addView(errorView);
        this.addView(progressBar);
        this.addView(photoView, -1, -1);

        loadImage();
    }


    private void loadImage() {
        loader.load(imageUrl, this);
    }

    private void showBitmap(Bitmap bitmap) {
        // Failure arrives here as a null bitmap. The spinner is hidden either way and loaded takes
        // the outcome, e.g. false after onBitmapFailed.
        boolean fault = bitmap == null;
        progressBar.setVisibility(GONE);
        if (fault) {
            errorView.setVisibility(VISIBLE);
        } else {
            ImageHelper.animateShow(photoView, 150);
            photoView.setImageBitmap(bitmap);
            photoView.setVisibility(VISIBLE);
        }
        loaded = !fault;
        if (listener != null) {
            listener.onImageLoaded(imageUrl, loaded);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        showBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        showBitmap(null);
    }

    /**
     * Nothing to prepare: init() already left the spinner visible and the image hidden.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public interface LoadListener {
        void onImageLoaded(String imageUrl, boolean success);
    }

}
