/*
 * Lends two books to the one child of a teacher's class and takes one back, then checks the borrow
 * card, the borrow history page and a freshly loaded borrow list. A second test checks the code
 * screen's refusals, and a third the book search's paging. Each test starts from a reset
 * StandInServer with one teacher, one class, one child with an open borrowing membership and two
 * school books, and logs the teacher in. The borrow list starts its code and return screens
 * without being linked to them, so answer() opens each started screen itself, works it, and passes
 * its result back to the list.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.books.BookSearchActivity_;
import torvafen.android.activity.books.ReturnBooksActivity;
import torvafen.android.activity.books.TeacherBorrowActivity;
import torvafen.android.activity.books.adapter.BorrowedBookListAdapter;
import torvafen.android.activity.common.qrcode.ScanQrCodeActivity;
import torvafen.android.db.po.books.PictureBook;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Intents;

/**
 * The school library: from the class's borrow list (TeacherBorrowActivity) a teacher lends books
 * to a child by their codes (ScanQrCodeActivity) and takes one back (ReturnBooksActivity); the
 * list and the server stand-in's cards follow, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class SchoolLibraryFlowTest {

    /**
     * Opens screens and hands back the intents they start; its app field gives the context for the
     * intents built here.
     */
    private AppRunner runner;
    /**
     * The class's one child, whose card the borrow list shows and whom scan() lends to.
     */
    private long childId;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        long teacher = StandInServer.addUser("13800000031", "abc123", "王老师", 2);
        long classId = StandInServer.add("school/class", "{\"className\":\"大一班\",\"schoolId\":1,\"teacherId\":" + teacher + "}");
        childId = StandInServer.add("child", "{\"displayName\":\"小明\",\"classId\":" + classId + "}");
        StandInServer.add("book", "{\"schoolId\":1,\"isbn\":\"9787500000001\",\"bookName\":\"小熊晚安\"}");
        StandInServer.add("book", "{\"schoolId\":1,\"isbn\":\"9787500000002\",\"bookName\":\"月亮船\"}");
        // A membership letting the child borrow up to 3 books, expiring 86400000 ms (one day)
        // after now, so it stays open while the test runs.
        StandInServer.add("book/vips", "{\"childId\":" + childId + ",\"vipOpen\":true,\"maxBorrowCount\":3,\"expireTime\":"
                + (System.currentTimeMillis() + 86400000L) + "}");
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000031");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        // Login must start its next screen within 10 seconds; that screen is not opened, because
        // each test opens its own.
        assertNotNull(runner.nextStarted(10000));
    }

    /**
     * Opens the code screen for the child directly, without the borrow list, since the refusal
     * test needs no card.
     */
    private Activity scan() throws Exception {
        Intent intent = new Intent(runner.app, ScanQrCodeActivity.class);
        intent.putExtra("mChildId", childId);
        intent.putExtra("mHistoryId", 0);
        return runner.open(intent);
    }

    private boolean finishes(final Activity activity) throws Exception {
        return runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Opens the screen that the borrow list started, and hands its result back to the list. */
    private Activity answer(Activity borrow, String isbn) throws Exception {
        // Takes the oldest screen still queued; an intent left over from earlier would be taken
        // first, which is why the lending test drains the queue before its first tap.
        Intent started = runner.nextStarted(3000);
        Activity screen = runner.open(started);
        // A code is typed and confirmed to lend a book; with null, the return screen's button is
        // tapped instead.
        if (isbn != null) {
            ((EditText) screen.findViewById(R.id.mIsbnEdit)).setText(isbn);
            screen.findViewById(R.id.mConfirmButton).performClick();
        } else {
            screen.findViewById(R.id.mReturnButton).performClick();
        }
        assertTrue(finishes(screen));
        // The screen was opened apart from the list, so its result code and data are delivered to
        // the list by hand, through the intent that started it.
        shadowOf(borrow).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The borrow list's children (one card each), once loaded from the server. */
    private BorrowedBookListAdapter cards(Activity borrow) throws Exception {
        // The adapter holds one group per child card, and this class has exactly one.
        final BorrowedBookListAdapter cards = (BorrowedBookListAdapter)
                ((ExpandableListView) borrow.findViewById(R.id.mVipDataListView)).getExpandableListAdapter();
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.getGroupCount() == 1;
            }
        }));
        return cards;
    }

    @Test
    public void teacherLendsTwoBooksAndTakesOneBack() throws Exception {
        Activity borrow = runner.open(new Intent(runner.app, TeacherBorrowActivity.class));
        BorrowedBookListAdapter cards = cards(borrow);
        // Drains every intent started while the list loaded, so answer() below gets the one the
        // borrow button starts.
        while (runner.nextStarted(0) != null) { }
        ViewGroup list = (ViewGroup) borrow.findViewById(R.id.mVipDataListView);
        // The group view is built anew for each tap, so the button clicked always reflects the
        // card's current state.
        cards.getGroupView(0, false, null, list).findViewById(R.id.mBorrowButton).performClick();
        answer(borrow, "9787500000001");
        cards.getGroupView(0, false, null, list).findViewById(R.id.mBorrowButton).performClick();
        answer(borrow, "9787500000002");
        assertEquals("当前借了2本书", text(cards.getGroupView(0, false, null, list), R.id.mDespBottom));
        // Child 0 is the book lent last, from the second code, not the first.
        assertEquals("月亮船", text(cards.getRealChildView(0, 0, false, null, list), R.id.mBookName));

        // the card opened on the screen: each book's row with 归还, then the 借阅记录 row
        final ExpandableListView shown = (ExpandableListView) list;
        // Clicking the card's group row expands it into 4 views: the group, one row per lent book,
        // and the history row.
        shown.performItemClick(shown.getChildAt(0), 0, 0);
        assertTrue(runner.waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.getChildCount() == 4;
            }
        }));
        // the list scrolls to each row's 归还: the first opens the return screen (not answered), the second returns
        AppRunner.scrollTo(shown.getChildAt(1).findViewById(R.id.mReturnButton));
        AppRunner.tap(shown.getChildAt(1).findViewById(R.id.mReturnButton));
        assertEquals(ReturnBooksActivity.class.getName(), runner.nextStarted(3000).getComponent().getClassName());
        // The second book row holds the book lent first, so answering this return screen leaves
        // 月亮船 out.
        AppRunner.scrollTo(shown.getChildAt(2).findViewById(R.id.mReturnButton));
        AppRunner.tap(shown.getChildAt(2).findViewById(R.id.mReturnButton));
        answer(borrow, null);
        assertEquals("当前借了1本书", text(cards.getGroupView(0, false, null, list), R.id.mDespBottom));
        // One book row fewer: the group, the remaining book and the history row.
        assertTrue(runner.waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.getChildCount() == 3;
            }
        }));
        // the 借阅记录 row (the returned book's row before) offers no 归还; its page's paging footer
        // shows only its own state
        assertFalse(shown.getChildAt(2).findViewById(R.id.mReturnButton).isShown());
        AppRunner.scrollTo(shown.getChildAt(2).findViewById(R.id.mHistoryButton));
        AppRunner.tap(shown.getChildAt(2).findViewById(R.id.mHistoryButton));
        final Activity history = runner.open(runner.nextStarted(3000));
        final AdapterView<?> borrows = (AdapterView<?>) history.findViewById(R.id.mGridView);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll selects the last row so scrolling asks for the next page, until the
                // page reads 已显示全部.
                borrows.setSelection(borrows.getCount() - 1);
                return AppRunner.describe(history).contains("已显示全部");
            }
        }));
        String page = AppRunner.describe(history);
        // The page text is passed as the failure message, so a failing check shows what the page
        // held.
        assertFalse(page, page.contains("去问答首页") || page.contains("加载失败"));

        // the server's cards now hold the one book still out
        cards = cards(runner.open(new Intent(runner.app, TeacherBorrowActivity.class)));
        assertEquals("当前借了1本书", text(cards.getGroupView(0, false, null, list), R.id.mDespBottom));
        assertEquals(2, cards.getRealChildrenCount(0)); // the book and the history link
        assertEquals("月亮船", text(cards.getRealChildView(0, 0, false, null, list), R.id.mBookName));
    }

    @Test
    public void anEmptyCodeIsRefusedAndABookOutOnLoanOrUnknownIsNotLent() throws Exception {
        Activity scan = scan();
        // With no code typed, the confirm is refused by a toast and the screen stays open.
        AppRunner.tap(scan.findViewById(R.id.mConfirmButton));
        assertEquals("请扫描或输入绘本条码", AppRunner.latestToast());
        assertFalse(scan.isFinishing());

        ((EditText) scan.findViewById(R.id.mIsbnEdit)).setText("9787500000001");
        // The first code is free, so this lend succeeds and puts that book on loan for the loop
        // below.
        AppRunner.tap(scan.findViewById(R.id.mConfirmButton));
        assertTrue(finishes(scan));

        // the code of a book out on loan, then a code that no book has: the screen says why and stays
        String[][] refused = {{"9787500000001", "这本绘本已借出"}, {"9787599999999", "没有这个条码的绘本"}};
        Activity again = scan();
        for (final String[] code : refused) {
            ((EditText) again.findViewById(R.id.mIsbnEdit)).setText(code[0]);
            AppRunner.tap(again.findViewById(R.id.mConfirmButton));
            // Each refusal arrives as a toast after the code is checked, hence a wait of up to 10
            // seconds per code.
            assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return code[1].equals(AppRunner.latestToast());
                }
            }));
            assertFalse(again.isFinishing());
        }
    }

    @Test
    public void typingWithoutSearchingLeavesTheShownListPagingOn() throws Exception {
        // Sixty titled books, added as bear1, moon1, bear2, moon2 and so on, alongside the two
        // from setUp.
        for (int i = 1; i <= 30; i++) {
            StandInServer.add("book", "{\"schoolId\":1,\"title\":\"bear" + i + "\"}");
            StandInServer.add("book", "{\"schoolId\":1,\"title\":\"moon" + i + "\"}");
        }
        // a finger uses the phone, so the screen is in touch mode: the grid selects no row
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity search = runner.open(new Intent(runner.app, BookSearchActivity_.class));
        final AdapterView<?> grid = (AdapterView<?>) search.findViewById(R.id.mListView);
        final ListAdapter books = ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds 20 books.
                return books.getCount() == 20;
            }
        }));
        // a name typed but not searched for: scrolling on pages the whole list that is shown
        ((EditText) search.findViewById(R.id.mSearchEdittext)).setText("bear");
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                grid.setSelection(grid.getCount() - 1);
                // Selecting the last row on each poll pages on until more than 20 books are held.
                return books.getCount() > 20;
            }
        }));
        // The list comes newest first, so index 2k holds moon(30-k) and index 20 holds moon20. A
        // list narrowed to bear would hold only bear titles, so this shows the typed text did not
        // filter it.
        assertEquals("moon20", ((PictureBook) books.getItem(20)).title);
    }
}
