/*
 * Tests FooterHelper.setFooterState on a RecyclerView whose adapter is a LoadMoreAdapter around
 * two plain rows. The first call adds one LoadMoreFooterView in the given state. The second call
 * reuses that same view, changes its state and attaches the click listener it was given.
 */
package com.syrerix.footer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.scroll.LoadMoreAdapter;
import com.syrerix.widget.LoadMoreFooterView;
import com.syrerix.widget.LoadMoreFooterView.FooterState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The load-more footer is added to the list once and then only changes state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FooterHelperTest {

    @Test
    public void footerIsAddedOnceThenFollowsTheState() {
        // The inner adapter always reports 2 rows and binds nothing, so every count past 2 comes
        // from the footer.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        };
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LoadMoreAdapter adapter = new LoadMoreAdapter(rows);
        // The adapter must be set on the list first, because setFooterState is given only the
        // list.
        list.setAdapter(adapter);

        FooterHelper.setFooterState(list, FooterState.Loading, null);
        assertEquals(1, adapter.footers.size());
        LoadMoreFooterView footer = (LoadMoreFooterView) adapter.getFooterView();
        assertEquals(FooterState.Loading, footer.getState());
        // 2 inner rows plus 1 footer make 3.
        assertEquals(3, adapter.getItemCount());

        // A one-element array lets the anonymous listener record the click from inside its body.
        final boolean[] clicked = {false};
        FooterHelper.setFooterState(list, FooterState.NetWorkError, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        assertEquals(1, adapter.footers.size());
        // The footer is the same instance as before: a later call changes it and does not add or
        // replace it.
        assertSame(footer, adapter.getFooterView());
        assertEquals(FooterState.NetWorkError, footer.getState());
        // The click reaching the flag shows that the listener passed with NetWorkError was
        // attached to the footer view.
        footer.performClick();
        assertTrue(clicked[0]);
    }
}
