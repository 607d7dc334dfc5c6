/*
 * Draws a ring-shaped progress indicator on a 300-degree arc that leaves a 60-degree gap at the
 * bottom. It can also draw tick marks at both ends of the track and a bitmap thumb at the current
 * end of the progress. The constructor reads styled attributes through the public setters.
 * onMeasure turns the view size and gravity into a radius, a canvas translation and the thumb's
 * resting point, and onDraw rotates the canvas around that centre to place the ticks and the
 * thumb. Setters rebuild paints and request a redraw, and progress, colours and visibility flags
 * go through the saved-state bundle.
 */
package torvafen.android.libary.view;


import torvafen.android.libary.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
public class HoloCircularProgressBar extends View {
    @SuppressWarnings("unused")
    private static final String TAG = HoloCircularProgressBar.class
            .getSimpleName();

    /**
     * Filled in around the thumb during each draw, in canvas space after the translation and
     * rotation.
     */
    private final RectF thumbBounds = new RectF();

    /**
     * Square centred on the origin with a side of twice the radius; it can be centred on the
     * origin because onDraw first translates the canvas to the ring's centre.
     */
    private final RectF circleBounds = new RectF();

    private int progressBackgroundColor;

    private int progressColor;

    /**
     * Fraction of the 300-degree track; setProgress takes the remainder of values above 1.
     */
    private float progress = 0.3f;

    /**
     * Set when setProgress got a value above 1; onDraw then fills the whole track and skips the
     * background arc.
     */
    private boolean overflowing = false;

    private float markerProgress = 0f;

    private boolean markerEnabled = false;

    private boolean thumbEnabled = true;

    private Paint progressPaint;

    private Paint markerPaint;

    private Paint markerBackgroundPaint;

    private Paint thumbPaint = new Paint();

    private Paint backgroundPaint = new Paint();

    private int strokeWidth = 4;

    /**
     * Point on the ring at angle 0, that is (radius, 0); onDraw rotates the canvas instead of
     * moving this point to place the ticks and the thumb.
     */
    private float thumbPosX;

    private float thumbPosY;

    /**
     * Gravity flags that decide where the square ring sits when the measured area is not square.
     */
    private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

    private int horizontalOffset = 0;

    private int verticalOffset = 0;

    private float radius;

    private float translateY;

    private float translateX;

    private int thumbSize = 20;

    /**
     * True until the constructor finishes, so setProgress calls made while reading attributes skip
     * invalidate().
     */
    private boolean initializing = true;

    public HoloCircularProgressBar(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.HoloCircularProgressBar, defStyle, 0);

