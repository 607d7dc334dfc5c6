/*
 * Drives the parent app's baby show tab under Robolectric. Each test adds records to
 * StandInServer, reaches a screen through the host, and then checks what the views show, what the
 * server holds afterwards, or which activity the host reports as started next. setUp creates a
 * fresh DiscoverHost for each test. babyShow finds the tab fragment once its pager has an adapter,
 * page moves that pager to a position and picks the visible fragment of a requested type, and
 * streamRow finds a row of the first tab's grid by its text. Most checks hand a Callable to
 * DiscoverHost.waitFor, and the test only asserts once that call reports true.
 */
package torvafen.android.activity.babyshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.R;
import torvafen.android.activity.childrecord.RecordPlayActivity;
import torvafen.android.activity.classgroup.course.ShareNativeActivity;
import torvafen.android.activity.discover.DiscoverHost;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.view.imagepreview.KenBurnsViewContainer;

/**
 * The baby show, the first tab of the parent version's main screen, against the server stand-in:
 * the stream, a show's detail and likes, the baby tab's flowers, the ranking and a child's home
 * page, the topics and the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class BabyShowFlowTest {

    /**
     * Recreated before every test by setUp, so no tab, activity or started intent from one test is
     * reused in another; the tests read its main activity and userId.
     */
    private DiscoverHost host;

    @Before
    public void setUp() throws Exception {
        // Starts the host under the name 张妈妈, with 1 as the second argument; the visitors test
        // later expects this same name on a show's visitors screen.
        host = new DiscoverHost().start("张妈妈", 1);
    }

    /**
     * Gets the baby show fragment from the host by the key POSITION_INDEX and returns it only once
     * waitFor reports that its viewPager has an adapter. Callers use the pager, the header layout
     * and the sticky layout right away, so returning earlier could hand them a tab whose pages are
     * not built; page and streamRow both go through this wait.
     */
    private ChildBabyShowFragment babyShow() throws Exception {
        final ChildBabyShowFragment babyShow = host.tab("POSITION_INDEX", ChildBabyShowFragment.class);
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return babyShow.viewPager.getAdapter() != null;
            }
        }));
        return babyShow;
    }

    /** The baby show's tab page of that position, once it is shown. */
    private <T extends android.support.v4.app.Fragment> T page(int position, final Class<T> type) throws Exception {
        final ChildBabyShowFragment babyShow = babyShow();
        // Passing false skips the smooth scroll, so the pager is on the requested position before
        // the search for the page's fragment starts.
        babyShow.viewPager.setCurrentItem(position, false); // swiped to the page
        final java.util.List<T> found = new java.util.ArrayList<T>();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Cleared on every poll, so fragments found in an earlier pass that failed are not
                // kept, and the first element always comes from the pass that succeeded.
                found.clear();
                for (android.support.v4.app.Fragment f : babyShow.getFragmentManager().getFragments()) {
                    // The fragment manager can hold neighbouring pages as well. The type picks the
                    // page's class, a non-null view means the page has been created, and the
                    // user-visible hint singles out the page the pager is showing.
                    if (type.isInstance(f) && f.getView() != null && f.getUserVisibleHint()) {
                        found.add(type.cast(f));
                    }
                }
                return !found.isEmpty();
            }
        }));
        // When more than one fragment matches, the first one in the fragment manager's order is
        // returned.
        return found.get(0);
    }

    /** The stream's row of the show, as the first tab shows it. */
    private View streamRow(String content) throws Exception {
        return streamRow(content, false);
    }

    /** The stream's row of the show, drawn by the list's adapter or, shown, laid out on the screen. */
    private View streamRow(String content, boolean shown) throws Exception {
        // Called only for its wait on the pager's adapter; the grid itself is looked up through
        // the main activity below.
        babyShow();
        // The ChoiceShowFragment is searched among the main activity's fragments, so host.main
        // must be a FragmentActivity at this point, or the cast fails.
        ChoiceShowFragment choice = DiscoverHost.find(((android.support.v4.app.FragmentActivity) host.main)
                .getSupportFragmentManager().getFragments(), ChoiceShowFragment.class);
        // Tests that tap through AppRunner ask for the shown row, which must be laid out on the
        // screen. Tests that only read texts or call performClick take the row as the adapter
        // draws it.
        return shown ? DiscoverHost.waitForShownRow(choice.gridView, content) : DiscoverHost.waitForRow(choice.gridView, content);
    }

    /**
     * Builds a condition that reads the server's record for the id and checks whether its stored
     * text contains the given piece. The match is on the exact characters, so "likeCount":1 would
     * not match a record written as "likeCount": 1.
     */
    private static Callable<Boolean> stored(final long id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInServer.get(id).contains(text);
            }
        };
    }

    @Test
    public void streamListsTheStoredShowsWithTheirPictures() throws Exception {
        // One show with one picture and one with two pictures; each must come back as a row of the
        // first tab.
        StandInServer.add("wawa/show", "{\"content\":\"第一次画画\",\"childName\":\"小明\",\"pictures\":[\"/files/1.jpg\"]}");
        StandInServer.add("wawa/show", "{\"content\":\"周末去公园\",\"childName\":\"小红\",\"pictures\":[\"/files/2.jpg\",\"/files/3.jpg\"]}");
        assertTrue(streamRow("第一次画画") != null);
        assertTrue(streamRow("周末去公园") != null);
    }

    /** The banner turns to its next picture at its fixed pace, 400 ms a page, not at the pager's quicker default. */
    @Test
    public void bannerTurnsAPageAtItsFixedPace() throws Exception {
        // Two loop pictures give the banner a next page to turn to.
        StandInServer.add("wawa/show/loop", "{\"imageUrl\":\"/files/1.jpg\"}");
        StandInServer.add("wawa/show/loop", "{\"imageUrl\":\"/files/2.jpg\"}");
        final ViewPager banner = (ViewPager) babyShow().getView().findViewById(R.id.mDashBoardPager);
        // The banner has to be on screen with a real width first; with a width of 0 the expected
        // offset after one page would equal the starting offset.
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.isShown() && banner.getWidth() > 0;
            }
        }));
        // turn[0] holds the last time the scroll state became settling, and turn[1] the last time
        // it became idle or dragging. The loop below stops once the pager leaves settling.
        final long[] turn = new long[2];
        banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                turn[state == ViewPager.SCROLL_STATE_SETTLING ? 0 : 1] = SystemClock.uptimeMillis();
            }
        });
        // The offset before the turn; one page later it must be larger by exactly the banner's
        // width.
        int from = banner.getScrollX();
        View window = banner.getRootView();
        // Drawing the whole window into an off-screen bitmap runs the draw pass, and with it
        // computeScroll, through which the pager moves its scroll while it settles.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // frame by frame until the auto-scroll has turned a page
        for (int i = 0; i < 400 && turn[1] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
        assertEquals(from + banner.getWidth(), banner.getScrollX());
        // Settling must last at least 400 ms. For example, settling at 5000 and idle at 5416
        // passes, while a turn that ends at 5250 fails, with the measured 250 ms in the message.
        // turn[0] > 0 also fails the test if settling was never seen.
        assertTrue("turned in " + (turn[1] - turn[0]) + " ms", turn[0] > 0 && turn[1] - turn[0] >= 400);
    }

    @Test
    public void shareButtonOfAShowOffersSharingItToAClass() throws Exception {
        StandInServer.add("wawa/show", "{\"content\":\"第一次画画\",\"pictures\":[\"/files/1.jpg\"]}");
        // The second show's id is kept to check that the share intent carries it.
        long showId = StandInServer.add("wawa/show", "{\"content\":\"周末去公园\",\"pictures\":[\"/files/2.jpg\"]}");
        View more = streamRow("周末去公园", true).findViewById(R.id.item_choiceShow_more);
        AppRunner.scrollTo(more);
        AppRunner.tap(more);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        GridView channels = (GridView) share.findViewById(R.id.shareGridView);
        // Picks the channel whose text is the capture_share_inside string from the dialog's grid,
        // and taps that row's share_content view.
        torvafen.android.activity.AppRunner.tap(DiscoverHost.waitForShownRow(channels, share.getContext().getString(R.string.capture_share_inside))
                .findViewById(R.id.share_content));
        Intent next = host.nextStarted();
        assertEquals(ShareNativeActivity.class.getName(), next.getComponent().getClassName());
        // The seeded id must differ from 0, the default returned when shareDataId is missing, for
        // this check to mean anything.
        assertEquals(showId, next.getLongExtra("shareDataId", 0));
        assertEquals("周末去公园", next.getStringExtra("shareContent"));
    }

    @Test
    public void headerShowsEachChildWithItsAgeAndADragUpBringsTheShowsUnderTheTabs() throws Exception {
        // Birthdays are epoch milliseconds. One child is born now and one two years earlier, which
        // is why the ages expected below are 0天 and 2岁.
        java.util.Calendar twoYearsAgo = java.util.Calendar.getInstance();
        twoYearsAgo.add(java.util.Calendar.YEAR, -2);
        // Each child record carries host.userId as its fatherId.
        StandInServer.add("child", "{\"displayName\":\"小明\",\"fatherId\":" + host.userId
                + ",\"birthday\":" + System.currentTimeMillis() + "}");
        StandInServer.add("child", "{\"displayName\":\"小红\",\"fatherId\":" + host.userId
                + ",\"birthday\":" + twoYearsAgo.getTimeInMillis() + "}");
        final ChildBabyShowFragment babyShow = babyShow();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both header entries must exist before either is read.
                return babyShow.headerBabyLayout.getChildCount() == 2;
            }
        }));
        // The header order is not relied on; each entry's name picks the age expected for it.
        for (int i = 0; i < 2; i++) {
            View child = babyShow.headerBabyLayout.getChildAt(i);
            String name = ((TextView) child.findViewById(R.id.item_childShow_name)).getText().toString();
            assertEquals(name.equals("小明") ? "0天" : "2岁",
                    ((TextView) child.findViewById(R.id.item_childShow_age)).getText().toString());
        }
        // the children's headers fill the tab; a drag up scrolls them away until the tab row sticks
        // at the top over the pager, which fills the rest
        StandInServer.add("wawa/show", "{\"content\":\"搭积木\",\"recommend\":\"NO\"}");
        // Like the flower test, these shows are marked recommend NO and are looked for on the baby
        // tab's page; 画小猫 is tapped there later.
        StandInServer.add("wawa/show", "{\"content\":\"画小猫\",\"recommend\":\"NO\"}");
        View tabs = babyShow.getView().findViewById(R.id.id_stickynavlayout_indicator);
        int[] tabsAt = new int[2], stickyAt = new int[2];
        // At most ten upward drags of 150 pixels each. The loop ends once the tab row's top in the
        // window equals the sticky layout's top; if that never happens, the assertion after the
        // loop fails.
        for (int i = 0; i < 10; i++) {
            AppRunner.drag(babyShow.stickyNavLayout, -150);
            tabs.getLocationInWindow(tabsAt);
            babyShow.stickyNavLayout.getLocationInWindow(stickyAt);
            if (tabsAt[1] == stickyAt[1]) {
                break;
            }
        }
        assertEquals(stickyAt[1], tabsAt[1]);
        // With the tabs stuck at the top, the pager must fill exactly the rest. For example, a
        // 1200-pixel sticky layout with a 100-pixel tab row leaves 1100 pixels for the pager.
        assertEquals(babyShow.stickyNavLayout.getHeight() - tabs.getHeight(), babyShow.viewPager.getHeight());
        AppRunner.tap(DiscoverHost.withText(tabs, "宝宝"));
        // Frames are run on the tab row before the current item is read; the baby tab is expected
        // at index 1, the same index page is given next.
        AppRunner.frames(tabs);
        assertEquals(1, babyShow.viewPager.getCurrentItem());
        BabyShowDataFragment babies = page(1, BabyShowDataFragment.class);
        View show = DiscoverHost.waitForShownRow(babies.gridView, "画小猫");
        assertEquals(babies.getView().getHeight(), babies.gridView.getHeight()); // the list fills its page
        AppRunner.scrollTo(show);
        AppRunner.tap(show);
        // The detail opened from the baby tab must receive an mPosition extra.
        assertTrue(host.openNext(BabyShowDetailActivity.class).getIntent().hasExtra("mPosition"));
    }

    @Test
    public void likeInTheStreamIsCountedOnTheServer() throws Exception {
        // The show starts with no likes, so a count of 1 and a likeUsers list holding only the
        // host's user show that exactly one like reached the server.
        long showId = StandInServer.add("wawa/show", "{\"content\":\"第一次画画\",\"likeCount\":0}");
        View row = streamRow("第一次画画", true);
        torvafen.android.activity.AppRunner.tap(row.findViewById(R.id.item_choiceShow_like));
        assertTrue(DiscoverHost.waitFor(stored(showId, "\"likeCount\":1")));
        assertTrue(StandInServer.get(showId).contains("\"likeUsers\":[" + host.userId + "]"));
    }

    @Test
    public void aSecondLikeTapInTheStreamKeepsTheLike() throws Exception {
        StandInServer.add("wawa/show", "{\"content\":\"第一次画画\",\"likeCount\":0}");
        View row = streamRow("第一次画画", true);
        AppRunner.tap(row.findViewById(R.id.item_choiceShow_like));
        // The second tap only comes after the count reads 1, so it acts on a show that is already
        // liked.
        assertTrue(DiscoverHost.waitForText(row.findViewById(R.id.item_choiceShow_likeTV), "1"));
        AppRunner.tap(row.findViewById(R.id.item_choiceShow_like));
        AppRunner.tap(row.findViewById(R.id.item_choiceShow_mainView));
        BabyShowDetailActivity detail = host.openNext(BabyShowDetailActivity.class);
        // The detail opened from the same row must still show 1, not 0 or 2.
        assertTrue(DiscoverHost.waitForText(DiscoverHost.waitForView(detail, R.id.show_detail_favouritetv), "1"));
    }

    @Test
    public void showDetailIsReadFromTheServerAndItsLikerIsAmongTheVisitors() throws Exception {
        // The sender's name is what the test waits for to know the detail has loaded.
        long showId = StandInServer.add("wawa/show", "{\"content\":\"第一次画画\",\"senderName\":\"李爸爸\"}");
        torvafen.android.activity.AppRunner.tap(streamRow("第一次画画", true).findViewById(R.id.item_choiceShow_mainView));
        BabyShowDetailActivity detail = host.openNext(BabyShowDetailActivity.class);
        assertTrue(DiscoverHost.waitForText(detail.getWindow().getDecorView(), "李爸爸"));
        // the show's list fills the page
        assertEquals(detail.findViewById(R.id.baby_show_detail_viewPager).getHeight(), detail.findViewById(R.id.mShowDetailListView).getHeight());

        // Brings the like area on screen first, so the tap lands on it.
        AppRunner.scrollTo(detail.findViewById(R.id.show_detail_favouritelay));
        AppRunner.tap(detail.findViewById(R.id.show_detail_favouritelay));
        // The like must be stored with the host's user as the only liker before the visitors area
        // is checked for entries.
        assertTrue(DiscoverHost.waitFor(stored(showId, "\"likeUsers\":[" + host.userId + "]")));
        final BabyShowDetailActivity shown = detail;
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.view.ViewGroup) shown.findViewById(R.id.show_detail_visitor)).getChildCount() > 0;
            }
        }));
        AppRunner.tap(detail.findViewById(R.id.show_detail_favouritelay)); // a second tap keeps the like
        detail.findViewById(R.id.show_detail_visitor).performClick();
        // The visitors screen must list 张妈妈, the name the host started with, because that user has
        // just liked the show.
        BabyShowRecentVisitorsActivity visitors = host.openNext(BabyShowRecentVisitorsActivity.class);
        assertTrue(DiscoverHost.waitForText(visitors.getWindow().getDecorView(), "张妈妈"));
    }

    @Test
    public void showDetailTurnedSidewaysIsShownAgain() throws Exception {
        StandInServer.add("wawa/show", "{\"content\":\"第一次画画\",\"senderName\":\"李爸爸\"}");
        streamRow("第一次画画").findViewById(R.id.item_choiceShow_mainView).performClick();
        // The started intent goes to a controller built here because the controller is needed to
        // apply the configuration change below.
        ActivityController<BabyShowDetailActivity> detail = Robolectric.buildActivity(BabyShowDetailActivity.class, host.nextStarted()).setup();
        assertTrue(DiscoverHost.waitForText(detail.get().getWindow().getDecorView(), "李爸爸"));
        RuntimeEnvironment.setQualifiers("+land");
        // detail.get() is read again after the change, since the controller may hold a new
        // activity instance that has to load the sender's name itself.
        detail.configurationChange().visible();
        assertTrue(DiscoverHost.waitForText(detail.get().getWindow().getDecorView(), "李爸爸"));
    }

    @Test
    public void aLikeInTheDetailThatCantReachTheServerIsNotCounted() throws Exception {
        StandInServer.add("wawa/show", "{\"content\":\"第一次画画\",\"likeCount\":0}");
        streamRow("第一次画画").findViewById(R.id.item_choiceShow_mainView).performClick();
        BabyShowDetailActivity detail = host.openNext(BabyShowDetailActivity.class);
        TextView likes = (TextView) DiscoverHost.waitForView(detail, R.id.show_detail_favouritetv);
        assertTrue(DiscoverHost.waitForText(likes, "0"));
        // The server is stopped only after the detail shows 0, so the count has already been
        // loaded. The like tap then cannot reach the server, and after idling the text must still
        // read 0.
        StandInServer.stop();
        AppRunner.scrollTo(detail.findViewById(R.id.show_detail_favouritelay));
        AppRunner.tap(detail.findViewById(R.id.show_detail_favouritelay));
        DiscoverHost.idle();
        assertEquals("0", likes.getText().toString());
    }

    @Test
    public void twoRepliesAreCountedInTheDetailAndTheStream() throws Exception {
        StandInServer.add("wawa/show", "{\"content\":\"第一次画画\"}");
        streamRow("第一次画画").findViewById(R.id.item_choiceShow_mainView).performClick();
        final BabyShowDetailActivity detail = host.openNext(BabyShowDetailActivity.class);
        String[] replies = {"画得真好", "加油"};
        for (int i = 0; i < replies.length; i++) {
            ((EditText) detail.findViewById(R.id.text_comment)).setText(replies[i]);
            AppRunner.tap(detail.findViewById(R.id.button_send_comment));
            // The reply counter must read exactly 1) after the first send and 2) after the second.
            // Each send is awaited before the next, so one count cannot be skipped.
            final String count = (i + 1) + ")";
            assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return count.equals(((TextView) detail.findViewById(R.id.showdetail_fresh_reply_count)).getText().toString());
                }
            }));
        }
        // the stream, as the main screen opens again, counts them
        host.main = null;
        // The stream shows the bare number 2, without the parenthesis the detail's counter uses.
        assertEquals("2", ((TextView) streamRow("第一次画画").findViewById(R.id.item_choiceShow_replyCount)).getText().toString());
    }

    @Test
    public void babyTabSendsFlowersToAShow() throws Exception {
        // A recommend NO show is looked for on the baby tab, which is pager page 1.
        long showId = StandInServer.add("wawa/show", "{\"content\":\"搭积木\",\"recommend\":\"NO\"}");
        BabyShowDataFragment babies = page(1, BabyShowDataFragment.class);
        View row = DiscoverHost.waitForRow(babies.gridView, "搭积木");
        // performClick needs no on-screen row, so the row the adapter draws is enough; one flower
        // must show up on the server as likeCount 1.
        row.findViewById(R.id.bt_gridview_item).performClick();
        assertTrue(DiscoverHost.waitFor(stored(showId, "\"likeCount\":1")));
    }

    @Test
    public void rankingOpensTheChildsHomePageWithItsShows() throws Exception {
        java.util.Calendar twoYearsAgo = java.util.Calendar.getInstance();
        twoYearsAgo.add(java.util.Calendar.YEAR, -2);
        // The same two-years-back birthday produces the 2岁 expected in the ranking label.
        long childId = StandInServer.add("child", "{\"displayName\":\"小明\",\"birthday\":" + twoYearsAgo.getTimeInMillis() + "}");
        StandInServer.add("wawa/show", "{\"content\":\"小明的画\",\"childId\":" + childId + ",\"recordTime\":1000,"
                + "\"pictures\":[\"show/1.jpg\"]}");
        StandInServer.add("wawa/show", "{\"content\":\"小明的歌\",\"childId\":" + childId + ",\"recordTime\":2000,"
                + "\"pictures\":[\"show/2.jpg\",\"show/3.jpg\"]}");
        // Seven-day totals are 9 for 小明, 8 for 小红 and 5 for 小刚, so 小明 is expected in the first
        // slot. This entry has no childName, yet the label expects 小明 and 2岁, which only the child
        // record holds.
        StandInServer.add("wawa/show/rank", "{\"childId\":" + childId + ",\"sevenDayTotal\":9}");
        StandInServer.add("wawa/show/rank", "{\"childId\":2,\"childName\":\"小刚\",\"sevenDayTotal\":5}");
        StandInServer.add("wawa/show/rank", "{\"childId\":3,\"childName\":\"小红\",\"sevenDayTotal\":8}");
        // The ranking is pager page 3.
        BabyShowRankFragment rank = page(3, BabyShowRankFragment.class);
        // the most flowers of the week first, with the child's age
        assertEquals("小明  2岁", ((TextView) DiscoverHost.waitForRow(rank.gridView, "小明").findViewById(R.id.bs_tag_desp1)).getText().toString());
        View first = DiscoverHost.waitForShownRow(rank.gridView, "小明").findViewById(R.id.bs_tag_image1);
        AppRunner.scrollTo(first);
        AppRunner.tap(first);
        BabyShowHomePageActivity home = host.openNext(BabyShowHomePageActivity.class);
        View painting = DiscoverHost.waitForRow(home.recordGrid, "小明的画");
        // The painting's row shows one picture and the song's row two, matching each record's
        // pictures array.
        assertEquals(1, ((GridView) painting.findViewById(R.id.rd_picture_grid)).getAdapter().getCount());
        View song = DiscoverHost.waitForShownRow(home.recordGrid, "小明的歌");
        assertEquals(2, ((GridView) song.findViewById(R.id.rd_picture_grid)).getAdapter().getCount());
        // the empty-page tip ("还没有成长记录") is hidden with its text
        assertFalse(home.findViewById(R.id.no_record_tip_text).isShown());
        // 播放 on the newest record plays its pictures and the older one's, under the child's name
        AppRunner.scrollTo(song.findViewById(R.id.play_from_this));
        AppRunner.tap(song.findViewById(R.id.play_from_this));
        RecordPlayActivity play = host.openNext(RecordPlayActivity.class);
        assertFalse(play.isFinishing());
        assertEquals("小明的成长记", ((TextView) play.findViewById(R.id.play_title_view)).getText().toString());
        // The three Ken Burns items are the song's two pictures plus the painting's one;
        // recordTime 2000 makes the song the newer record.
        assertEquals(3, ((KenBurnsViewContainer) play.findViewById(R.id.kenburn_container)).items.size());
    }

    @Test
    public void topicOpensTheShowsOfItsChannel() throws Exception {
        // The topic points at channel 7. Of the two shows, only the channel 7 one may appear on
        // the tag screen.
        StandInServer.add("wawa/show/specialtopic", "{\"channelId\":7,\"topicName\":\"画画\",\"topicImagesCount\":1}");
        StandInServer.add("wawa/show", "{\"content\":\"画了一只猫\",\"channelId\":7}");
        StandInServer.add("wawa/show", "{\"content\":\"去动物园\",\"channelId\":8}");
        // Topics are pager page 4.
        BabyShowTopicFragment topics = page(4, BabyShowTopicFragment.class);
        View topic = DiscoverHost.waitForShownRow(topics.listView, "画画").findViewById(R.id.rd_layout_clickable);
        AppRunner.scrollTo(topic);
        AppRunner.tap(topic);
        BabyShowTagActivity tag = host.openNext(BabyShowTagActivity.class);
        BabyShowDataFragment shows = DiscoverHost.find(tag.getSupportFragmentManager().getFragments(), BabyShowDataFragment.class);
        assertTrue(DiscoverHost.waitForRow(shows.gridView, "画了一只猫") != null);
        // The absence check comes after the matching show has loaded, so the grid is already
        // filled when row is expected to return null.
        assertEquals(null, DiscoverHost.row(shows.gridView, "去动物园"));
    }

    @Test
    public void searchFindsChildrenAndShowsByKeyword() throws Exception {
        StandInServer.add("child", "{\"displayName\":\"小明\"}");
        // One show from host.userId and two from sender 1. The keyword matches the child and the
        // two 小明 shows, and 周末去公园 matches neither.
        StandInServer.add("wawa/show", "{\"content\":\"小明画画\",\"senderId\":" + host.userId + "}");
        StandInServer.add("wawa/show", "{\"content\":\"小明的生日\",\"senderId\":1}");
        StandInServer.add("wawa/show", "{\"content\":\"周末去公园\",\"senderId\":1}");
        torvafen.android.activity.AppRunner.tap(babyShow().getView().findViewById(R.id.mCaptureChildSearch));
        final SearchBabyShowActivity search = host.openNext(SearchBabyShowActivity.class);
        ((EditText) search.findViewById(R.id.mmSearchEdittext)).setText("小明");
        search.findViewById(R.id.mSearchCommit).performClick();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the child results are awaited; the mine and related lists are read right
                // after without a wait of their own.
                return !search.adapter.childResults.isEmpty();
            }
        }));
        assertEquals("小明", search.adapter.childResults.get(0).name);
        assertEquals("小明画画", search.adapter.mineResults.get(0).content);
        // Only the other sender's matching show is expected among the related results, so the host
        // user's own show must not appear there again.
        assertEquals(1, search.adapter.relatedResults.size());
        assertEquals("小明的生日", search.adapter.relatedResults.get(0).content);
    }
}
