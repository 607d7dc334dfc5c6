package torvafen.android.view.listview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomLoadMoreListViewTest {

    private int loads;

    /** Scrolling comes to rest with the footer row in view. */
    private static void stopAtBottom(BottomLoadMoreListView list) throws Exception {
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        ((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void bottomAsksForOnePageAtATimeUntilAllAreLoaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomLoadMoreListView list = new BottomLoadMoreListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        list.setLoadMoreListener(new BottomLoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View footer = list.getChildAt(list.getChildCount() - 1);

        stopAtBottom(list);
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // While the page loads, resting at the bottom again asks for nothing.
        stopAtBottom(list);
        assertEquals(1, loads);

        // The page arrived and more remain: the next stop at the bottom asks again.
        list.setLoadingStatus(false);
        assertEquals(View.GONE, footer.getVisibility());
        stopAtBottom(list);
        assertEquals(2, loads);

        // The last page arrived: the footer hides and no more pages are asked for.
        list.setAllDataLoaded(true);
        list.setLoadingStatus(false);
        assertEquals(View.GONE, footer.getVisibility());
        stopAtBottom(list);
        assertEquals(2, loads);
        assertEquals(View.GONE, footer.getVisibility());
    }
}
