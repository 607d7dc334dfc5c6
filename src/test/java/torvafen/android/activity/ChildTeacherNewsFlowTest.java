/*
 * Exercises the teachers' centre, ChildTeacherMianActivity, under TeacherApplication with a
 * logged-in account. Each test seeds StandInServer with news menus, news, banners or videos before
 * the centre opens. It then waits on views and adapters, because loading does not finish right
 * away. newsTab switches to the second segment and waits for the pager's grid, and rows waits
 * until the grid's wrapped adapter holds the expected number of rows. The news tests build on
 * these two helpers. The video test also follows the search, the found video's detail and the list
 * of more results.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.childteacher.ChildTeacherMianActivity;
import torvafen.android.activity.discover.DiscoverHost;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView;

/**
 * The teachers' centre (幼师汇), opened as the teacher's dashboard opens it: its news part shows one
 * tab per news menu kept by the server stand-in, each listing its news; its search finds videos by
 * title, and a found video opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class ChildTeacherNewsFlowTest {

    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        StandInServer.addUser("13800000033", "abc123", "王老师", 2);
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000033");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(runner.nextStarted(10000));
    }

    @Test
    public void newsMenusKeptByTheServerBecomeTabs() throws Exception {
        StandInServer.add("teacher/news/menu", "{\"name\":\"育儿\"}");
        Activity centre = runner.open(new Intent(runner.app, ChildTeacherMianActivity.class));
        final ViewPager pager = (ViewPager) centre.findViewById(R.id.mInfosViewPager);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        }));
        // One stored menu gives one tab, titled with the menu's name.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("育儿", pager.getAdapter().getPageTitle(0).toString());
        // With a menu present, the no-data layout stays gone.
        assertEquals(View.GONE, centre.findViewById(R.id.mNoDataLayout).getVisibility());
    }

    @Test
    public void choosingNewsListsTheMenusNews() throws Exception {
        long menu = StandInServer.add("teacher/news/menu", "{\"name\":\"育儿\"}");
        StandInServer.add("teacher/news", "{\"menuId\":" + menu + ",\"title\":\"午睡习惯\"}");
        StandInServer.add("teacher/news", "{\"menuId\":" + menu + ",\"title\":\"挑食怎么办\"}");
        // This news item belongs to another menu id (menu + 100). The tab must leave it out, so
        // two rows are expected and not three.
        StandInServer.add("teacher/news", "{\"menuId\":" + (menu + 100) + ",\"title\":\"别的栏目\"}");
        HeaderFooterGridView grid = (HeaderFooterGridView) newsTab().findViewById(R.id.mListView);
        ListAdapter rows = rows(grid, 2);
        // The later-added news item is expected at row 0, ahead of the earlier one.
        assertEquals("挑食怎么办", ((TextView) rows.getView(0, null, grid).findViewById(R.id.mTitleNoPic)).getText().toString());
        assertEquals("午睡习惯", ((TextView) rows.getView(1, null, grid).findViewById(R.id.mTitleNoPic)).getText().toString());
    }

    @Test
    public void bannersAddedLaterShowAfterARefresh() throws Exception {
        long menu = StandInServer.add("teacher/news/menu", "{\"name\":\"育儿\"}");
        StandInServer.add("teacher/news", "{\"menuId\":" + menu + ",\"title\":\"午睡习惯\"}");
        final View news = newsTab();
        // Waiting for the one news row ensures the first load is done before the banner is added,
        // so only the refresh can bring the banner in.
        rows((HeaderFooterGridView) news.findViewById(R.id.mListView), 1);
        StandInServer.add("teacher/news/loop", "{\"menuId\":" + menu + ",\"imageUrl\":\"http://img/1.jpg\"}");
        ((RefreshGridView.PullToRefreshView) news.findViewById(R.id.mPullToRefreshView)).refresh();
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by 20 ms so that posted layout and adapter
                // work can run.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                View banners = news.findViewById(R.id.mDashBoardPager);
                // All three conditions are needed, because the pager can be in the layout yet
                // hidden, or still have no adapter until banners arrive.
                return banners != null && banners.isShown() && ((ViewPager) banners).getAdapter() != null;
            }
        }));
    }

    /** The teachers' centre opened on its news tab, once the tab's grid is laid out. */
    private View newsTab() throws Exception {
        BaseActivity centre = (BaseActivity) runner.open(new Intent(runner.app, ChildTeacherMianActivity.class));
        // Child 1 of segmentGroup is the second segment, which shows the news part.
        centre.segmentGroup.getChildAt(1).performClick();
        final View news = centre.findViewById(R.id.mTeacherInfosView);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the pager lays out its pages on a frame
                // The grid exists only after the pager has laid out its page, which is why each
                // poll advances the looper first.
                return news.findViewById(R.id.mListView) != null;
            }
        }));
        return news;
    }

    /** The rows of the grid's list, once it holds that many. */
    private ListAdapter rows(final HeaderFooterGridView grid, final int count) throws Exception {
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // HeaderFooterGridView wraps the real adapter. The count is read from the wrapped
                // adapter so header and footer views don't add to it.
                return grid.getAdapter() != null && ((HeaderFooterGridView.HeaderFooterAdapter) grid.getAdapter()).getWrappedAdapter().getCount() == count;
            }
        }));
        // Returns the wrapped adapter, so callers index rows from 0 without header offsets.
        return ((HeaderFooterGridView.HeaderFooterAdapter) grid.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void aNewsMenuWithoutNewsSaysSo() throws Exception {
        StandInServer.add("teacher/news/menu", "{\"name\":\"育儿\"}");
        BaseActivity centre = (BaseActivity) runner.open(new Intent(runner.app, ChildTeacherMianActivity.class));
        centre.segmentGroup.getChildAt(1).performClick();
        final View news = centre.findViewById(R.id.mTeacherInfosView);
        // A one-slot array lets the anonymous Callable hand the found view back, since it can
        // capture only final locals.
        final View[] none = new View[1];
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the pager lays out its pages on a frame
                View grid = news.findViewById(R.id.mListView);
                // The no-data layout is looked up from the grid's grandparent, the page holding
                // the grid, rather than from the whole tab.
                none[0] = grid == null ? null : ((View) grid.getParent().getParent()).findViewById(R.id.mNoDataLayout);
                return none[0] != null && none[0].isShown();
            }
        }));
        // The empty layout must carry the no-content text. The tap that follows must not throw.
        assertNotNull(DiscoverHost.withText(none[0], "暂无内容"));
        AppRunner.tap(none[0]);
    }

    @Test
    public void theVideosAreListedAndTheSearchFindsTheVideoWhoseTitleHoldsTheKeyword() throws Exception {
        StandInServer.add("school/teacherremit/vedio", "{\"title\":\"幼儿美术课\",\"subtiTle\":\"第一讲\"}");
        StandInServer.add("school/teacherremit/vedio", "{\"title\":\"儿歌律动\",\"subtiTle\":\"第二讲\"}");
        Activity centre = runner.open(new Intent(runner.app, ChildTeacherMianActivity.class));
        HeaderFooterGridView videos = (HeaderFooterGridView) centre.findViewById(R.id.mVideoGridView);
        // Row 0 holds the later-added video, ahead of the earlier one.
        assertEquals("儿歌律动", ((TextView) rows(videos, 2).getView(0, null, videos).findViewById(R.id.mCTItemName)).getText().toString());
        // Drains every intent started so far, so the next nextStarted call returns the one the
        // search menu starts.
        while (runner.nextStarted(0) != null) { }
        // Menu item 2 opens the search screen.
        shadowOf(centre).clickMenuItem(2);
        Activity search = runner.open(runner.nextStarted(1000));
        ((EditText) search.findViewById(R.id.mSearchEdittext)).setText("美术");
        search.findViewById(R.id.mSearchBook).performClick();
        final ExpandableListView found = (ExpandableListView) search.findViewById(R.id.mSearchListview);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getExpandableListAdapter() != null;
            }
        }));
        ExpandableListAdapter results = found.getExpandableListAdapter();
        // Only the title containing 美术 matches, so group 0 has exactly one child row.
        assertEquals(1, results.getChildrenCount(0));
        assertEquals("幼儿美术课", ((TextView) results.getChildView(0, 0, true, null, found)
                .findViewById(R.id.mSearchResultVideoTitle)).getText().toString());
        // List child 1 is the row just below the group header at 0, the found video.
        AppRunner.tap(found.getChildAt(1).findViewById(R.id.mContentView));
        assertEquals(torvafen.android.activity.childteacher.ChildTeacherVideoDetailActivity.class.getName(),
                runner.nextStarted(3000).getComponent().getClassName());

        // 查看更多 lists the videos whose titles hold the keyword
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The more link can appear after the results, so the test waits until it is both
                // present and shown.
                return found.findViewById(R.id.mCheckMore) != null && found.findViewById(R.id.mCheckMore).isShown();
            }
        }));
        // Scrolling first brings the link into the list's visible area before the tap.
        AppRunner.scrollTo(found.findViewById(R.id.mCheckMore));
        AppRunner.tap(found.findViewById(R.id.mCheckMore));
        Activity more = runner.open(runner.nextStarted(1000));
        HeaderFooterGridView list = (HeaderFooterGridView) more.findViewById(R.id.mOnlySearchListview);
        // The more list also holds only the matching video, as a single row.
        assertEquals("幼儿美术课", ((TextView) rows(list, 1).getView(0, null, list).findViewById(R.id.mSearchResultVideoTitle)).getText().toString());
    }
}
