/*
 * Drives the picture-book tab of MainActivity, and the screens it starts, through Robolectric
 * against StandInServer. setUp resets the server and stores a mother, two categories and three
 * books. Each test logs in, switches tabs by tag and taps views, catching each started Intent with
 * nextStarted before opening it. Asynchronous loads are polled with waitFor. Lists are counted
 * through rows, which strips header and footer wrappers. Server-side effects such as play records
 * and orders are found with stored, which scans records by id for JSON fragments.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.torvafen.http.model.AudioPlayRecordDTO;
import com.torvafen.http.model.BookListDTO;
import com.torvafen.http.model.SongListDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.activity.picturebook.CategoryDetailBooksActivity;
import torvafen.android.activity.picturebook.ChildBookSongVipActivity;
import torvafen.android.activity.picturebook.ChildSongDetailActivity;
import torvafen.android.activity.picturebook.ChildSongPlayActivity;
import torvafen.android.activity.picturebook.PlayHistoryActivity;
import torvafen.android.activity.picturebook.SearchReadActivity;
import torvafen.android.activity.picturebook.adapter.SearchResultAdapter;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

/**
 * The picture-book tab of the main screen that login opens, against the server stand-in: its home
 * lists the stored categories, a category lists its books, search finds a book, a played book shows
 * in the play history; the songs half lists a stored category, whose song plays into the playlist;
 * the "my" half shows a child as VIP for a paid VIP order only;
 * a VIP pay chosen as Alipay goes out as Alipay, stays unpaid and the book stays locked; a book goes from its
 * detail through the cart to an unpaid order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class PictureBookTabFlowTest {

    /**
     * Recreated in setUp for each test and shared by every helper.
     */
    private AppRunner runner;
    /**
     * Ids returned when setUp stores its records; tests use them to build further records and to
     * compare the ids shown on screen.
     */
    private long sleepy;
    private long bear;
    private long moon;
    private long mother;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        mother = StandInServer.addUser("13800000036", "abc123", "王妈妈", 1);
        // sleepy holds 小熊晚安 and 月亮船, so its row counts 2 books. science holds only 恐龙世界.
        sleepy = StandInServer.add("book/category", "{\"name\":\"睡前故事\"}");
        long science = StandInServer.add("book/category", "{\"name\":\"科普\"}");
        // Only 小熊晚安 is marked recommend. audioCanPlay false keeps its play locked without
        // membership, and its currentPrice of 12.5 is what the cart sums.
        bear = StandInServer.add("book", "{\"title\":\"小熊晚安\",\"desp\":\"睡前故事\",\"categoryId\":" + sleepy
                + ",\"audio\":true,\"audioCanPlay\":false,\"recommend\":true,\"currentPrice\":12.5,\"costPrice\":15}");
        moon = StandInServer.add("book", "{\"title\":\"月亮船\",\"categoryId\":" + sleepy
                + ",\"audio\":true,\"audioCanPlay\":false,\"currentPrice\":20}");
        StandInServer.add("book", "{\"title\":\"恐龙世界\",\"categoryId\":" + science + ",\"currentPrice\":30}");
    }

    /**
     * Logs in and returns the intent that login starts, without opening it. The class-tab test
     * calls it a second time while the main screen is already open.
     */
    private Intent login() throws Exception {
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000036");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        Intent next = runner.nextStarted(10000);
        assertNotNull(next);
        return next;
    }

    private MainActivity pictureTab() throws Exception {
        // The tab is switched by its tag POSITION_PICTURE, and the idle lets the tab's first work
        // run.
        MainActivity main = (MainActivity) runner.open(login());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("POSITION_PICTURE");
        runner.idle();
        return main;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list's own rows, without its header and footer views. */
    private static Adapter rows(AdapterView<?> list) {
        // The instanceof check also serves lists without header or footer views, whose adapter is
        // returned as it is.
        Adapter rows = list.getAdapter();
        return rows instanceof WrapperListAdapter ? ((WrapperListAdapter) rows).getWrappedAdapter() : rows;
    }

    /**
     * Polls up to 10 s for exactly count data rows. A null adapter counts as not yet loaded.
     */
    private boolean rows(final AdapterView<?> list, final int count) throws Exception {
        return runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) != null && rows(list).getCount() == count;
            }
        });
    }

    /**
     * Waits up to 3 s for the next started intent, checks that it names type, and opens it, so the
     * cast cannot fail.
     */
    private <T extends Activity> T opened(Class<T> type) throws Exception {
        Intent next = runner.nextStarted(3000);
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return type.cast(runner.open(next));
    }

    /**
     * Opens the detail as the reading tab does and waits for the bound service and the loaded
     * title. It then drains started intents, so later nextStarted calls see only what the test's
     * own taps start.
     */
    private BookDetailActivity detail(long bookId, boolean freePlay) throws Exception {
        Intent intent = new Intent(runner.app, BookDetailActivity.class).putExtra("mRelationId", bookId)
                .putExtra("mIntentType", 3);
        final BookDetailActivity detail = (BookDetailActivity) runner.open(freePlay ? intent.putExtra("mFreePlay", true) : intent);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.serviceAidl != null
                        && ((TextView) detail.findViewById(R.id.mBookDetailTitle)).getText().length() > 0;
            }
        }));
        while (runner.nextStarted(0) != null) { }
        return detail;
    }

    /** The first stored record that holds all these parts, or null. */
    private String stored(String... parts) {
        // Scans the 300 ids from the mother's id upward, so it finds only records whose ids fall
        // in that range. Parts are matched as plain substrings of the record's JSON.
        for (long id = mother; id < mother + 300; id++) {
            String record = StandInServer.get(id);
            boolean all = record != null;
            for (String part : parts) {
                // The leading all && keeps contains from running on a null record. With no parts
                // given, the first existing record is returned.
                all &= all && record.contains(part);
            }
            if (all) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void theTabBrowsesACategorySearchesAndShowsWhatWasPlayed() throws Exception {
        final MainActivity main = pictureTab();
        View tab = main.findViewById(R.id.segment_group);
        assertEquals("绘本 我的 儿歌", text(tab, R.id.mBookRb) + " " + text(tab, R.id.mMyBookSongRb) + " " + text(tab, R.id.mSongRb));
        // home: the header, then one row a stored category
        AdapterView<?> home = (AdapterView<?>) main.findViewById(R.id.mPicBookListView);
        // Two data rows, one for each stored category.
        assertTrue(rows(home, 2));
        // a pull on the page, before any segment is tapped, reloads it and ends
        StandInServer.add("book/category", "{\"name\":\"童话\"}");
        final PullToRefreshView pull = (PullToRefreshView) ((View) tab.getParent()).findViewById(R.id.mPullToRefreshView);
        // Drags the pull view by 250 to start its refresh while the book segment is still the
        // default.
        AppRunner.drag(pull, 250);
        // The category added just before the pull raises the rows from 2 to 3, so the refresh read
        // the server again.
        assertTrue(rows(home, 3));
        // The refresh must also end; a pull view left refreshing would fail here.
        assertTrue(runner.waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !pull.isRefreshing();
            }
        }));
        // Position 1 of the outer adapter, past the header, is 睡前故事. Its label counts its two
        // books as (2).
        View category = ((ListAdapter) home.getAdapter()).getView(1, null, home);
        assertEquals("睡前故事(2)", ((TextView) category.findViewById(R.id.mBookCategroyName)).getText().toString());
        // The book tile comes from the first category row on screen and is scrolled into view so
        // the tap lands on it.
        View book = home.getChildAt(1).findViewById(R.id.layout_book1);
        AppRunner.scrollTo(book);
        AppRunner.tap(book);
        assertEquals(BookDetailActivity.class.getName(), runner.nextStarted(3000).getComponent().getClassName());

        // The row built by getView is clicked directly, which opens that category's books.
        category.findViewById(R.id.mMoreStoryBook).performClick();
        CategoryDetailBooksActivity books = opened(CategoryDetailBooksActivity.class);
        AdapterView<?> grid = (AdapterView<?>) books.findViewById(R.id.mChildSongClassifyLv);
        assertTrue(rows(grid, 2));
        // Only 睡前故事's two books are listed, 月亮船 (stored later) first and 小熊晚安 second. 恐龙世界 from
        // the other category is absent.
        assertEquals("月亮船", ((BookListDTO) rows(grid).getItem(0)).name);
        assertEquals(bear, ((BookListDTO) rows(grid).getItem(1)).bookId);
        AppRunner.tap(grid.getChildAt(0).findViewById(R.id.mMainContentLay));
        assertEquals(BookDetailActivity.class.getName(), runner.nextStarted(3000).getComponent().getClassName());
        AppRunner.tap(books.findViewById(R.id.mShoppingCartLayout));
        assertEquals(ShoppingCartActivity.class.getName(), runner.nextStarted(3000).getComponent().getClassName());

        // Search starts from the main screen, which is still usable after the screens opened
        // above.
        AppRunner.tap(main.findViewById(R.id.mSearchLayout));
        SearchReadActivity search = opened(SearchReadActivity.class);
        assertEquals("搜索", text(search.getWindow().getDecorView(), R.id.mSearchBook));
        ((EditText) search.findViewById(R.id.mSearchEdittext)).setText("月亮");
        search.findViewById(R.id.mSearchBook).performClick();
        // The results are read from the adapter's books field, which the search fills when its
        // reply arrives.
        final SearchResultAdapter found = (SearchResultAdapter)
                ((ExpandableListView) search.findViewById(R.id.mSearchReadList)).getExpandableListAdapter();
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.books.size() == 1;
            }
        }));
        // Of the three titles, 月亮 matches only 月亮船.
        assertEquals(moon, found.books.get(0).bookId);
        AppRunner.tap(((ExpandableListView) search.findViewById(R.id.mSearchReadList)).getChildAt(1).findViewById(R.id.mContainerView));
        assertEquals(BookDetailActivity.class.getName(), runner.nextStarted(3000).getComponent().getClassName());

        // today's recommendation plays free; the play goes into the history of the "my" tab
        AppRunner.scrollTo(main.findViewById(R.id.mTodayContentContainer));
        AppRunner.tap(main.findViewById(R.id.mTodayContentContainer));
        final BookDetailActivity detail = opened(BookDetailActivity.class);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.serviceAidl != null
                        && ((TextView) detail.findViewById(R.id.mBookDetailTitle)).getText().length() > 0;
            }
        }));
        // The play writes a play record, found on the server by the book id in audioId.
        detail.findViewById(R.id.mBookPlayButton).performClick();
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored("\"audioId\":" + bear) != null;
            }
        }));
        // Switching to the 我的 half brings up the recent-play row tapped next.
        AppRunner.tap(main.findViewById(R.id.mMyBookSongRb));
        runner.idle();
        AppRunner.tap(main.findViewById(R.id.mMeRecentplay));
        PlayHistoryActivity history = opened(PlayHistoryActivity.class);
        final AdapterView<?> played = (AdapterView<?>) history.findViewById(R.id.mChildSongLv);
        // the list's load-more may ask for the first page a second time before it arrives
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(played) != null && rows(played).getCount() > 0;
            }
        }));
        // The played book, 小熊晚安, is the first history entry.
        assertEquals("小熊晚安", ((AudioPlayRecordDTO) rows(played).getItem(0)).audioName);
    }

    /** With only two hot books the header shows them in two tiles and hides the third, which a finger can't tap. */
    @Test
    public void twoHotBooksFillTwoTilesAndHideTheThird() throws Exception {
        // Replaces setUp's data with one category holding two books that have no recommend flag or
        // price. The fields are reassigned so the helpers use the new ids.
        StandInServer.reset();
        mother = StandInServer.addUser("13800000036", "abc123", "王妈妈", 1);
        sleepy = StandInServer.add("book/category", "{\"name\":\"睡前故事\"}");
        bear = StandInServer.add("book", "{\"title\":\"小熊晚安\",\"categoryId\":" + sleepy + "}");
        moon = StandInServer.add("book", "{\"title\":\"月亮船\",\"categoryId\":" + sleepy + "}");
        MainActivity main = pictureTab();
        AdapterView<?> home = (AdapterView<?>) main.findViewById(R.id.mPicBookListView);
        // One category, so one row.
        assertTrue(rows(home, 1));
        View header = home.getChildAt(0);
        // The two books fill the first two tiles in the order they were stored.
        assertEquals("小熊晚安 月亮船", text(header, R.id.mBookName1) + " " + text(header, R.id.mBookName2));
        assertFalse(header.findViewById(R.id.layout_book3).isShown());
        View second = header.findViewById(R.id.layout_book2);
        AppRunner.scrollTo(second);
        AppRunner.tap(second);
        // The second tile opens 月亮船's detail, named by mRelationId.
        assertEquals(moon, runner.nextStarted(3000).getLongExtra("mRelationId", 0));
    }

    @Test
    public void theSongsHalfListsACategoryAndPlaysItsSongIntoThePlaylist() throws Exception {
        // Only 两只老虎 gets a songUrl. Robolectric's media player is told that URL has 3000 ms of
        // media and no preparation delay, so playing it can proceed.
        long rhymes = StandInServer.add("reading/song/category", "{\"name\":\"童谣\"}");
        StandInServer.add("reading/song", "{\"name\":\"小星星\",\"categoryId\":" + rhymes + "}");
        final long tiger = StandInServer.add("reading/song", "{\"name\":\"两只老虎\",\"songUrl\":\"/song/tiger.mp3\",\"categoryId\":" + rhymes + "}");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppEnvironment.getFileServerUrl() + "/song/tiger.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = pictureTab();
        AppRunner.tap(main.findViewById(R.id.mSongRb));
        runner.idle();
        AdapterView<?> home = (AdapterView<?>) main.findViewById(R.id.mChildSongClassifyLv);
        assertTrue(rows(home, 1));
        View category = ((ListAdapter) home.getAdapter()).getView(1, null, home);
        // The label counts the two songs of 童谣 as (2首).
        assertEquals("童谣(2首)", ((TextView) category.findViewById(R.id.mChildSongCount)).getText().toString());

        AppRunner.tap(home.getChildAt(1).findViewById(R.id.mMainLayout));
        final ChildSongDetailActivity songs = opened(ChildSongDetailActivity.class);
        final AdapterView<?> grid = (AdapterView<?>) songs.findViewById(R.id.mChildSongLv);
        // the list's load-more may ask for the first page a second time before it arrives
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(grid) != null && rows(grid).getCount() >= 2;
            }
        }));
        // 两只老虎, the song stored last, is the first row.
        assertEquals(tiger, ((SongListDTO) rows(grid).getItem(0)).songId);
        // The song screen's service must be bound before its row is clicked.
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return songs.serviceAidl != null;
            }
        }));
        // Clicks the view that getView builds for row 0; that view's own listener starts the play
        // screen.
        rows(grid).getView(0, null, grid).performClick();
        final ChildSongPlayActivity play = opened(ChildSongPlayActivity.class);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The play record must carry the song id and audioType 2, both matched as JSON
                // text.
                return stored("\"audioId\":" + tiger, "\"audioType\":2") != null;
            }
        }));
        assertEquals("两只老虎", ((TextView) play.findViewById(R.id.mSongName)).getText().toString());
        // Both songs of the category went into the playlist, and the tapped one is playing.
        assertEquals(2, play.serviceAidl.getPlayList().size());
        assertEquals(tiger, play.serviceAidl.getPlayingItem().dataId);

        // the songs' playbar opens the playlist: each row shows one title, the playing one in its own colour
        final View playlistButton = songs.findViewById(R.id.playbar_btn_playlist);
        // Waits until the playbar button is shown and laid out, so the tap has a size to land on.
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return playlistButton.isShown() && playlistButton.getHeight() > 0;
            }
        }));
        AppRunner.tap(playlistButton);
        runner.idle();
        // The playlist is read from the latest dialog, which the button's tap opened.
        AdapterView<?> playlist = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.playlist);
        assertEquals(2, rows(playlist).getCount());
        TextView playing = (TextView) playlist.getChildAt(0).findViewById(R.id.playing_title);
        TextView other = (TextView) playlist.getChildAt(1).findViewById(R.id.normal_title);
        assertTrue(playing.isShown() && !playlist.getChildAt(0).findViewById(R.id.normal_title).isShown());
        assertTrue(other.isShown() && !playlist.getChildAt(1).findViewById(R.id.playing_title).isShown());
        assertEquals("两只老虎 小星星", playing.getText() + " " + other.getText());
        // The playing row's title has a colour of its own, different from the other row's.
        assertNotEquals(playing.getCurrentTextColor(), other.getCurrentTextColor());
    }

    @Test
    public void theMyTabShowsAChildAsVipOnlyForAPaidOrder() throws Exception {
        long ming = StandInServer.add("child", "{\"displayName\":\"小明\",\"motherId\":" + mother + "}");
        long hong = StandInServer.add("child", "{\"displayName\":\"小红\",\"motherId\":" + mother + "}");
        // Only 小明's order is 已支付 and 小红's is 待支付, so 小明's row reads 续费 and 小红's reads 开通.
        StandInServer.add("reading/vip/order", "{\"childId\":" + ming + ",\"title\":\"年度会员\",\"status\":\"已支付\"}");
        StandInServer.add("reading/vip/order", "{\"childId\":" + hong + ",\"title\":\"年度会员\",\"status\":\"待支付\"}");
        // The page URL already has a query, so the session key must be joined with &.
        String invitePage = AppEnvironment.getFileServerUrl() + "/invite.html?from=1";
        StandInServer.add("reading/ebook/share", "{\"shareInfo\":\"邀请好友\",\"shareUrl\":\"" + invitePage + "\"}");
        MainActivity main = pictureTab();
        AppRunner.tap(main.findViewById(R.id.mMyBookSongRb));
        runner.idle();
        View mine = main.findViewById(R.id.mMeRecentplay);
        // Walks up from the recent-play row to the first ancestor that holds the children list, so
        // the lookups stay within the 我的 half.
        while (mine.findViewById(R.id.mListview) == null) {
            mine = (View) mine.getParent();
        }
        AdapterView<?> children = (AdapterView<?>) mine.findViewById(R.id.mListview);
        assertTrue(rows(children, 2));
        View first = rows(children).getView(0, null, children);
        assertEquals("小明", ((TextView) first.findViewById(R.id.mChildName)).getText().toString());
        assertEquals("续费", ((TextView) first.findViewById(R.id.mBookBorrow)).getText().toString());
        assertEquals("开通", ((TextView) rows(children).getView(1, null, children).findViewById(R.id.mBookBorrow))
                .getText().toString());

        // the stored share record shows the invite, whose tap opens its page with the session key
        TextView invite = (TextView) mine.findViewById(R.id.mBtnInvite);
        assertEquals("邀请好友", invite.getText().toString());
        while (runner.nextStarted(0) != null) { }
        AppRunner.tap(invite);
        Intent web = runner.nextStarted(3000);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The session key is appended to the stored shareUrl as one more query parameter.
        assertEquals(invitePage + "&sessionKey=" + Uris.getSessionKey(), web.getStringExtra("EXTRA_KEY_URL"));
    }

    @Test
    public void theClassTabShowsTheChildsBorrowsAndTheVipPageListsThem() throws Exception {
        long classId = StandInServer.add("school/class", "{\"className\":\"大一班\",\"schoolId\":1}");
        long ming = StandInServer.add("child", "{\"displayName\":\"小明\",\"classId\":" + classId + ",\"motherId\":" + mother + "}");
        StandInServer.add("book/vips", "{\"childId\":" + ming + ",\"vipOpen\":true,\"maxBorrowCount\":3}");
        // One returned borrow and one current borrow. Only the BORROWED one appears in the class
        // tab's line, while the VIP page lists both.
        StandInServer.add("book/borrow", "{\"childId\":" + ming + ",\"bookId\":" + moon + ",\"bookName\":\"月亮船\",\"status\":\"RETURNED\"}");
        StandInServer.add("book/borrow", "{\"childId\":" + ming + ",\"bookId\":" + bear + ",\"bookName\":\"小熊晚安\",\"status\":\"BORROWED\"}");
        // The picture tab opens first, then the class tab is selected by its tag
        // POSITION_CLASSGROUP.
        MainActivity main = pictureTab();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("POSITION_CLASSGROUP");
        final View item = main.findViewById(R.id.picture_book_item_layout);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item.getVisibility() == View.VISIBLE;
            }
        }));
        // The line names the child and the book on loan, 小熊晚安, and leaves out the returned 月亮船.
        assertEquals("小明借阅中：小熊晚安", ((TextView) main.findViewById(R.id.group_item_content)).getText().toString());
        // These buttons must stay hidden for this parent user.
        for (int teacher : new int[] {R.id.mBtnAttendance, R.id.mBtnBooks, R.id.mBtnRecord}) {
            assertFalse(main.findViewById(teacher).isShown());
        }

        while (runner.nextStarted(0) != null) { }
        AppRunner.tap(item);
        ChildBookSongVipActivity vip = opened(ChildBookSongVipActivity.class);
        AdapterView<?> borrowed = (AdapterView<?>) vip.findViewById(R.id.mDataListView);
        assertTrue(rows(borrowed, 2));
        // The borrow stored second comes first and reads 借阅中; the returned one follows as 已归还.
        View newest = rows(borrowed).getView(0, null, borrowed);
        assertEquals("小熊晚安", ((TextView) newest.findViewById(R.id.mPictureBookTitle)).getText().toString());
        assertEquals("借阅中", ((TextView) newest.findViewById(R.id.mPictureBookStatus)).getText().toString());
        assertEquals("已归还", ((TextView) rows(borrowed).getView(1, null, borrowed).findViewById(R.id.mPictureBookStatus))
                .getText().toString());
    }

    /** 册绘书海 from the first start, before any class record: the children, then their borrows at the next login. */
    @Test
    public void theClassTabShowsTwoChildrensBorrowsFromTheFirstStart() throws Exception {
        // No borrows are stored yet, so the line lists each child with 暂无借阅, joined by ；.
        long classId = StandInServer.add("school/class", "{\"className\":\"大一班\",\"schoolId\":1}");
        long ming = StandInServer.add("child", "{\"displayName\":\"小明\",\"classId\":" + classId + ",\"motherId\":" + mother + "}");
        long hong = StandInServer.add("child", "{\"displayName\":\"小红\",\"classId\":" + classId + ",\"motherId\":" + mother + "}");
        MainActivity main = pictureTab();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("POSITION_CLASSGROUP");
        final TextView item = (TextView) main.findViewById(R.id.group_item_content);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item.isShown() && "小明暂无借阅；小红暂无借阅".equals(item.getText().toString());
            }
        }));
        // Borrows are added only after the tab has shown, so the new line shows that the second
        // login read them.
        StandInServer.add("book/borrow", "{\"childId\":" + ming + ",\"bookId\":" + bear + ",\"bookName\":\"小熊晚安\",\"status\":\"BORROWED\"}");
        StandInServer.add("book/borrow", "{\"childId\":" + hong + ",\"bookId\":" + moon + ",\"bookName\":\"月亮船\",\"status\":\"BORROWED\"}");
        // Logs in again without opening the started intent. The line on the main screen that is
        // already open is expected to update.
        login();
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小明借阅中：小熊晚安；小红借阅中：月亮船".equals(item.getText().toString());
            }
        }));
    }

    @Test
    public void aMembersBookPlaysInThePlayBar() throws Exception {
        // audioCanPlay true lets this book play without membership, and the media info given for
        // its bookUrl lets the player prepare.
        long owl = StandInServer.add("book", "{\"title\":\"猫头鹰\",\"audio\":true,\"audioCanPlay\":true,\"bookUrl\":\"/book/owl.mp3\"}");
        pictureTab();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppEnvironment.getFileServerUrl() + "/book/owl.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        BookDetailActivity detail = detail(owl, false);
        detail.findViewById(R.id.mBookPlayButton).performClick();
        // The playbar is searched inside mFrameContainer on each poll, since its title shows only
        // once playback starts.
        final View bar = detail.findViewById(R.id.mFrameContainer);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View title = bar.findViewById(R.id.playbar_title);
                return title != null && title.isShown() && "猫头鹰".equals(((TextView) title).getText().toString());
            }
        }));
    }

    /**
     * Clicks delete on row 0 of the outer adapter and idles so the confirm dialog appears. It then
     * confirms and idles again, so the cart updates before the caller checks it.
     */
    private void deleteFirstLine(AdapterView<?> lines) {
        ((ListAdapter) lines.getAdapter()).getView(0, null, lines).findViewById(R.id.mDeleteItem).performClick();
        runner.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.idle();
    }

    @Test
    public void deletingTheCartsLastLineHidesItsTotals() throws Exception {
        pictureTab();
        // Each helper call opens a book and adds it to the cart: 小熊晚安 at 12.5 and 月亮船 at 20.
        detail(bear, false).findViewById(R.id.mAddToCartButton).performClick();
        detail(moon, false).findViewById(R.id.mAddToCartButton).performClick();
        ShoppingCartActivity cart = opened(ShoppingCartActivity.class);
        AdapterView<?> lines = (AdapterView<?>) cart.findViewById(R.id.header_listview);
        assertTrue(rows(lines, 2));
        shadowOf(cart).clickMenuItem(1);

        deleteFirstLine(lines);
        // One line of 20 remains, so the total reads ￥20.0 and the pay button counts 1; the
        // deleted line was 小熊晚安.
        assertEquals("结算(1)", ((TextView) cart.findViewById(R.id.mGoPay)).getText().toString());
        assertEquals("￥20.0", ((TextView) cart.findViewById(R.id.mTotalPrice)).getText().toString());
        assertTrue(cart.findViewById(R.id.mGoPay).isShown());
        deleteFirstLine(lines);
        // With the last line gone, the pay button and both totals are hidden.
        assertFalse(cart.findViewById(R.id.mGoPay).isShown());
        assertFalse(cart.findViewById(R.id.mTotalPrice).isShown());
        assertFalse(cart.findViewById(R.id.mOldTotalPrice).isShown());
    }

    @Test
    public void aBlankSearchSendsNothing() throws Exception {
        MainActivity main = pictureTab();
        AppRunner.tap(main.findViewById(R.id.mSearchLayout));
        SearchReadActivity search = opened(SearchReadActivity.class);
        EditText keyword = (EditText) search.findViewById(R.id.mSearchEdittext);
        // Spaces only count as blank: the search button is disabled, and Enter sent through onKey
        // must not search either.
        keyword.setText("   ");
        assertFalse(search.findViewById(R.id.mSearchBook).isEnabled());
        search.onKey(keyword, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        runner.idle();
        // The normal tip stays visible and no books arrive.
        assertEquals(View.VISIBLE, search.findViewById(R.id.mNormalTipTV).getVisibility());
        assertTrue(((SearchResultAdapter) ((ExpandableListView) search.findViewById(R.id.mSearchReadList))
                .getExpandableListAdapter()).books.isEmpty());
    }

    @Test
    public void payingForVipStaysUnpaidAndTheBookStaysLocked() throws Exception {
        pictureTab();
        // The VIP product is stored after login but before the VIP screen opens, so its price list
        // reads it as its one row.
        final long year = StandInServer.add("reading/vip", "{\"title\":\"年度会员\",\"price\":198}");
        BookDetailActivity detail = detail(bear, false);
        // 小熊晚安 is locked, so the play click opens the VIP screen.
        detail.findViewById(R.id.mBookPlayButton).performClick();
        ChildBookSongVipActivity vip = opened(ChildBookSongVipActivity.class);
        View header = vip.getWindow().getDecorView();
        assertEquals("支付宝 微信支付", text(header, R.id.mAliPayPayCheckB) + " " + text(header, R.id.mWeixinPayCheckB));
        AdapterView<?> prices = (AdapterView<?>) vip.findViewById(R.id.mPriceListView);
        assertTrue(rows(prices, 1));

        AppRunner.tap(vip.findViewById(R.id.mAliPayView));
        AppRunner.tap(vip.findViewById(R.id.mPayForButton));
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The order must be stored with the product id, payType ALIPAY and status 待支付.
                return stored("\"productId\":" + year, "\"payType\":\"ALIPAY\"", "\"status\":\"待支付\"") != null;
            }
        }));
        // The condition is always false, so the wait runs out its 500 ms. This gives any follow-up
        // of the pay request time to run before the check that the VIP screen stays open.
        runner.waitFor(500, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
        assertFalse(vip.isFinishing());

        // A new detail still finds the book locked, because the unpaid order did not grant
        // membership.
        BookDetailActivity again = detail(bear, false);
        again.findViewById(R.id.mBookPlayButton).performClick();
        assertEquals("开通绘本会员后可收听", AppRunner.latestToast());
        assertNull(again.serviceAidl.getPlayingItem());
    }

    @Test
    public void aBookGoesThroughTheCartToAnUnpaidOrder() throws Exception {
        pictureTab();
        BookDetailActivity detail = detail(bear, false);
        detail.findViewById(R.id.mAddToCartButton).performClick();
        final ShoppingCartActivity cart = opened(ShoppingCartActivity.class);
        final AdapterView<?> lines = (AdapterView<?>) cart.findViewById(R.id.header_listview);
        assertTrue(rows(lines, 1));

        View line = ((ListAdapter) lines.getAdapter()).getView(0, null, lines);
        assertEquals("减少 删除", text(line, R.id.mConfirmPayClassMinus) + " " + text(line, R.id.mDeleteItem));
        // Add raises the quantity from 1 to 2, and 2 × 12.5 gives the total of 25.0, shown as
        // ￥25.0 and 结算(2).
        line.findViewById(R.id.mConfirmPayClassAdd).performClick();
        runner.idle();
        assertEquals("结算(2)", ((TextView) cart.findViewById(R.id.mGoPay)).getText().toString());
        assertEquals("￥25.0", ((TextView) cart.findViewById(R.id.mTotalPrice)).getText().toString());

        // Paying must finish the cart once the order request returns.
        cart.findViewById(R.id.mGoPay).performClick();
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cart.isFinishing();
            }
        }));
        // The order is found by quantity 2 and status 待支付, then checked for the book id and the
        // total of 25.0.
        String order = stored("\"productNum\":2", "\"status\":\"待支付\"");
        assertNotNull(order);
        assertTrue(order.contains("\"id\":" + bear) && order.contains("\"totalPrice\":25.0"));
        // Ordering empties the cart held by the service.
        assertEquals(0, detail.serviceAidl.getCartCount());
        Intent page = runner.nextStarted(2000);
        // The order detail address is looked for in the started intent's extras. The data string
        // and the extras make up the failure message.
        assertTrue(page.getDataString() + page.getExtras(), String.valueOf(page.getExtras()).contains("app/order/detail.shtml"));
    }
}