        if (typedArray != null) {
            try {
                setProgressColor(typedArray.getColor(
                        (R.styleable.HoloCircularProgressBar_progress_color),
                        0xff00ffff));
                setProgressBackgroundColor(typedArray
                        .getColor(
                                (R.styleable.HoloCircularProgressBar_progress_background_color),
                                0xff00ff00));
                setProgress(typedArray.getFloat(
                        (R.styleable.HoloCircularProgressBar_progress), 0f));
                setMarkerProgress(typedArray
                        .getFloat(
                                (R.styleable.HoloCircularProgressBar_marker_progress),
                                0f));
                setWheelSize((int) typedArray
                        .getDimension(
                                (R.styleable.HoloCircularProgressBar_stroke_width),
                                10f));
                setThumbEnabled(typedArray
                        .getBoolean(
                                (R.styleable.HoloCircularProgressBar_thumb_visible),
                                true));
                setMarkerEnabled(typedArray
                        .getBoolean(
                                (R.styleable.HoloCircularProgressBar_marker_visible),
                                true));
                // Gravity is only consulted in computeGravityOffsets during onMeasure, so storing
                // the value here is enough.
                gravity = typedArray
                        .getInt((R.styleable.HoloCircularProgressBar_android_gravity),
                                gravity);
            } finally {
                // The TypedArray goes back to its pool in finally, even when a setter throws.
                typedArray.recycle();
            }
        }
        // Derived once from the stroke width read above (the default 10 gives 20); a later
        // setWheelSize call leaves it unchanged.
        thumbSize = strokeWidth * 2;
        initBackgroundPaint();
        initMarkerPaints();
        initProgressPaints();
        // From here on, setProgress triggers a redraw.
        initializing = false;
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        // Passes the theme attribute circularProgressBarStyle as the default style, so a theme can
        // supply these attributes for every instance.
        this(context, attrs, R.attr.circularProgressBarStyle);
    }

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to the ring centre computed in onMeasure, so all arcs and rotations
        // below turn around (0, 0).
        canvas.translate(translateX, translateY);
        float progressRotation = getCurrentRotation();

        // Angle 0 is the 3 o'clock position and positive angles run clockwise. The background
        // starts at -300 (the same as 60, lower right) and sweeps 300 degrees counter-clockwise to
        // 120, which leaves the bottom 60 degrees open.
        if (!overflowing) {
            canvas.drawArc(circleBounds, -(360 - 60), -(360 - 60),
                    false, backgroundPaint);
        }

        // Progress starts at -240 (the same as 120, lower left) and sweeps clockwise. At progress
        // 0.5 the sweep is 150 and ends at 270, straight up; an overflowing value always draws the
        // full 300 degrees.
        canvas.drawArc(circleBounds, -(360 - 120), overflowing ? (360 - 60)
                : progressRotation, false, progressPaint);

        if (markerEnabled) {
            // Each save/restore pair undoes its rotation, so the next rotation starts from the
            // translated origin instead of adding up.
            canvas.save();
            // Rotating by -300 puts the point (thumbPosX, thumbPosY) at the clockwise end of the
            // track. The line runs radially across the ring and is thumbSize long; thumbSize 20
            // gives a half-length of 10 through integer division.
            canvas.rotate(-(360 - 60));
            canvas.drawLine(thumbPosX + (thumbSize / 2) * 1, thumbPosY,
                    thumbPosX - (thumbSize / 2) * 1, thumbPosY,
                    markerBackgroundPaint);
            canvas.restore();

            canvas.save();
            // The same tick at the start of the progress arc (120 degrees), drawn with markerPaint
            // instead of markerBackgroundPaint.
            canvas.rotate(-(360 - 120));
            canvas.drawLine(thumbPosX + (thumbSize / 2) * 1, thumbPosY,
                    thumbPosX - (thumbSize / 2) * 1, thumbPosY, markerPaint);
            canvas.restore();
        }

        if (thumbEnabled) {
            canvas.save();
            // Rotates to 120 plus the progress sweep, the end of the progress arc, so the thumb
            // follows progress; progress 1 gives 420, the same as 60.
            canvas.rotate(-(360 - 120) + progressRotation);
            thumbBounds.left = thumbPosX - thumbSize;
            thumbBounds.right = thumbPosX + thumbSize;
            thumbBounds.top = thumbPosY - thumbSize;
            thumbBounds.bottom = thumbPosY + thumbSize;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_holo);
            // The bitmap is centred on the thumb point, and its width is used for both the x and
            // the y offset.
            canvas.drawBitmap(bitmap, thumbPosX - (bitmap.getWidth() / 2),
                    thumbPosY - (bitmap.getWidth() / 2), thumbPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for AT_MOST and EXACTLY, and the padded minimum size
        // for UNSPECIFIED.
        int height = getDefaultSize(getSuggestedMinimumHeight()
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth()
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);

        // A spec value of 0 is UNSPECIFIED mode with size 0. In that case no gravity offset is
        // applied, and when the width spec is 0 the height is used as the side.
        if (heightMeasureSpec == 0) {
            computeGravityOffsets(0, 0);
        } else if (widthMeasureSpec == 0) {
            computeGravityOffsets(0, 0);
            width = height;
        } else {
            // The ring needs a square, so the shorter side wins and the leftover of the longer
            // side goes to gravity. For example, 300 by 200 gives a side of 200 and a horizontal
            // leftover of 100, or 50 when centred.
            int min = Math.min(width, height);
            computeGravityOffsets(width - min, height - min);
            width = min;
        }

        setMeasuredDimension(width, width);

        // Half the side, used both as the ring centre and as the upper bound for the radius.
        float min = (width) * 0.5f;

        // The radius leaves room for the widest thing drawn on the rim: the thumb, else the ticks,
        // else half the stroke, plus half a pixel. For example, a side of 200 with thumbSize 20
        // gives 100 - 16.67 - 0.5 = 82.83.
        radius = min
                - (thumbEnabled ? thumbSize * 0.8333333f
                : (markerEnabled ? strokeWidth * (1.4f) : strokeWidth / 2.0f))
                - 0.5f;

        circleBounds.set(-radius, -radius, radius, radius);

        // Angle 0, so this is (radius, 0); the thumb and the ticks are positioned only by rotating
        // the canvas around the centre.
        thumbPosX = (float) (radius * Math.cos(Math.toRadians(0)));
        thumbPosY = (float) (radius * Math.sin(Math.toRadians(0)));

        // Centre of the ring inside the view, shifted by the gravity offsets.
        translateX = min + horizontalOffset;
        translateY = min + verticalOffset;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle, as produced by onSaveInstanceState, is unpacked; any other state goes
        // straight to the superclass.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            setProgress(bundle.getFloat("progress"));
            // setMarkerProgress also turns the marker on. The saved visibility is applied
            // afterwards to markerEnabled, so that assignment must stay after this call.
            setMarkerProgress(bundle.getFloat("marker_progress"));
            final int progressColor = bundle.getInt("progress_color");
            // Paints are rebuilt only when the restored colour differs from the current one.
            if (progressColor != this.progressColor) {
                this.progressColor = progressColor;
                initProgressPaints();
            }
            final int progressBackgroundColor = bundle
                    .getInt("progress_background_color");
            if (progressBackgroundColor != this.progressBackgroundColor) {
                this.progressBackgroundColor = progressBackgroundColor;
                initBackgroundPaint();
            }
            thumbEnabled = bundle.getBoolean("thumb_visible");
            markerEnabled = bundle.getBoolean("marker_visible");
            // The superclass state was wrapped under saved_state and has to be unwrapped before it
            // is passed on.
            super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state together with this view's fields; the keys must match the
        // ones read in onRestoreInstanceState.
        Parcelable superState = super.onSaveInstanceState();
        final Bundle state = new Bundle();
        state.putParcelable("saved_state", superState);
        state.putFloat("progress", progress);
        state.putFloat("marker_progress", markerProgress);
        state.putInt("progress_color", progressColor);
        state.putInt("progress_background_color", progressBackgroundColor);
        state.putBoolean("thumb_visible", thumbEnabled);
        state.putBoolean("marker_visible", markerEnabled);
        return state;
    }

    /**
     * @return the width of the ring
     */
    public int getCircleStrokeWidth() {
        return strokeWidth;
    }

    public float getMarkerProgress() {
        return markerProgress;
    }

    /**
     * @return float between 0 and 1
     */
    public float getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setMarkerEnabled(boolean enabled) {
        markerEnabled = enabled;
    }

    /**
     * @param progress float between 0 and 1
     */
    public void setMarkerProgress(float progress) {
        // Setting a marker value also makes the marker visible, even after an earlier
        // setMarkerEnabled(false).
        markerEnabled = true;
        markerProgress = progress;
    }

    /**
     * @param progress float between 0 and 1
     */
    public void setProgress(float progress) {
        // Passing the current value returns early without a redraw.
        if (progress == this.progress)
            return;

        // Exactly 1 is kept as full progress. Above 1 the remainder is stored and overflowing is
        // set, so 1.25 stores 0.25 with overflowing true. Below 1 the remainder leaves values from
        // 0 to 1 unchanged and keeps the sign of negative values.
        if (progress == 1) {
            overflowing = false;
            this.progress = 1;
        } else if (progress >= 1) {
            overflowing = true;
            this.progress = progress % 1.0f;
        } else {
            overflowing = false;
            this.progress = progress % 1.0f;
        }
        if (!initializing) {
            invalidate();
        }
    }

    public void setProgressBackgroundColor(int color) {
        // Both the marker paints and the background paint are rebuilt.
        progressBackgroundColor = color;
        initMarkerPaints();
        initBackgroundPaint();
    }

    /**
     * Set the progress color to display on the ring
     *
     * @param color -
     */
    public void setProgressColor(int color) {
        progressColor = color;
        initProgressPaints();
    }

    /**
     * Toggle whether or not the thumb is visible
     *
     * @param visible -
     */
    public void setThumbEnabled(boolean visible) {
        thumbEnabled = visible;
    }

    /**
     * Set the width of the ring
     *
     * @param width -
     */
    public void setWheelSize(int width) {
        // The new width reaches only thumbPaint; the arc and tick paints are rebuilt with a fixed
        // stroke width of 2.
        strokeWidth = width;
        initBackgroundPaint();
        initMarkerPaints();
        initProgressPaints();
    }

    @SuppressLint("NewApi")
    private void computeGravityOffsets(int width, int height) {
        int finalGravity = gravity;
        // From API 17, relative START and END flags are resolved against the view's layout
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finalGravity = Gravity.getAbsoluteGravity(gravity,
                    getLayoutDirection());
        }

        // width and height here are the leftover space, not the view size: LEFT or TOP gives 0,
        // RIGHT or BOTTOM gives all of it, and anything else gives half.
        switch (finalGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                horizontalOffset = (0);
                break;
            case Gravity.RIGHT:
                horizontalOffset = (width);
                break;
            case Gravity.CENTER_HORIZONTAL:
            default:
                horizontalOffset = (width / 2);
                break;
        }

        switch (finalGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                verticalOffset = (0);
                break;
            case Gravity.BOTTOM:
                verticalOffset = (height);
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                verticalOffset = (height / 2);
                break;
        }
    }

    private float getCurrentRotation() {
        // The track spans 300 degrees, so progress 1 maps to 300 and 0.25 maps to 75.
        return 300f * progress;
    }

    private void initMarkerPaints() {
        // Each init method replaces the Paint objects outright and invalidates; onDraw reads the
        // fields on every draw, so the new paints show on the next frame.
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(Color.parseColor("#ffffff"));
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2);

        markerBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerBackgroundPaint.setColor(Color.parseColor("#55ffffff"));
        markerBackgroundPaint.setStyle(Paint.Style.STROKE);
        markerBackgroundPaint.setStrokeWidth(2);
        invalidate();
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#55ffffff"));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(2);
        invalidate();
    }

    private void initProgressPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#ffffff"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.parseColor("#ffffff"));
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The thumb paint is the only paint whose stroke width follows strokeWidth.
        thumbPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }
}
