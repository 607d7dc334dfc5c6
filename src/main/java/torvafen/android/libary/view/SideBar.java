/*
 * Draws a vertical index strip of the letters A to Z plus # and reports which letter the finger is
 * over. The view's height is split into equal cells, one per entry in LETTERS. indexAt maps a
 * touch position to a cell, and onDraw highlights the cell stored in choose. Callbacks and the
 * optional preview TextView are updated only when the cell changes. Lifting or cancelling the
 * touch clears the highlight and hides the preview.
 */
package torvafen.android.libary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条, 触摸时回调所在字母, 并在setTextView给的视图中显示
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /** 各页面只实现其中一个方法 */
    public interface OnTouchingLetterChangedListener {
        /**
         * Both callbacks have empty defaults and both are called on each change, so a listener
         * overrides only the one it needs.
         */
        default void onTouchingLetterChanged(String letter) {
        }

        default void onLetterChanged(String letter) {
        }
    }

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index into LETTERS of the cell being touched, or -1 when no touch is active.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** y处的字母下标 */
    int indexAt(float y) {
        // With 27 entries and a view 540px tall, each cell is 20px high. At y=45 the index is
        // 45/540*27 = 2.25, truncated to 2, which is C. Touches above or below the view are
        // clamped to the first or last entry.
        int index = (int) (y / getHeight() * LETTERS.length);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xFF) : Color.GRAY);
            // Each letter is centred horizontally, with its baseline three quarters of the way
            // down its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        int index = indexAt(event.getY());
        // When a MOVE stays in the same cell, the callbacks and the redraw are skipped, so
        // listeners see each letter once per pass over it.
        if (index != choose) {
            choose = index;
            String letter = LETTERS[index];
            if (listener != null) {
                listener.onTouchingLetterChanged(letter);
                listener.onLetterChanged(letter);
            }
            if (textView != null) {
                textView.setText(letter);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        return true;
    }
}
