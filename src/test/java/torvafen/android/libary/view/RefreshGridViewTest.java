/*
 * Drives RefreshGridView.PullToRefreshView through pull and release calls instead of touch events:
 * a refresh starts only after a pull far enough, the header text follows the state, and
 * onHeaderRefreshComplete resets both.
 */
package torvafen.android.libary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pull to refresh: only a pull past the header starts a refresh, which ends on complete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefreshGridViewTest {

    @Test
    public void pullPastHeaderRefreshesAndCompleteResets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshGridView.PullToRefreshView view = new RefreshGridView.PullToRefreshView(activity);
        view.addView(new ListView(activity));
        final int[] refreshes = {0};
        view.setOnHeaderRefreshListener(new RefreshGridView.PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(RefreshGridView.PullToRefreshView v) {
                refreshes[0]++;
            }
        });
        // The empty ListView counts as scrolled to the top, which is required before a pull can
        // start.
        assertTrue(view.isContentAtTop());
        // A 20-pixel pull does not go far enough, so releasing it does nothing.
        view.pull(20);
        view.release();
        assertEquals(0, refreshes[0]);
        assertFalse(view.isRefreshing());

        // A pull of 10000 is far past the header, so the text changes to the release prompt.
        view.pull(10000);
        assertEquals("松开即可刷新", view.getHeaderText().toString());
        view.release();
        assertEquals(1, refreshes[0]);
        assertTrue(view.isRefreshing());
        // A second start while already refreshing does not call the listener again.
        view.startHeaderRefresh();
        assertEquals(1, refreshes[0]);

        // Completing the refresh clears the refreshing state and restores the pull prompt.
        view.onHeaderRefreshComplete();
        assertFalse(view.isRefreshing());
        assertEquals("下拉可以刷新", view.getHeaderText().toString());
    }
}
