/*
 * Custom view that draws a faint full ring, a white arc and two centred lines of text. The arc
 * starts at the top and runs clockwise, sweeping progress percent of 360 degrees. Setters clamp
 * progress or turn null text into empty text, then call invalidate. onDraw derives all geometry
 * from the current size, so nothing needs recomputing on resize.
 */
package torvafen.android.libary.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度(0-100), 中间显示标题和副标题
 */
public class CircularProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private String title = "";
    private String subTitle = "";

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Both rings use a 4dp stroke; onDraw reads this width to keep the stroke inside the view.
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(18 * density);
        subTitlePaint.setColor(Color.LTGRAY);
        subTitlePaint.setTextAlign(Paint.Align.CENTER);
        subTitlePaint.setTextSize(12 * density);
    }

    /** 0-100, 超出范围取边界值 */
    public void setProgress(int progress) {
        // Example: 150 stores 100, and -5 stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setBarTitle(String title) {
        // Null becomes empty so drawText always gets a string.
        this.title = title == null ? "" : title;
        invalidate();
    }

    public void setBarSubTitle(String subTitle) {
        this.subTitle = subTitle == null ? "" : subTitle;
        invalidate();
    }

    public String getBarTitle() {
        return title;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // The stroke is centred on the arc path, so shrinking the square by one stroke width keeps
        // it in view. A 100 by 80 view with an 8px stroke gives a 72px square at left 14, top 4.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // -90 starts at the top; progress 25 sweeps 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The title's baseline sits at the vertical centre, and the subtitle's baseline 1.5 text
        // sizes lower.
        canvas.drawText(title, cx, cy, titlePaint);
        canvas.drawText(subTitle, cx, cy + subTitlePaint.getTextSize() * 1.5f, subTitlePaint);
    }
}
