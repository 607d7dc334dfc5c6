/*
 * Tests class notices end to end against StandInServer. The teacher tests cover publishing through
 * PublishNoticeActivity_, refusing an empty title, and deleting a notice from its detail. The
 * parent test replies twice and then deletes one of the replies. storedNotices reads the class's
 * notice list over HTTP with the session key, so publishing is checked on the server side.
 * openNotice reproduces the class tab's route: list, wait for the expected count, tap the matching
 * title, open the started detail, wait for its notice to load. Screens started for a result are
 * opened from the recorded intent, and their result is relayed with receiveResult.
 */
package torvafen.android.activity.classgroup.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Scanner;
import java.util.concurrent.Callable;

import com.torvafen.hedone.model.ReplyDTO;

import server.StandInServer;

import torvafen.android.activity.AppRunner;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.activity.common.DataDeleteActivity;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Uris;

/**
 * A teacher publishes a class notice through PublishNoticeActivity_, and the stand-in keeps it; a
 * notice's detail as the class's notices open it: the teacher deletes one, a parent replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class PublishNoticeActivityTest {

    /**
     * Set by teacher() in the teacher tests, or by startParentInClass in the parent test.
     */
    private ClassGroupHost host;

    private void teacher() throws Exception {
        host = new ClassGroupHost().start();
    }

    /**
     * setSchoolNotice(false) makes the publish screen write a class notice, the kind storedNotices
     * lists by classId.
     */
    private PublishNoticeActivity_ open() {
        return ClassGroupHost.open(PublishNoticeActivity_.class,
                PublishNoticeActivity_.intentBuilder(host.app).setSchoolNotice(false).get());
    }

    private String storedNotices() throws Exception {
        HttpURLConnection c = (HttpURLConnection) Uris.buildRestURLForNewAPI("/classsquare/notice/list",
                "classId=" + host.classId + "&sessionKey=" + Uris.getSessionKey()).toURL().openConnection();
        InputStream in = c.getInputStream();
        // The "\\A" delimiter reads the whole body as one token. An empty body yields "".
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Test
    public void publishedNoticeIsStoredForTheClass() throws Exception {
        teacher();
        PublishNoticeActivity_ screen = open();
        ((EditText) screen.findViewById(R.id.mTitleField)).setText("春游通知");
        ((EditText) screen.findViewById(R.id.mContentField)).setText("周五去公园");
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        assertTrue(ClassGroupHost.waitUntilFinishing(screen));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String list = storedNotices();
        assertTrue(list, list.contains("春游通知") && list.contains("周五去公园"));
    }

    @Test
    public void emptyTitleIsRefusedAndNothingIsSent() throws Exception {
        teacher();
        PublishNoticeActivity_ screen = open();
        ((EditText) screen.findViewById(R.id.mContentField)).setText("周五去公园");
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        // Idling gives any request the save might send time to reach the server before the list is
        // checked.
        ClassGroupHost.idle();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.notice_title_empty), ClassGroupHost.latestToast());
        // The refused notice must not reach the server; its content is absent from the stored
        // list.
        assertFalse(storedNotices().contains("周五去公园"));
    }

    /** The class's notices as the class tab opens them, once the titles show; a tap opens the notice of that title. */
    private ClassNoticeDetailActivity openNotice(final String title, int count) throws Exception {
        final ClassNoticeActivity notices = ClassGroupHost.open(ClassNoticeActivity.class, new Intent(host.app, ClassNoticeActivity.class));
        // A final copy of count for the anonymous Callable below.
        final int shown = count;
        // If count differs from what the server returns, the wait fails, so callers pass the exact
        // number of seeded notices.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notices.adapter.getCount() == shown;
            }
        }));
        // Every item with that title is clicked. The tests seed distinct titles, so exactly one
        // detail is started.
        for (int i = 0; i < notices.adapter.getCount(); i++) {
            if (title.equals(notices.adapter.getItem(i).title)) {
                // The click goes through the grid with a null view and the item's id, the way the
                // list's item listener receives it.
                notices.gridView.performItemClick(null, i, notices.adapter.getItemId(i));
            }
        }
        final ClassNoticeDetailActivity detail = ClassGroupHost.open(ClassNoticeDetailActivity.class, host.nextStarted());
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The detail is ready once its notice field is loaded, not merely when the
                // activity exists.
                return detail.notice != null;
            }
        }));
        return detail;
    }

    /** A text-only notice (no pictures) is deleted from its detail, with a reason; the other one stays. */
    @Test
    public void teacherDeletesATextOnlyNotice() throws Exception {
        teacher();
        StandInServer.add("classsquare/notice", "{\"classId\":" + host.classId + ",\"title\":\"春游通知\",\"content\":\"周五去公园\",\"senderId\":" + host.userId + "}");
        StandInServer.add("classsquare/notice", "{\"classId\":" + host.classId + ",\"title\":\"放假通知\",\"content\":\"下周一放假\",\"senderId\":" + host.userId + "}");
        // Two notices are seeded, so the list must show exactly 2 before the first one is opened.
        ClassNoticeDetailActivity detail = openNotice("春游通知", 2);
        // Menu.FIRST + 1 is the detail's delete action. It starts DataDeleteActivity for a result.
        shadowOf(detail).clickMenuItem(Menu.FIRST + 1);
        Intent deleting = shadowOf(detail).getNextStartedActivityForResult().intent;
        final DataDeleteActivity delete = ClassGroupHost.open(DataDeleteActivity.class, deleting);
        ((EditText) delete.findViewById(R.id.mDeleteReason)).setText("时间改了");
        // Clicking mBorrowBookBtn brings up a confirmation dialog. The next step accepts it
        // through its positive button.
        delete.findViewById(R.id.mBorrowBookBtn).performClick();
        ClassGroupHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ClassGroupHost.waitUntilFinishing(delete));
        // The delete screen's result code is relayed. On it, the detail finishes without any wait.
        shadowOf(detail).receiveResult(deleting, shadowOf(delete).getResultCode(), null);
        assertTrue(detail.isFinishing());

        ClassNoticeActivity notices = ClassGroupHost.open(ClassNoticeActivity.class, new Intent(host.app, ClassNoticeActivity.class));
        // A final copy so the Callable can read the reopened list.
        final ClassNoticeActivity shown = notices;
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the other notice is left, so the deletion removed exactly the opened one.
                return shown.adapter.getCount() == 1 && "放假通知".equals(shown.adapter.getItem(0).title);
            }
        }));
    }

    /** A parent's two replies to the teacher's notice are answered, counted, and come back with the notice in the order shown. */
    @Test
    @Config(application = ParentApplication.class)
    public void parentsRepliesAreCountedAndKept() throws Exception {
        host = new ClassGroupHost().startParentInClass();
        // The notice is sent by the host's teacher, and the logged-in parent replies to it.
        StandInServer.add("classsquare/notice", "{\"classId\":" + host.classId + ",\"title\":\"春游通知\",\"content\":\"周五去公园\",\"senderId\":" + host.teacherId + "}");
        final ClassNoticeDetailActivity detail = openNotice("春游通知", 1);
        for (String text : new String[] {"收到", "谢谢老师"}) {
            // mSendComment opens the reply input. Then the text is set and mButtonSendComment
            // sends it, in that order, on each pass.
            AppRunner.tap(detail.findViewById(R.id.mSendComment));
            ((EditText) detail.findViewById(R.id.mTextComment)).setText(text);
            AppRunner.tap(detail.findViewById(R.id.mButtonSendComment));
            final String sent = text;
            assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Each new reply must show at position 0. For example, after the second pass
                    // the first item holds the second text.
                    return detail.mAdapter.getCount() > 0 && sent.equals(((ReplyDTO) detail.mAdapter.getItem(0)).content);
                }
            }));
            assertEquals(detail.getString(R.string.toast_send_reply_succeed), ClassGroupHost.latestToast());
        }
        // Two replies give the count text formatted with the long 2.
        assertEquals(detail.getString(R.string.reply_count_format, 2L), detail.mCommentCount.getText().toString());

        // Reopening through the list builds a new detail. Count, sender name and order must
        // therefore come from what the server kept.
        final ClassNoticeDetailActivity again = openNotice("春游通知", 1);
        assertEquals(again.getString(R.string.reply_count_format, 2L), again.mCommentCount.getText().toString());
        assertEquals("小明爸爸", ((ReplyDTO) again.mAdapter.getItem(0)).senderName);
        // newest first, as they showed when sent
        assertEquals("谢谢老师", ((ReplyDTO) again.mAdapter.getItem(0)).content);
        // a tap on his own reply offers to delete it
        torvafen.android.activity.AppRunner.tap(again.findViewById(R.id.mCommentList).findViewById(R.id.mContainerView));
        ClassGroupHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog deletes the reply, so one of the two remains.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.mAdapter.getCount() == 1;
            }
        }));
    }
}
