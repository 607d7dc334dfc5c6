/*
 * Drives a report from the discover tab's show list, through the show's detail screen, to
 * ReportActivity. StandInServer holds the show, the two report reasons and, at the end, the stored
 * report. setUp must run first, because it keeps the show's id and report() finds the report by
 * that id among later records. The test taps in the order the screens appear and waits at each
 * step for the next screen or its loaded data before touching it.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.babyshow.BabyShowDetailActivity;
import torvafen.android.activity.babyshow.ChoiceShowFragment;
import torvafen.android.activity.discover.DiscoverHost;
import torvafen.android.libary.application.ParentApplication;

/**
 * A parent reports another family's baby show from its detail's "report" action: the reasons are
 * the stand-in's, a report without a reason or text is refused, and a chosen reason is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class ReportFlowTest {

    /**
     * Started once per test in setUp; the test reaches its tab and follow-on screens through it.
     */
    private DiscoverHost host;
    private long showId;

    @Before
    public void setUp() throws Exception {
        host = new DiscoverHost().start("张妈妈", 1);
        // The id StandInServer gives the show; the stored report must name it as its dataId.
        showId = StandInServer.add("wawa/show", "{\"content\":\"第一次画画\",\"senderName\":\"李爸爸\"}");
        // Two reasons are added, so the report screen's grid is fully loaded once its adapter
        // counts 2.
        StandInServer.add("system/complain/contenttypes", "{\"name\":\"广告\",\"value\":1}");
        StandInServer.add("system/complain/contenttypes", "{\"name\":\"色情低俗\",\"value\":2}");
    }

    /** The stored report of the show, among the records made after it, or null. */
    private String report() {
        // Scans the 199 ids after the show's, on the basis that StandInServer numbers later
        // records above it. The first record naming the show as its dataId is returned, and a
        // report stored further on would be missed.
        for (long id = showId + 1; id < showId + 200; id++) {
            String r = StandInServer.get(id);
            if (r != null && r.contains("\"dataId\":" + showId)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void reportNeedsAReasonAndIsStored() throws Exception {
        ChoiceShowFragment choice = host.tab("POSITION_INDEX", ChoiceShowFragment.class);
        AppRunner.tap(DiscoverHost.waitForShownRow((android.widget.AdapterView<?>) choice.getView()
                .findViewById(R.id.id_stickynavlayout_innerscrollview), "第一次画画").findViewById(R.id.item_choiceShow_mainView));
        final BabyShowDetailActivity detail = host.openNext(BabyShowDetailActivity.class);
        // The more button is clicked only once it is visible and has a listener; a click before
        // then would do nothing and no popup would appear.
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View more = detail.findViewById(R.id.show_detail_more);
                return more != null && more.getVisibility() == View.VISIBLE && more.hasOnClickListeners();
            }
        }));
        detail.findViewById(R.id.show_detail_more).performClick();
        // The popup's content view is a single TextView, and its text must be the report string.
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        assertEquals(detail.getString(R.string.report), ((android.widget.TextView) menu.getContentView()).getText().toString());
        menu.getContentView().performClick();
        final ReportActivity report = host.openNext(ReportActivity.class);
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.adapter.getCount() == 2;
            }
        }));

        report.commitButton.performClick();
        // The condition never holds and the result is ignored, so the wait only lets time pass: a
        // submit wrongly sent would have been stored before the two checks below.
        DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
        assertFalse(report.isFinishing());
        assertNull(report());

        // Tapping the second reason's view selects it; the adapter builds that view fresh here,
        // outside the grid's own layout.
        report.adapter.getView(1, null, report.gridView).performClick();
        report.commitButton.performClick();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report() != null;
            }
        }));
        String stored = report();
        // Compares with the chosen item's value rather than a fixed number, so the check holds
        // whatever order the reasons load in.
        assertTrue(stored, stored.contains("\"contentType\":" + report.adapter.items.get(1).value));
        assertTrue(stored, stored.contains("\"reportType\":3"));
        // Storing the report also closes the screen, possibly after the record appears, hence
        // another wait.
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.isFinishing();
            }
        }));
    }
}
