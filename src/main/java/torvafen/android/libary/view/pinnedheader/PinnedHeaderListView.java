/*
 * ListView that draws the current section's header over its rows at the top. Section data comes
 * from the adapter if it implements PinnedHeaderProvider; when the adapter is a
 * WrapperListAdapter, the wrapped adapter is checked instead. On each draw it finds the section of
 * the first visible data row, then reuses or fetches that section's header view and lays it out at
 * the list's width. When the next section header row comes near the top, it shifts the pinned copy
 * up by the overlap.
 */
package torvafen.android.libary.view.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 分组列表, 当前分组的标题固定在顶部, 下一组标题到来时把它顶上去
 */
public class PinnedHeaderListView extends ListView {

    /** 分组数据: PinnedHeaderAdapter与SectionedBaseAdapter实现它 */
    public interface PinnedHeaderProvider {
        int getSectionForPosition(int position);

        boolean isSectionHeader(int position);

        int getSectionViewType();

        View getSectionView(int section);
    }

    /**
     * Cached pinned view for currentSection; cleared when data changes or nothing should be
     * pinned.
     */
    private View currentHeader;
    private int currentSection = -1;
    private float headerOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private PinnedHeaderProvider provider() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedHeaderProvider ? (PinnedHeaderProvider) adapter : null;
    }

    /** 第一项可见数据在分组数据中的位置; 还在列表头部视图中时为-1 */
    int firstDataPosition() {
        // List header views come before adapter rows in the first-visible index, so they are
        // subtracted.
        return getFirstVisiblePosition() - getHeaderViewsCount();
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // Forces the next draw to fetch a fresh header view, since section contents may have
        // changed.
        currentHeader = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the pinned header on top of the rows.
        super.dispatchDraw(canvas);
        PinnedHeaderProvider provider = provider();
        int position = firstDataPosition();
        // Nothing is pinned while a list header view is at the top, when there are no rows, or
        // when the index is past the adapter's end.
        if (provider == null || position < 0 || getChildCount() == 0
                || ((ListAdapter) provider).getCount() <= position) {
            currentHeader = null;
            return;
        }
        int section = provider.getSectionForPosition(position);
        if (section != currentSection || currentHeader == null) {
            currentHeader = provider.getSectionView(section);
            currentSection = section;
        }
        if (currentHeader == null) {
            return;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // Header width is fixed to the list's content width; its height is whatever the view asks
        // for.
        currentHeader.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());
        headerOffset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int next = position + i;
            // Child i is at data position position + i, so the first section header row below the
            // top is the one that can push.
            if (next < ((ListAdapter) provider).getCount() && provider.isSectionHeader(next)) {
                View nextHeader = getChildAt(i);
                if (nextHeader.getTop() < currentHeader.getMeasuredHeight()) {
                    // Example: a 40px pinned header, with the next header row at top 25, gets
                    // offset -15 and slides up as that row rises.
                    headerOffset = nextHeader.getTop() - currentHeader.getMeasuredHeight();
                }
                break;
            }
        }
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), headerOffset);
        currentHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
