/*
 * Draws a bar under the tab row that tracks the pager while it is dragged. onPageScrolled stores
 * the pager's position and fraction and asks for a redraw, and dispatchDraw then paints the bar
 * after the tabs. The bar's edges are blended between the current tab and the next one in
 * tabLayout, which comes from TabPageIndicator.
 */
package torvafen.android.view.tab.trip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import torvafen.android.activity.R;
import torvafen.android.view.tab.TabPageIndicator;

/**
 * Category tabs with a line under the current one that follows the pager while it is dragged.
 */
public class CategoryTabStrip extends TabPageIndicator {
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2 dp turned into pixels and truncated: density 1.5 gives 3 px, and 2.75 gives 5 (5.5 cut
     * down).
     */
    private final int indicatorHeight;
    /**
     * These hold the last values the pager reported: the index of the left page and how far, from
     * 0 toward 1, it has moved to the next one.
     */
    private int scrollPosition;
    private float scrollOffset;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(getResources().getColor(R.color.main_color));
        setWillNotDraw(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Draws nothing when there are no tabs yet, or when the stored position lies past the last
        // tab, so getChildAt never returns null here.
        if (tabLayout.getChildCount() == 0 || scrollPosition >= tabLayout.getChildCount()) {
            return;
        }
        View current = tabLayout.getChildAt(scrollPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Blends only while the page is partly moved and a next tab exists, so the last tab keeps
        // its own edges. For example, current 0..100, next 100..260 and offset 0.25 give left 25
        // and right 140.
        if (scrollOffset > 0f && scrollPosition < tabLayout.getChildCount() - 1) {
            View next = tabLayout.getChildAt(scrollPosition + 1);
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // The bar fills the bottom indicatorHeight pixels of the strip's height.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
