// Stand-in for ProgressWheel (com.todddavies.components.progressbar, not served by any
// registry): a ring that fills with progress (0 to 360 degrees), or spins while isSpinning.
package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Layout attributes go only to View. The rim colour, the white bar and the 4 dp stroke are fixed
 * here, and no text is drawn, whereas the library takes colours, widths and centre text from its
 * own XML attributes.
 */
public class ProgressWheel extends View {
    private static final int SPIN_STEP = 10;
    private static final int SPIN_ARC = 90;

    public boolean isSpinning;
    public int progress;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 4 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(0x33ffffff);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(Color.WHITE);
    }

    /** Degrees of the ring to fill, 0 to 360; stops spinning. */
    public void setProgress(int degrees) {
        isSpinning = false;
        progress = degrees;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = rimPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(oval, 360, 360, false, rimPaint);
        if (isSpinning) {
            canvas.drawArc(oval, progress - 90, SPIN_ARC, false, barPaint);
            progress = (progress + SPIN_STEP) % 360;
            postInvalidateDelayed(16);
        } else {
            canvas.drawArc(oval, -90, progress, false, barPaint);
        }
    }
}
