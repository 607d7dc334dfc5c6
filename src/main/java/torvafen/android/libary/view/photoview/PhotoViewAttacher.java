/*
 * Gives an ImageView zoom and pan by taking over its touch events and its image matrix. Three
 * matrices work together: baseMatrix fits the drawable centred in the content area, suppMatrix
 * holds the user's zoom and pan, and drawMatrix is their product, which apply pushes to the view.
 * Touch events feed a ScaleGestureDetector for pinch and a GestureDetector for taps, double taps
 * and drags. Each gesture edits suppMatrix and calls apply, which either resets it at base scale
 * or pulls the image back into bounds.
 */
package torvafen.android.libary.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给ImageView加上缩放: 双指缩放, 双击在原大与2倍间切换, 放大后可拖动; 单击交给OnViewTapListener
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    public static final float MIN_SCALE = 1f;
    public static final float MID_SCALE = 2f;
    public static final float MAX_SCALE = 4f;

    public interface OnViewTapListener {
        void onViewTap(View view);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer for reading suppMatrix in getScale.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        // The MATRIX scale type is needed for the view to draw with setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x a double tap goes to 2x, otherwise back to 1x. From 1.5 the factor is 2
                // / 1.5; from 3 it is 1 / 3.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At base scale dragging does nothing, since apply would reset the translation
                // anyway.
                if (getScale() > MIN_SCALE) {
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /** 当前放大倍数, 1为适应视图 */
    public float getScale() {
        suppMatrix.getValues(values);
        // Reads only the x scale, so 1 means fitted by baseMatrix. This is enough because every
        // postScale here uses equal x and y factors.
        return values[Matrix.MSCALE_X];
    }

    /** 在(focusX, focusY)处放大factor倍, 结果限制在MIN_SCALE与MAX_SCALE之间 */
    public void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the resulting scale, not the factor. At 3x a factor of 2 gives min(4, 6) = 4, so
        // the matrix is scaled by 4 / 3.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        apply();
    }

    /** 图片换了或视图大小变了: 重新适应视图并回到原大 */
    public void update() {
        Drawable d = imageView.getDrawable();
        // Both matrices restart, so any zoom is lost when the image or the view size changes.
        baseMatrix.reset();
        suppMatrix.reset();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // With no drawable, an empty content area, or an image without intrinsic size, baseMatrix
        // stays identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        // At or below 1x the pan is dropped too, so the fitted image returns centred.
        if (getScale() <= MIN_SCALE) {
            suppMatrix.reset();
        } else {
            checkBounds();
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /** 放大后把图片限制在视图内: 比视图小的方向居中, 否则边缘不留空白 */
    private void checkBounds() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // drawMatrix is used as scratch here; apply rebuilds it right after.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        float vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float deltaX = 0, deltaY = 0;
        // Example with a 100px wide content area: an image 60px wide at left 10 moves by 20 - 10 =
        // 10 to sit centred. One 200px wide at left 15 moves by -15 to close the gap.
        if (rect.width() <= vw) {
            deltaX = (vw - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < vw) {
            deltaX = vw - rect.right;
        }
        if (rect.height() <= vh) {
            deltaY = (vh - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < vh) {
            deltaY = vh - rect.bottom;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event. Returning true consumes it, so the view's own touch
        // handling does not run.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
