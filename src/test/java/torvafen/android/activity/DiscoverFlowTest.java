/*
 * Drives the discover and baby show screens end to end under Robolectric. setUp resets
 * StandInServer, adds one parent user and logs in through the real login screen, so every test
 * starts with a session and only the records it adds itself. openShow opens the main screen and
 * waits for the baby show stream fragment to attach. It then taps the row showing the given
 * content and returns the detail activity that the tap starts. reply and replyOf send and find
 * comments: a reply counts as stored when a later server record carries both its text and the
 * show's id as childRecordId.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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
import torvafen.android.activity.discover.questionandanswer.FastAskActivity;
import torvafen.android.libary.application.ParentApplication;

/**
 * The discover and baby show screens, logged in through the app's own login screen, against the
 * server stand-in: a reply to a baby show opened from the first tab's stream, and the checks the
 * screens make before sending.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class DiscoverFlowTest {

    private AppRunner runner;
    private long userId;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        userId = StandInServer.addUser("13800000003", "abc123", "张爸爸", 1);
        Activity login = runner.open(torvafen.android.libary.types.Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000003");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        // Login is judged successful only by some screen being started within ten seconds. That
        // intent is never opened, so each test opens the screens it needs itself.
        assertNotNull(runner.nextStarted(10000));
    }

    private Activity openShow(String content) throws Exception {
        // as the baby show stream of the main screen's first tab opens a show
        android.support.v4.app.FragmentActivity main = (android.support.v4.app.FragmentActivity) runner.open(
                torvafen.android.libary.types.Intents.getMainIntent());
        final android.support.v4.app.FragmentManager fragments = main.getSupportFragmentManager();
        // The fragment may not be attached yet right after the main screen opens, so this polls
        // until DiscoverHost finds a ChoiceShowFragment before the next line reads it.
        runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DiscoverHost.find(fragments.getFragments(), ChoiceShowFragment.class) != null;
            }
        });
        ChoiceShowFragment stream = DiscoverHost.find(fragments.getFragments(), ChoiceShowFragment.class);
        // The row is found by the show's text, so each test gives its show distinct content. The
        // tap goes to the row's main view, and the next lines require it to start the detail
        // screen.
        AppRunner.tap(DiscoverHost.waitForShownRow((android.widget.AdapterView<?>) stream.getView().findViewById(R.id.id_stickynavlayout_innerscrollview),
                content).findViewById(R.id.item_choiceShow_mainView));
        // The detail screen must be the next one started within three seconds. Its intent is then
        // opened so the test holds the live activity to type into.
        Intent next = runner.nextStarted(3000);
        assertEquals(BabyShowDetailActivity.class.getName(), next.getComponent().getClassName());
        return runner.open(next);
    }

    /** The stored reply to the show, found among the records made after it, or null. */
    private static String replyOf(long showId, String content) {
        // Only the 49 ids after the show are searched, so a reply must be among the first 49
        // records added after it. For example, a show stored as id 10 is searched for replies in
        // ids 11 to 59.
        for (long id = showId + 1; id < showId + 50; id++) {
            String record = StandInServer.get(id);
            // Both checks run on the raw JSON text, with quotes included. The content tie keeps
            // two replies to one show apart, and the childRecordId tie keeps replies from another
            // show with the same text out.
            if (record != null && record.contains("\"content\":\"" + content + "\"")
                    && record.contains("\"childRecordId\":" + showId)) {
                return record;
            }
        }
        return null;
    }

    /** Sends the reply from the show's detail and waits until it is stored and the input cleared. */
    private void reply(final Activity detail, final long showId, final String content) throws Exception {
        ((EditText) detail.findViewById(R.id.text_comment)).setText(content);
        detail.findViewById(R.id.button_send_comment).performClick();
        // Waiting on both conditions means the request reached the server and the screen then
        // cleared its input. The second reply in the test therefore starts from an empty box.
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return replyOf(showId, content) != null
                        && ((EditText) detail.findViewById(R.id.text_comment)).getText().length() == 0;
            }
        }));
    }

    @Test
    public void repliesToABabyShowAreStoredAndListedUnderIt() throws Exception {
        // The show is stored before the main screen opens so the stream's first load can list it.
        // senderId ties it to the logged-in user.
        final long showId = StandInServer.add("wawa/show", "{\"content\":\"第一次画画\",\"senderId\":" + userId + "}");
        final Activity detail = openShow("第一次画画");
        reply(detail, showId, "真棒");
        // A second reply through the same detail screen checks that the input still works after
        // the first send.
        reply(detail, showId, "画得真好");
        // The stored reply carries the logged-in user's id, so it was sent under the session
        // opened in setUp.
        assertTrue(replyOf(showId, "真棒").contains("\"userId\":" + userId));
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.widget.AdapterView<?> replies = (android.widget.AdapterView<?>) detail.findViewById(R.id.mShowDetailListView);
                // Both replies must show as rows of the detail list while the same detail screen
                // stays open, without reopening it.
                return DiscoverHost.row(replies, "真棒") != null && DiscoverHost.row(replies, "画得真好") != null;
            }
        }));
    }

    @Test
    public void emptyReplyIsRefusedAndNothingIsSent() throws Exception {
        long showId = StandInServer.add("wawa/show", "{\"content\":\"周末去公园\",\"senderId\":" + userId + "}");
        Activity detail = openShow("周末去公园");
        ((EditText) detail.findViewById(R.id.text_comment)).setText("  ");
        detail.findViewById(R.id.button_send_comment).performClick();
        // Idling lets the click's work and its toast run before the checks read them.
        runner.idle();
        assertEquals(detail.getString(R.string.toast_input_comment), AppRunner.latestToast());
        assertEquals(null, replyOf(showId, ""));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void emptyQuestionIsRefusedBeforePaying() throws Exception {
        Activity ask = runner.open(new Intent(runner.app, FastAskActivity.class));
        // The question is submitted with its text left empty, and the screen must refuse it with a
        // toast and stay open.
        ask.findViewById(R.id.question_submit).performClick();
        runner.idle();
        assertEquals(ask.getString(R.string.fast_ask_empty), AppRunner.latestToast());
        assertFalse(ask.isFinishing());
    }
}
