/*
 * Opens BookDetailActivity and ChildSongPlayActivity directly by intent after logging in, then
 * checks what their bound playback service reports: the playing item, the playlist and the cart
 * count. setUp stores one audio book whose audioCanPlay is false. Playing it therefore needs
 * membership or the mFreePlay extra.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.activity.picturebook.ChildBookSongVipActivity;
import torvafen.android.activity.picturebook.ChildSongPlayActivity;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.types.Intents;
import torvafen.android.model.MediaPlayModel;

/**
 * A picture book's detail screen, opened as the reading tab opens it: it shows the book read from
 * the server stand-in, plays it in the service only for a member or a free play, and puts it in
 * the shopping cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class PictureBookFlowTest {

    private AppRunner runner;
    private long bookId;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        StandInServer.addUser("13800000032", "abc123", "李妈妈", 1);
        // currentPrice 12.5 is the value the detail shows as ¥12.50.
        bookId = StandInServer.add("book", "{\"title\":\"小熊晚安\",\"desp\":\"睡前故事\",\"audio\":true,"
                + "\"audioCanPlay\":false,\"currentPrice\":12.5}");
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000032");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        // Only the start of the next screen is checked. The main screen is never opened, because
        // each test starts its screens by intent.
        assertNotNull(runner.nextStarted(10000));
    }

    /**
     * mRelationId names the book, and mIntentType 3 is passed as the reading tab passes it.
     * mFreePlay is put only when asked, so its absence means a normal play.
     */
    private BookDetailActivity open(boolean freePlay) throws Exception {
        Intent intent = new Intent(runner.app, BookDetailActivity.class);
        intent.putExtra("mRelationId", bookId);
        intent.putExtra("mIntentType", 3);
        if (freePlay) {
            intent.putExtra("mFreePlay", true);
        }
        final BookDetailActivity detail = (BookDetailActivity) runner.open(intent);
        // Waits until the service is bound and the title has loaded, because the tests call
        // serviceAidl and read the title right after.
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.serviceAidl != null
                        && ((TextView) detail.findViewById(R.id.mBookDetailTitle)).getText().length() > 0;
            }
        }));
        return detail;
    }

    @Test
    public void withoutMembershipTheBookIsShownButNotPlayed() throws Exception {
        BookDetailActivity detail = open(false);
        assertEquals("小熊晚安", ((TextView) detail.findViewById(R.id.mBookDetailTitle)).getText().toString());
        assertEquals("¥12.50", ((TextView) detail.findViewById(R.id.mBookDetailPrice)).getText().toString());
        // Drains every intent started while the detail opened, so the next nextStarted sees only
        // what the play click starts.
        while (runner.nextStarted(0) != null) { }

        detail.findViewById(R.id.mBookPlayButton).performClick();
        // Without membership the click raises this toast and opens the VIP screen instead of
        // playing, so the service has no playing item.
        assertEquals("开通绘本会员后可收听", AppRunner.latestToast());
        Intent next = runner.nextStarted(2000);
        assertEquals(ChildBookSongVipActivity.class.getName(), next.getComponent().getClassName());
        assertNull(detail.serviceAidl.getPlayingItem());
    }

    @Test
    public void aFreePlayStartsTheBookAndTheCartTakesIt() throws Exception {
        BookDetailActivity detail = open(true);
        detail.findViewById(R.id.mBookPlayButton).performClick();
        MediaPlayModel playing = detail.serviceAidl.getPlayingItem();
        assertEquals(bookId, playing.dataId);
        assertEquals(MediaPlayModel.TYPE_PICTURE_BOOK, playing.type);

        // The count is read first, so the check holds whatever the cart already held: one click
        // must add exactly one.
        int before = detail.serviceAidl.getCartCount();
        detail.findViewById(R.id.mAddToCartButton).performClick();
        assertEquals(before + 1, detail.serviceAidl.getCartCount());
    }

    /**
     * Builds a child-song item with only a type, an id and a name, which is all the playlist here
     * needs.
     */
    private static MediaPlayModel song(long id, String name) {
        MediaPlayModel song = new MediaPlayModel();
        song.type = MediaPlayModel.TYPE_CHILD_SONG;
        song.dataId = id;
        song.name = name;
        return song;
    }

    @Test
    public void aSongFromTheListPlaysAndNextGoesOnInTheList() throws Exception {
        BookDetailActivity detail = open(false);
        List<MediaPlayModel> list = new ArrayList<MediaPlayModel>();
        list.add(song(501, "小星星"));
        list.add(song(502, "两只老虎"));
        // The playlist is set through the detail screen's service. The play screen opened next is
        // expected to find the same list through its own serviceAidl.
        detail.serviceAidl.setPlayList(list);

        Intent intent = new Intent(runner.app, ChildSongPlayActivity.class).putExtra("mSongId", 501L);
        final ChildSongPlayActivity play = (ChildSongPlayActivity) runner.open(intent);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return play.serviceAidl != null && play.serviceAidl.getPlayingItem() != null;
            }
        }));
        // mSongId 501 selects the first of the two list items.
        assertEquals(501, play.serviceAidl.getPlayingItem().dataId);
        assertEquals("小星星", ((TextView) play.findViewById(R.id.mSongName)).getText().toString());

        play.findViewById(R.id.mSongNextButton).performClick();
        // Next moves from 501 to 502, the following item in the list set above.
        assertEquals(502, play.serviceAidl.getPlayingItem().dataId);
    }
}
