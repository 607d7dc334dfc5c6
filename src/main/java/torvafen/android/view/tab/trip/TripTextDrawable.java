/*
 * Draws a piece of text as a Drawable styled from the current theme's textAppearance. The
 * constructor reads size, typeface, style and colour from that appearance, applies them to a
 * TextPaint and, when size or typeface change, rebuilds a StaticLayout whose width and height
 * become textBounds. Those bounds give the intrinsic size until new bounds replace them, and draw
 * paints the layout, or the text along textPath when one is set, at the bounds' top-left corner.
 * Colour follows the drawable state through the ColorStateList.
 */
package torvafen.android.view.tab.trip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * 按主题 textAppearance 绘制文本的 Drawable
 */
public final class TripTextDrawable extends Drawable {
    /**
     * Theme attribute whose resource id names the text appearance style to read.
     */
    private final static int[] textAppearanceAttrs = new int[]{
            android.R.attr.textAppearance
    };
    /**
     * Order matters: the indices returned from obtainStyledAttributes are positions in this array,
     * which the switch below matches as 0 to 3.
     */
    private final static int[] textAttrs = new int[]{
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor
    };
    private Path textPath;
    private TextPaint paint;

    private ColorStateList textColors;

    private Rect textBounds;

    public TripTextDrawable(Context context) {
        text = "";
        alignment = Layout.Alignment.ALIGN_NORMAL;

        resources = context.getResources();

        textBounds = new Rect();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = resources.getDisplayMetrics().density;
        paint.setDither(true);
        // Defaults used when the appearance lacks an entry: size 15 px, and -1 meaning no typeface
        // or style requested.
        int textSize = 15;
        int typefaceIndex = -1;
        int styleIndex = -1;
        ColorStateList textColor = null;

        TypedArray appearance = null;
        TypedArray themeArray = context.getTheme().obtainStyledAttributes(textAppearanceAttrs);
        // -1 means the theme sets no textAppearance, and then the defaults stay.
        int ap = themeArray.getResourceId(0, -1);
        themeArray.recycle();
        if (ap != -1) {
            appearance = context.obtainStyledAttributes(ap, textAttrs);
        }

        if (appearance != null) {
            // getIndexCount covers only the attributes the style defines, so undefined ones keep
            // their defaults.
            int n = appearance.getIndexCount();
            for (int i = 0; i < n; ++i) {
                int attr = appearance.getIndex(i);

                switch (attr) {
                    case 0:
                        textSize = appearance.getDimensionPixelSize(attr, textSize);
                        break;

                    case 1:
                        typefaceIndex = appearance.getInt(attr, typefaceIndex);
                        break;

                    case 2:
                        styleIndex = appearance.getInt(attr, styleIndex);
                        break;

                    case 3:
                        textColor = appearance.getColorStateList(attr);
                        break;
                    default:
                        break;
                }
            }
            appearance.recycle();
        }

        // Without a colour in the appearance the text is drawn black in every state.
        if (textColor == null) {
            textColor = ColorStateList.valueOf(Color.BLACK);
        }
        this.textColors = textColor;

        updateColorForState(this.getState());

        // The layout is rebuilt only when the size differs from the paint's current one; text is
        // still the empty string here, so the rebuilt layout has zero width.
        if (textSize != paint.getTextSize()) {
            paint.setTextSize(textSize);
            rebuildLayout();
        }

        Typeface tf = null;
        // Values follow the android:typeface enum; 0 or any other value leaves tf null, the
        // default font.
        switch (typefaceIndex) {

            case 1: // sans
                tf = Typeface.SANS_SERIF;
                break;

            case 2: // serif
                tf = Typeface.SERIF;
                break;

            case 3: // monospace
                tf = Typeface.MONOSPACE;
                break;
            default:
                break;
        }

        // styleIndex holds the textStyle flags, 1 bold, 2 italic, 3 both; the matching font
        // variant is looked up first.
        if (styleIndex > 0) {
            if (tf == null) {
                tf = Typeface.defaultFromStyle(styleIndex);
            } else {
                tf = Typeface.create(tf, styleIndex);
            }

            setTypeface(tf);
            // now compute what (if any) algorithmic styling is needed
            int typefaceStyle = tf != null ? tf.getStyle() : 0;
            int need = styleIndex & ~typefaceStyle;
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(tf);
        }
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        textBounds.set(bounds);
    }

    @Override
    public final boolean isStateful() {
        return textColors.isStateful();
    }

    @Override
    protected final boolean onStateChange(int[] stateSet) {
        return updateColorForState(stateSet);
    }

    @Override
    public final int getIntrinsicHeight() {
        // With empty bounds the size is -1, meaning none; otherwise it is the rebuilt layout size
        // or the last bounds set.
        return textBounds.isEmpty() ? -1 : textBounds.bottom - textBounds.top;
    }

    @Override
    public final int getIntrinsicWidth() {
        return textBounds.isEmpty() ? -1 : textBounds.right - textBounds.left;
    }

    private boolean updateColorForState(int[] stateSet) {
        boolean modify = false;
        // States missing from the list fall back to opaque white.
        int color = this.textColors.getColorForState(stateSet, 0xffffffff);

        // The return value tells the framework whether a redraw is needed, so it is true only when
        // the colour really changed.
        if (paint.getColor() != color) {
            paint.setColor(color);
            modify = true;
        }
        return modify;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();

        int saveCount = canvas.save();
        // Translating lets the layout and path draw in local coordinates starting at the bounds'
        // top-left.
        canvas.translate(bounds.left, bounds.top);

        if (textPath == null) {
            layout.draw(canvas);
        } else {
            canvas.drawTextOnPath(text.toString(), textPath, 0.0f, 0.0f, paint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public final int getOpacity() {
        // Reported translucent, since text leaves most of the bounds transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        if (paint.getColorFilter() != cf) {
            paint.setColorFilter(cf);
        }
    }

    private Resources resources;
    private StaticLayout layout;
    private CharSequence text;
    private Layout.Alignment alignment;

    /**
     * Comparing by reference avoids a layout rebuild when the same Typeface object is set again.
     */
    private void setTypeface(Typeface tf) {
        if (paint.getTypeface() != tf) {
            paint.setTypeface(tf);
            rebuildLayout();
        }
    }

    private void rebuildLayout() {
        // With a path the text is drawn along it and no layout or intrinsic size exists; otherwise
        // the text is laid out at its natural width rounded up, for example 42.3 px becomes 43.
        if (textPath != null) {
            layout = null;
            textBounds.setEmpty();
        } else {
            double w = Math.ceil(Layout.getDesiredWidth(text, paint));
            layout = new StaticLayout(text, paint, (int) w, alignment, 1.0f, 0.0f, false);
            textBounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }
        // Requests a redraw through the drawable's callback.
        invalidateSelf();
    }
}
