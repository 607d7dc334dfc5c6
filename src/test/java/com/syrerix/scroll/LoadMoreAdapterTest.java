/*
 * Tests LoadMoreAdapter around RowAdapter, with one header and one footer added to its lists. The
 * test checks the item count, that header and footer positions create holders around those exact
 * views, and that row types pass through. It checks that only rows are bound, and at positions
 * shifted back by the header count. Finally an insertion in the inner adapter must reach the outer
 * adapter's observers and move the footer.
 */
package com.syrerix.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Headers come before the wrapped adapter's rows and footers after, and inner changes reach the list. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    /**
     * Records each position it is asked to bind and gives every row view type 7, so the test can
     * see which positions and types come through the wrapper.
     */
    private static final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> rows = new ArrayList<String>(Arrays.asList("a", "b"));
        final List<Integer> bound = new ArrayList<Integer>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
        }

        @Override
        public int getItemViewType(int position) {
            return 7;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    @Test
    public void headersRowsAndFootersKeepTheirPlaces() {
        RowAdapter rows = new RowAdapter();
        LoadMoreAdapter adapter = new LoadMoreAdapter(rows);
        // With no footers added, getFooterView returns null.
        assertNull(adapter.getFooterView());
        View header = new View(RuntimeEnvironment.getApplication());
        View footer = new View(RuntimeEnvironment.getApplication());
        // headerViews and footers are edited directly as lists.
        adapter.headerViews.add(header);
        adapter.footers.add(footer);
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // 1 header plus 2 rows plus 1 footer make 4.
        assertEquals(4, adapter.getItemCount());
        // The type at position 0 makes onCreateViewHolder wrap the header view itself, not a new
        // view.
        assertSame(header, adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView);
        // Outer position 1 is the first row, and its inner type 7 comes back unchanged.
        assertEquals(7, adapter.getItemViewType(1));
        assertSame(footer, adapter.onCreateViewHolder(parent, adapter.getItemViewType(3)).itemView);
        assertSame(footer, adapter.getFooterView());

        // Rows are bound at their own positions, headers and footers not at all.
        for (int position = 0; position < 4; position++) {
            // Each position gets a new holder and is then bound. Position 0 (the header) and
            // position 3 (the footer) never reach the inner adapter, and positions 1 and 2 arrive
            // as 0 and 1.
            adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)), position);
        }
        assertEquals(Arrays.asList(0, 1), rows.bound);

        final boolean[] changed = {false};
        // The observer only overrides onChanged, so the assertion below shows that the inner
        // insertion reaches outer observers as onChanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        rows.rows.add("c");
        rows.notifyItemInserted(2);
        assertTrue(changed[0]);
        // After the insertion the count is 1 + 3 + 1 = 5, and the footer moves to position 4.
        assertEquals(5, adapter.getItemCount());
        assertSame(footer, adapter.onCreateViewHolder(parent, adapter.getItemViewType(4)).itemView);
    }
}
