package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.books.ReturnBooksActivity;
import torvafen.android.activity.common.qrcode.ScanQrCodeActivity;
import torvafen.android.db.po.books.BorrowBookHistory;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Intents;

/**
 * The school library: a teacher lends a book to a child by its code (ScanQrCodeActivity, opened as
 * the borrow list's borrow button opens it) and takes it back (ReturnBooksActivity, opened as the
 * list's return button opens it), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class SchoolLibraryFlowTest {

    private AppRunner runner;
    private long childId;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        long teacher = StandInServer.addUser("13800000031", "abc123", "王老师", 2);
        long classId = StandInServer.add("school/class", "{\"className\":\"大一班\",\"schoolId\":1,\"teacherId\":" + teacher + "}");
        childId = StandInServer.add("child", "{\"displayName\":\"小明\",\"classId\":" + classId + "}");
        StandInServer.add("book", "{\"schoolId\":1,\"isbn\":\"9787500000001\",\"bookName\":\"小熊晚安\"}");
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000031");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(runner.nextStarted(10000));
    }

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

    @Test
    public void teacherLendsABookByItsCodeAndTakesItBack() throws Exception {
        Activity scan = scan();
        ((EditText) scan.findViewById(R.id.mIsbnEdit)).setText("9787500000001");
        scan.findViewById(R.id.mConfirmButton).performClick();
        assertTrue(finishes(scan));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent lent = shadowOf(scan).getResultIntent();
        assertEquals(childId, lent.getLongExtra("childId", 0));
        BorrowBookHistory history = (BorrowBookHistory) lent.getSerializableExtra("history");
        assertEquals(BorrowBookHistory.BorrowStatus.BORROWED, history.status);
        assertTrue(StandInServer.get(history.id).contains("BORROWED"));

        Intent back = new Intent(runner.app, ReturnBooksActivity.class);
        back.putExtra("borrowBookHistory", (Serializable) history);
        Activity returning = runner.open(back);
        returning.findViewById(R.id.mReturnButton).performClick();
        assertTrue(finishes(returning));
        assertEquals(Activity.RESULT_OK, shadowOf(returning).getResultCode());
        assertEquals(history.id, shadowOf(returning).getResultIntent().getLongExtra("historyId", 0));
        assertTrue(StandInServer.get(history.id).contains("RETURNED"));
    }

    @Test
    public void anEmptyCodeIsRefusedAndABookOutOnLoanIsNotLentTwice() throws Exception {
        Activity scan = scan();
        scan.findViewById(R.id.mConfirmButton).performClick();
        assertEquals("请扫描或输入绘本条码", AppRunner.latestToast());
        assertFalse(scan.isFinishing());

        ((EditText) scan.findViewById(R.id.mIsbnEdit)).setText("9787500000001");
        scan.findViewById(R.id.mConfirmButton).performClick();
        assertTrue(finishes(scan));

        final Activity again = scan();
        ((EditText) again.findViewById(R.id.mIsbnEdit)).setText("9787500000001");
        again.findViewById(R.id.mConfirmButton).performClick();
        runner.waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing();
            }
        });
        assertFalse(again.isFinishing());
    }
}
