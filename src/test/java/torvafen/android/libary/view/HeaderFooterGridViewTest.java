/*
 * Checks HeaderFooterGridView. Its HeaderFooterAdapter wraps the data adapter: each header and
 * footer takes a full row, and the data is padded to a whole row, so positions map onto rows of
 * numColumns cells. The grid's onScroll also fires bottom load-more when enabled, once for each
 * list size. Each test builds a fresh three-column grid.
 */
package torvafen.android.libary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Grids with a header row, a load-more footer row and bottom load-more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeaderFooterGridViewTest {
    private Activity activity;
    private HeaderFooterGridView grid;
    /**
     * Counts onLoadMore calls in the load-more test.
     */
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new HeaderFooterGridView(activity);
        // Three columns set the row width that the position arithmetic below depends on.
        grid.setNumColumns(3);
    }

    @Test
    public void headerAndFooterEachFillARowAndDataIsPadded() {
        View header = new View(activity);
        View footer = new View(activity);
        grid.addHeaderView(header);
        grid.addFooterView(footer);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c", "d", "e"}));
        HeaderFooterGridView.HeaderFooterAdapter adapter = (HeaderFooterGridView.HeaderFooterAdapter) grid.getAdapter();
        // header row 3 + data 5 padded to 6 + footer row 3
        assertEquals(12, adapter.getCount());
        // Positions 0–2 are the header row, 3–7 are a to e, 8 is padding and 9–11 are the footer
        // row.
        assertEquals("a", adapter.getItem(3));
        assertEquals("e", adapter.getItem(7));
        assertNull(adapter.getItem(8));
        // Position 1 is a filler cell of the header row and cannot be selected.
        assertFalse(adapter.isEnabled(1));
        // The header is wrapped in a container at position 0, and the footer is wrapped at
        // position 9.
        assertSame(header, ((android.view.ViewGroup) adapter.getView(0, null, grid)).getChildAt(0));
        assertSame(footer, ((android.view.ViewGroup) adapter.getView(9, null, grid)).getChildAt(0));
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 800);
        // After layout at a width of 300, the header's container spans the whole grid, not one
        // column.
        assertEquals(300, ((View) header.getParent()).getMeasuredWidth());
        grid.removeFooterView(footer);
        // Removing the footer drops its row: 12 − 3 = 9.
        assertEquals(9, adapter.getCount());
    }

    @Test
    public void bottomLoadMoreFiresOncePerListSizeAndOnlyWhenEnabled() {
        grid.setLoadMoreListener(new HeaderFooterGridView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a"}));
        // The arguments are the first visible item, the visible count and the total. Nothing fires
        // while load-more is off.
        grid.onScroll(grid, 0, 10, 20);
        assertEquals(0, loads);
        grid.setEnableBottomLoadMore(true);
        // 0 + 10 < 20, so the end of the list has not been reached.
        grid.onScroll(grid, 0, 10, 20);
        assertEquals(0, loads);
        grid.onScroll(grid, 10, 10, 20);
        // 10 + 10 = 20 reaches the end, but the repeat with the same total of 20 does not load
        // again.
        grid.onScroll(grid, 10, 10, 20);
        assertEquals(1, loads);
        // A new total of 30 counts as a new list size, so it loads again.
        grid.onScroll(grid, 20, 10, 30);
        assertEquals(2, loads);
        grid.setEnableBottomLoadMore(false);
        grid.onScroll(grid, 30, 10, 40);
        assertEquals(2, loads);
        // LoadMoreListener is a subtype of OnLoadMoreListener.
        assertTrue(new HeaderFooterGridView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        } instanceof HeaderFooterGridView.OnLoadMoreListener);
    }
}
