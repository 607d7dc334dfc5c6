/*
 * An EditText that swaps its left compound drawable between a normal and a focused image read from
 * XML attributes, keeping the top, right and bottom drawables as they are. It acts only when built
 * with attributes that set both images. Otherwise no listener is registered and the view behaves
 * as a plain EditText.
 */
package torvafen.android.libary.view.text;


import torvafen.android.libary.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class FocusDrawableEditText extends EditText implements View.OnFocusChangeListener {
    private Drawable normalDrawable;
    private Drawable focusedDrawable;

    public FocusDrawableEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FocusDrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * The normal image is applied at once, before any focus change. The typed array is recycled
     * whether or not both images were found.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FocusDrawableEditText);
            normalDrawable = ta.getDrawable(R.styleable.FocusDrawableEditText_fe_normal);
            focusedDrawable = ta.getDrawable(R.styleable.FocusDrawableEditText_fe_focused);
            if (normalDrawable != null && focusedDrawable != null) {
                this.setOnFocusChangeListener(this);
                Drawable[] drawables = getCompoundDrawables();
                this.setCompoundDrawablesWithIntrinsicBounds(normalDrawable, drawables[1], drawables[2], drawables[3]);
            }
            ta.recycle();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both images must exist, as checked at setup; with either one missing, the drawables are
        // left untouched.
        if (normalDrawable == null || focusedDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        this.setCompoundDrawablesWithIntrinsicBounds(hasFocus ? focusedDrawable : normalDrawable,
                drawables[1], drawables[2], drawables[3]);
    }
}
