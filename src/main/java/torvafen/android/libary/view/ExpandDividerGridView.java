/*
 * Extends the full-height grid by drawing light gray lines between the cells. The lines are drawn
 * after the children, so they sit on top of them.
 */
package torvafen.android.libary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 撑开全部高度的GridView, 格子之间画1像素的分隔线
 */
public class ExpandDividerGridView extends ExpandGridView {
    private final Paint dividerPaint = new Paint();

    public ExpandDividerGridView(Context context) {
        this(context, null);
    }

    public ExpandDividerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerPaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        dividerPaint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // Drawing is skipped while the column count is not positive, which also keeps the modulo
        // below from dividing by zero.
        if (columns <= 0) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            // 右边线, 每行最后一格不画
            if ((i + 1) % columns != 0) {
                // With 3 columns, cells 2 and 5 get no right-hand line.
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), dividerPaint);
            }
            // 底边线, 最后一行不画
            if (i + columns < count) {
                // With 3 columns and 7 cells, cells 0 to 3 get a bottom line. Cells 4 and 5 do
                // not, because no cell lies under them.
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), dividerPaint);
            }
        }
    }
}
