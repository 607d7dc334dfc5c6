/*
 * ImageView that, once it has a drawable, sets its height to 9/10 of the width spec's size and
 * ignores the height spec. For example, width 1085 gives 1085 / 10 = 108, times 9 = 972. Without a
 * drawable it measures normally.
 */
package torvafen.android.libary.view.imagepreview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Resize10x9ImageView extends ImageView {

    public Resize10x9ImageView(Context context) {
        super(context);
    }

    public Resize10x9ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width / 10 * 9;
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
