/*
 * ImageView that, once it has a drawable, sets its height to 6/16 of the width spec's size and
 * ignores the height spec. For example, width 1080 gives 1080 / 16 = 67, times 6 = 402, because
 * the division truncates first.
 */
package torvafen.android.libary.view.imagepreview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Resiza16x6ImageView extends ImageView {

    public Resiza16x6ImageView(Context context) {
        super(context);
    }

    public Resiza16x6ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width / 16 * 6;
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
