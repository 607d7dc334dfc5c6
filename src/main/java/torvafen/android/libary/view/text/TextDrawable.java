/*
 * Draws one string as a drawable in 15sp black anti-aliased text, sized to the string's bounds and
 * the font's full line height. The font metrics are read once and reused for the height and the
 * baseline.
 */
package torvafen.android.libary.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class TextDrawable extends Drawable {

    final Paint textPaint = new Paint();

    final Context context;

    private final Rect textBounds = new Rect();

    private final String text;

    private Paint.FontMetricsInt fontMetrics;

    public TextDrawable(Context context, String text) {
        this.context = context;
        this.text = text;
        textPaint.setColor(0xFF000000);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                this.context.getResources().getDisplayMetrics()));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // Right alignment makes draw's x coordinate the end of the text rather than its start.
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    public final void draw(Canvas canvas) {
        int h = getIntrinsicHeight();
        float margion = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        // Because the alignment is RIGHT, the text ends at 5dp plus its width and so starts about
        // 5dp in. A baseline at height minus descent puts the descenders at the bottom edge.
        canvas.drawText(text, margion + getIntrinsicWidth(), h - getFontMetrics().descent, textPaint);
    }

    @Override
    public final int getIntrinsicWidth() {
        // These are tight ink bounds, recomputed on every call, so they can be narrower than the
        // advance width of the string.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width();
    }

    @Override
    public final int getIntrinsicHeight() {
        // bottom minus top covers the font's largest ascent and descent, not only this string's
        // glyphs.
        return getFontMetrics().bottom - getFontMetrics().top;
    }

    @Override
    public final void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private Paint.FontMetricsInt getFontMetrics() {

        // The metrics are cached on the first call, so changing textPaint's size afterwards leaves
        // the height and baseline at the old values.
        if (fontMetrics == null) {
            fontMetrics = textPaint.getFontMetricsInt();
        }
        return fontMetrics;
    }
}
