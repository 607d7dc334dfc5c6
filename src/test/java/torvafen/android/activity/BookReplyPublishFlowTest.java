/*
 * Checks publishing a reply on a picture book. setUp registers and logs in a user and adds one
 * book to StandInServer. The test opens PublishBookReply_ with the book's id as the mBookId extra.
 * A send with an empty field must leave the screen open. A send after text is entered must finish
 * the screen with RESULT_OK, and a direct REST call must then list exactly that one reply for the
 * book.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;
import torvafen.android.activity.books.PublishBookReply_;
import torvafen.android.db.po.books.PictureBookReply;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.types.Intents;
import torvafen.android.rest.client.BorrowBooksRestClient_;

/**
 * A parent writes a reading note on a picture book (PublishBookReply, opened as the book's heart
 * list opens it); the book's reply list then holds it. An empty note is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class BookReplyPublishFlowTest {

    private AppRunner runner;
    private long bookId;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        StandInServer.addUser("13800000033", "abc123", "张妈妈", 1);
        // bookId is kept so the same id goes to the publish screen and to the reply query.
        bookId = StandInServer.add("book", "{\"title\":\"小熊晚安\"}");
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000033");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        // The test only checks that some next screen starts and does not open it, since the
        // logged-in state is all it needs.
        assertNotNull(runner.nextStarted(10000));
    }

    @Test
    public void parentPublishesAReplyAndAnEmptyOneIsNotSent() throws Exception {
        final Activity publish = runner.open(PublishBookReply_.intent(runner.app).extra("mBookId", bookId).get());
        publish.findViewById(R.id.mSendReplyButton).performClick();
        // A screen that is not finishing after the empty send shows the note was held back. The
        // reply count of one checked later confirms that nothing was stored for it.
        assertFalse(publish.isFinishing());

        ((EditText) publish.findViewById(R.id.mReplyContent)).setText("孩子很喜欢");
        publish.findViewById(R.id.mSendReplyButton).performClick();
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // Reads page 0 of replies straight through the REST client rather than a screen, so the
        // count reflects what the server stored.
        List<PictureBookReply> replies = new BorrowBooksRestClient_(runner.app).getBookReplys(bookId, 0);
        assertEquals(1, replies.size());
        assertEquals("孩子很喜欢", replies.get(0).content);
        assertEquals(bookId, replies.get(0).bookId);
    }
}
