/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * pass the right edge. onMeasure gives each child 10/5 padding, measures it without constraints
 * and counts rows to size the group. onLayout repeats the same wrapping with 10-pixel gaps and
 * positions each child. Each row is one child height plus 10 tall, using the height of the child
 * being placed.
 */
package torvafen.android.libary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述：自适应流式布局TextView
 */
public class WordWrapView extends ViewGroup {

    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int rightSide = r - l;
        // Running right edge of the current row, starting with a 10-pixel left margin.
        int itemWidth = 10;
        int lineNum = 1;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();
            final int eachHeight = height + 10;
            itemWidth += width + 10;
            // For example, with a width of 320 and children 100 wide, the edges run 120 and 230
            // and the third child would reach 340. So it starts row 2 with an edge of 110 and sits
            // at x 10 to 110.
            if (itemWidth > rightSide) {
                lineNum += 1;
                itemWidth = width + 10;
            }
            // Rows are eachHeight apart; with children 40 high, row 1 spans y 10 to 50 and row 2
            // spans y 60 to 100.
            final int tempHeight = lineNum * (eachHeight);
            if (i == 0) {
                // A first child wider than the row is placed at x 0 at the top, and the next child
                // starts again at the left margin on row 2.
                if (itemWidth > rightSide) {
                    child.layout(itemWidth - width - 10,
                            10,
                            itemWidth - 10,
                            height + 10);
                    // 换行
                    itemWidth = 10;
                } else {
                    child.layout(itemWidth - width - 10,
                            tempHeight - height,
                            itemWidth - 10,
                            tempHeight);
                }

            } else {
                child.layout(itemWidth - width,
                        tempHeight - height,
                        itemWidth,
                        tempHeight);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured width is the spec size minus 10 on each side.
        int availW = MeasureSpec.getSize(widthMeasureSpec) - 10 * 2;
        final int count = getChildCount();
        int lineNum = 1;
        int lineWidth = 0;
        int lineHeight = 0;
        int prevRight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The padding is reapplied on every measure pass and replaces any padding the child
            // had.
            child.setPadding(10,
                    5,
                    10,
                    5);
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            // E.g. availW 300 and children 100 wide: counting the 10 px lead margin, running widths
            // go 120, then 230, then 340, which exceeds 300, so the third child starts row 2.
            if (prevRight + 10 + (childW + 10) > availW) {
                // 换行
                lineNum += 1;
                lineWidth = childW;
            } else {
                lineWidth = prevRight + (childW + 10);
            }
            prevRight = lineWidth;
            // The height uses only the last child's height, so it matches the layout when all
            // children share one height; with no children it stays 0.
            lineHeight = lineNum * (childH + 10);
        }
        setMeasuredDimension(availW, lineHeight);
    }
}
