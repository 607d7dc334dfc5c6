/*
 * Adapts a PhotoViewAttacher tap callback into a View.OnClickListener call, passing the container
 * instead of the view that was tapped.
 */
package torvafen.android.libary.view.imagepreview;

import android.view.View;

import torvafen.android.libary.view.photoview.PhotoViewAttacher;

/**
 * 把PhotoView上的单击当作对ImageContainer的点击
 */
final class ViewTapForwarder implements PhotoViewAttacher.OnViewTapListener {
    private final ImageContainer container;
    private final View.OnClickListener listener;

    ViewTapForwarder(ImageContainer container, View.OnClickListener listener) {
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onViewTap(View view) {
        // With a null listener taps do nothing, and the view argument is never used.
        if (listener != null) {
            listener.onClick(container);
        }
    }
}
