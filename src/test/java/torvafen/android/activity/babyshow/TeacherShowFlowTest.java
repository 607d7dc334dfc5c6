/*
 * Drives the teacher app under Robolectric from the main screen's dashboard into the baby-show
 * screen, and asserts what its lists show for records seeded in StandInServer. Both tests go
 * through openTeacherShow, which waits for the dashboard's function grid, clicks its 娃娃秀 item and
 * opens whatever Intent that click started. Each test starts its own ClassGroupHost and seeds its
 * records before opening the screen. The first test shows that a record added after opening needs
 * the refresh button before it is listed.
 */
package torvafen.android.activity.babyshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.MainActivity;
import torvafen.android.activity.R;
import torvafen.android.activity.childrecord.RecordPlayActivity;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.activity.discover.DiscoverHost;
import torvafen.android.adapter.MasterDashAdapter;
import torvafen.android.fragment.TeacherDashboardFragment;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.view.imagepreview.KenBurnsViewContainer;

/** The teachers' show, opened from the teacher dashboard's 娃娃秀 item, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class TeacherShowFlowTest {

    /** The teachers' show, as the teacher dashboard's 娃娃秀 item opens it. */
    private static TeacherBabyShowActivity openTeacherShow(ClassGroupHost host) throws Exception {
        // The dashboard fragment is attached after MainActivity opens, so the grid is polled for
        // below rather than looked up at once.
        final MainActivity main = ClassGroupHost.open(MainActivity.class, new Intent(host.app, MainActivity.class));
        // A one-element array lets the anonymous Callable hand the found grid back, since a
        // captured local has to be effectively final.
        final GridView[] grid = new GridView[1];
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment or its view may not exist yet on an early poll; a null grid just
                // makes the poll return false and try again.
                TeacherDashboardFragment dashboard = DiscoverHost.find(main.getSupportFragmentManager().getFragments(),
                        TeacherDashboardFragment.class);
                grid[0] = dashboard == null || dashboard.getView() == null ? null
                        : (GridView) dashboard.getView().findViewById(R.id.mFunctionsGrid);
                // An adapter with at least one item is required, because the loop below reads
                // items by index and casts them.
                return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0;
            }
        }));
        // Stays null when no item is titled 娃娃秀, which makes the assertNotNull below fail instead
        // of opening a screen.
        Intent show = null;
        for (int i = 0; i < grid[0].getAdapter().getCount(); i++) {
            // The match is on the exact title. Every item is cast to MasterDashAdapter.DashItem,
            // so an item of another type would throw ClassCastException.
            if ("娃娃秀".equals(((MasterDashAdapter.DashItem) grid[0].getAdapter().getItem(i)).title)) {
                // getView with a null convertView inflates a fresh row, and clicking that row is
                // what starts the show screen.
                grid[0].getAdapter().getView(i, null, grid[0]).performClick();
                // The loop does not break, so if two items shared the title, show would hold the
                // Intent started by the last one.
                show = host.nextStarted();
            }
        }
        assertNotNull(show);
        // Opens the activity with the exact Intent the dashboard built, so any extras the
        // dashboard set reach the screen.
        return ClassGroupHost.open(TeacherBabyShowActivity.class, show);
    }

    @Test
    public void teacherTabListsTheTeachersShows() throws Exception {
        final ClassGroupHost host = new ClassGroupHost().start();
        // recommend decides the tab: the YES record must appear under 老师 and the NO record must
        // not.
        StandInServer.add("wawa/show", "{\"content\":\"今天的手工课\",\"recommend\":\"YES\"}");
        StandInServer.add("wawa/show", "{\"content\":\"宝宝自己吃饭\",\"recommend\":\"NO\"}");
        final TeacherBabyShowActivity teacherShow = openTeacherShow(host);
        final ChildBabyShowFragment[] babyShow = new ChildBabyShowFragment[1];
        // The tab indicator exists only once ChildBabyShowFragment is attached and its pager has
        // an adapter, so both are waited for.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                babyShow[0] = DiscoverHost.find(teacherShow.getSupportFragmentManager().getFragments(), ChildBabyShowFragment.class);
                return babyShow[0] != null && babyShow[0].viewPager.getAdapter() != null;
            }
        }));
        // 搜索 and 记录 are the screen's menu items here, so the page's own title bar stays hidden
        View page = babyShow[0].getView();
        assertTrue(page.findViewById(R.id.id_stickynavlayout_indicator).isShown() && !page.findViewById(R.id.mCaptureChildSearch).isShown());
        View tabs = page.findViewById(R.id.id_stickynavlayout_indicator);
        // Selects the 老师 tab by its text, and the frames that follow let the pager settle before
        // its fragments are read.
        AppRunner.tap(DiscoverHost.withText(tabs, "老师"));
        AppRunner.frames(tabs);
        // Picks the data fragment whose arguments carry recommend=true. If none matches, teachers
        // stays null and the next wait throws NullPointerException.
        BabyShowDataFragment teachers = null;
        for (Fragment f : teacherShow.getSupportFragmentManager().getFragments()) {
            if (f instanceof BabyShowDataFragment && f.getArguments().getBoolean("recommend")) {
                teachers = (BabyShowDataFragment) f;
            }
        }
        // waitForRow polls until the row appears, while row checks only once, so the absent NO
        // record is asserted after the YES row has loaded.
        assertNotNull(DiscoverHost.waitForRow(teachers.gridView, "今天的手工课"));
        assertEquals(null, DiscoverHost.row(teachers.gridView, "宝宝自己吃饭"));
        // the refresh button lists a show stored since, which opens its detail
        StandInServer.add("wawa/show", "{\"content\":\"户外游戏\",\"recommend\":\"YES\"}");
        // The third record was added after the list loaded, so it can only show up through this
        // refresh.
        AppRunner.tap(page.findViewById(R.id.mActionButton));
        // The row must be on screen, not just in the adapter, before it is scrolled to and tapped.
        View show = DiscoverHost.waitForShownRow(teachers.gridView, "户外游戏");
        AppRunner.scrollTo(show);
        AppRunner.tap(show);
        // A tap on a show row starts BabyShowDetailActivity, which host.nextStarted reports.
        assertEquals(BabyShowDetailActivity.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void teacherShowListsTheRecordsTheTeacherSentWithTheirPictures() throws Exception {
        // The records below use host.userId as senderId, so the list is expected to hold only this
        // teacher's records.
        final ClassGroupHost host = new ClassGroupHost().start();
        // a picture uploaded through the app, as the stand-in keeps it, and pictures with full addresses
        StandInServer.add("wawa/show", "{\"content\":\"今天的手工课\",\"senderId\":" + host.userId
                + ",\"pictures\":[\"/files/1.jpg\"]}");
        // Builds absolute picture addresses on StandInServer's host and port, next to the relative
        // path used for the first record.
        String files = "http://" + StandInServer.HOST + ":" + StandInServer.port() + "/files/";
        StandInServer.add("wawa/show", "{\"content\":\"户外活动\",\"senderId\":" + host.userId
                + ",\"pictures\":[\"" + files + "2.jpg\",\"" + files + "3.jpg\"]}");
        // senderId 1 is not this teacher, so this record must be left out of the list.
        StandInServer.add("wawa/show", "{\"content\":\"宝宝自己吃饭\",\"senderId\":1}");
        final TeacherBabyShowActivity teacherShow = openTeacherShow(host);
        // Clicking the tab titled with R.string.tab_name_teachershow switches to the fragment that
        // lists the teacher's own records.
        DiscoverHost.withText(teacherShow.getWindow().getDecorView(), teacherShow.getString(R.string.tab_name_teachershow))
                .performClick();
        final TeacherShowListFragment[] list = new TeacherShowListFragment[1];
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list[0] = DiscoverHost.find(teacherShow.getSupportFragmentManager().getFragments(), TeacherShowListFragment.class);
                return list[0] != null && list[0].getView() != null;
            }
        }));
        View row = DiscoverHost.waitForRow(list[0].listView, "今天的手工课");
        // One relative path gives one picture cell, and the next record's two absolute addresses
        // give two, so both address forms are loaded.
        assertEquals(1, ((GridView) row.findViewById(R.id.rd_picture_grid)).getAdapter().getCount());
        row = DiscoverHost.row(list[0].listView, "户外活动");
        assertEquals(2, ((GridView) row.findViewById(R.id.rd_picture_grid)).getAdapter().getCount());
        assertEquals(null, DiscoverHost.row(list[0].listView, "宝宝自己吃饭"));
        // 播放 on a row plays the pictures from that record on, under the teacher's name
        String[] rows = {"户外活动", "今天的手工课"};
        // Expected slide counts per row: playing from 户外活动 covers 3 pictures (its 2 plus the 1 of
        // the record after it), and from 今天的手工课 only its own 1.
        int[] slides = {3, 1};
        for (int i = 0; i < rows.length; i++) {
            // setSelection brings row i to the top of the list so its play button can be shown and
            // tapped.
            list[0].listView.setSelection(i); // scrolled to the row
            View button = DiscoverHost.waitForShownRow(list[0].listView, rows[i]).findViewById(R.id.play_from_this);
            AppRunner.scrollTo(button);
            AppRunner.tap(button);
            // The started Intent is opened as a RecordPlayActivity, which must not finish at once,
            // for example because of an empty picture list.
            RecordPlayActivity play = ClassGroupHost.open(RecordPlayActivity.class, host.nextStarted());
            assertFalse(play.isFinishing());
            assertEquals("王老师的成长记", ((TextView) play.findViewById(R.id.play_title_view)).getText().toString());
            // KenBurnsViewContainer.items holds one entry per picture to play, so its size is
            // compared with slides[i].
            assertEquals(slides[i], ((KenBurnsViewContainer) play.findViewById(R.id.kenburn_container)).items.size());
        }
    }
}
