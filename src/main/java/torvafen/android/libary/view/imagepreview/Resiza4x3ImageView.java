/*
 * An ImageView that, once it holds a drawable, takes its width from the spec and sets its height
 * to three quarters of that width.
 */
package torvafen.android.libary.view.imagepreview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高为宽的3/4的图片视图
 */
public class Resiza4x3ImageView extends ImageView {

    public Resiza4x3ImageView(Context context) {
        super(context);
    }

    public Resiza4x3ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The division happens first: width 1080 gives 270*3 = 810, and width 1001 gives 250*3
            // = 750, losing a few pixels.
            setMeasuredDimension(width, width / 4 * 3);
        } else {
            // Without a drawable, the normal ImageView measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
