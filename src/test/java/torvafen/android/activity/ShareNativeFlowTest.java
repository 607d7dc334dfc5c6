/*
 * Drives two share paths under Robolectric against StandInServer, with AppRunner opening each
 * screen the app starts. The first test logs a teacher in and starts the in-app share of a school
 * card through ShareManager. It then taps the class group row on ShareNativeActivity and confirms
 * the dialog. Finally it checks the sent message both in ChatMessageDao and in the server record
 * under that message's id. The second test only checks which picture address prepareShare keeps.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.classgroup.course.ShareNativeActivity;
import torvafen.android.db.dao.ChatMessageDao;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Intents;
import torvafen.android.share.ShareManager;

/**
 * Sharing inside the app: a class group of the user, picked on the share screen, gets the card in
 * its chat on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class ShareNativeFlowTest {

    /**
     * Searches depth-first, each parent before its children, and returns the first TextView whose
     * whole text equals text. Partial matches do not count, and null comes back when no view in
     * the tree matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void schoolCardIsSharedToTheClassGroupChat() throws Exception {
        // The reset comes before the runner starts so nothing from another test is found. The
        // class record then carries the teacher's id, which ties the class group to the user who
        // logs in below.
        StandInServer.reset();
        final AppRunner runner = new AppRunner().start();
        long teacher = StandInServer.addUser("13800000008", "abc123", "王老师", 2);
        final long classId = StandInServer.add("school/class", "{\"className\":\"大二班\",\"teacherId\":" + teacher + "}");
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000008");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        Activity main = runner.open(runner.nextStarted(10000));

        // a school card shared inside the app, as ShareManager starts it (a picture off the file server)
        long school = StandInServer.add("school", "{\"name\":\"阳光幼儿园\"}");
        // The picture is served from StandInServer's own host and port, so loading the card's
        // image stays within the test.
        new ShareManager(main).launchShareActivity(school, ShareManager.ShareType.SCHOOL_CARD, "阳光幼儿园", "欢迎来园参观",
                "http://" + StandInServer.HOST + ":" + StandInServer.port() + "/logo.jpg", null);
        Intent next = runner.nextStarted(3000);
        assertEquals(ShareNativeActivity.class.getName(), next.getComponent().getClassName());

        final Activity share = runner.open(next);
        final View[] group = new View[1];
        // The class group list fills in after the screen opens, so the test waits until a view
        // with the class name shows up in the share screen's window.
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                group[0] = findText(share.getWindow().getDecorView(), "大二班");
                return group[0] != null;
            }
        }));
        View item = group[0];
        // The matched text view has no click listener of its own; climbing its parents reaches the
        // row that handles the tap.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Runs the tap's pending work so the confirm dialog exists before its positive button is
        // pressed.
        runner.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ChatMessage[] sent = new ChatMessage[1];
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the newest message in the chat of the class id. A positive id is what the
                // wait accepts as sent, and that id is then the key of the server record.
                List<ChatMessage> messages = ChatMessageDao.getInstance().getRecentMessages(classId, 1, 10);
                sent[0] = messages.isEmpty() ? null : messages.get(0);
                return sent[0] != null && sent[0].getId() > 0;
            }
        }));
        assertTrue(share.isFinishing());
        String stored = StandInServer.get(sent[0].getId());
        assertNotNull(stored);
        // The stored record is the failure message, so a mismatch prints it; receiverId must be
        // the class id, not the teacher's.
        assertTrue(stored, stored.contains("阳光幼儿园") && stored.contains("\"receiverId\":" + classId));
    }

    @Test
    public void aMomentWithAnHttpsPictureLoadsThatAddress() throws Exception {
        StandInServer.reset();
        AppRunner runner = new AppRunner().start();
        ShareManager manager = new ShareManager(runner.open(Intents.getLoginIntent()));
        String picture = "https://" + StandInServer.HOST + ":" + StandInServer.port() + "/moment.jpg";
        // An https picture address must reach bitmapUrl unchanged.
        manager.prepareShare(1, "大二班动态", "今天的手工课", picture, 0);
        assertEquals(picture, manager.bitmapUrl);
    }
}
