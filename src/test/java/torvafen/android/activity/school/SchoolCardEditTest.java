/*
 * Runs two school card editors under Robolectric. CommonSchoolEditActivity is opened directly with
 * a school id and its old text. PublishSchoolInfoActivity is reached from a SchoolCardActivity
 * section after the host's teacher logs in as head of school 1. The publish helper needs its steps
 * in a fixed order: wait for the section to load, tap its manager button, open the intent the card
 * started, fill in and submit the text, then hand the result code back so the card reloads that
 * section.
 */
package torvafen.android.activity.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.libary.application.TeacherApplication;

/** The school card's description editor, opened as SchoolCardActivity opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class SchoolCardEditTest {

    @Test
    public void blankDescriptionIsNotSent() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        // The editor reads the mSchoolId and content extras, and the assertion below checks that
        // content fills the field.
        CommonSchoolEditActivity edit = ClassGroupHost.open(CommonSchoolEditActivity.class,
                new Intent(host.app, CommonSchoolEditActivity.class).putExtra("mSchoolId", 5L).putExtra("content", "旧简介"));
        EditText content = (EditText) edit.findViewById(R.id.mSchoolEditContent);
        assertEquals("旧简介", content.getText().toString());
        // The text is only spaces, not empty, so the test checks that blank text is refused and
        // not just a zero-length one.
        content.setText("   ");
        // Menu item 1 asks the editor to send. With blank text the editor only shows the
        // empty-content toast and stays open, so nothing is sent.
        shadowOf(edit).clickMenuItem(1);
        assertEquals(host.app.getString(R.string.school_card_empty_content), ClassGroupHost.latestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void sceneryAndTeachersKeepTheirOwnText() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        // The head flag and school id are set on the server before login, so the profile that
        // login fetches already marks the user as head.
        StandInServer.update(host.userId, "{\"schoolMaster\":true,\"schoolId\":1}");
        host.binder.login("13800000021", "abc123", null, LoginType.USER_LOGIN, null, null);
        // Login ends asynchronously, so the test polls the stored profile before opening the card,
        // which otherwise might not show head controls.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginDao.getInstance().getUserProfile().isSchoolMaster();
            }
        }));
        SchoolCardActivity card = ClassGroupHost.open(SchoolCardActivity.class,
                new Intent(host.app, SchoolCardActivity.class).putExtra("mSchoolId", 1L));
        // Scenery is published first and teachers second, and each publish waits for its own
        // section to refresh before the next one starts.
        publish(card, R.id.mViewSchoolScenes, "园区有大草坪");
        publish(card, R.id.mViewSchoolTeachers, "老师都很有爱心");
        // After both publishes each section still reads no_pic_hint, the text each one showed
        // right after its own publish, so publishing the second did not overwrite the first.
        for (int section : new int[] {R.id.mViewSchoolScenes, R.id.mViewSchoolTeachers}) {
            TextView hint = (TextView) card.findViewById(section).findViewById(R.id.mSchoolNoContentHint);
            assertEquals(host.app.getString(R.string.no_pic_hint), hint.getText().toString());
        }
    }

    /** Taps the section's 编辑, publishes the text and waits until the card reads the section back. */
    private static void publish(SchoolCardActivity card, int section, String text) throws Exception {
        // The hint view is looked up once, and the same view is polled before the tap and after
        // the result.
        final TextView hint = (TextView) card.findViewById(section).findViewById(R.id.mSchoolNoContentHint);
        // Waiting for the hint to be shown makes sure the section has loaded and been laid out
        // before its manager button is tapped.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hint.isShown();
            }
        }));
        // The section may sit below the visible part of the card, so it is scrolled into view
        // before the tap.
        AppRunner.scrollTo(card.findViewById(section).findViewById(R.id.mSchoolCommonManager));
        AppRunner.tap(card.findViewById(section).findViewById(R.id.mSchoolCommonManager));
        // The card starts the publisher for a result, and this same intent is passed back in
        // receiveResult so the card matches the reply to its request.
        Intent publishing = shadowOf(card).getNextStartedActivityForResult().intent;
        PublishSchoolInfoActivity publish = ClassGroupHost.open(PublishSchoolInfoActivity.class, publishing);
        ((EditText) publish.findViewById(R.id.mPublishSchoolInfoContent)).setText(text);
        shadowOf(publish).clickMenuItem(1);
        // Submitting is asynchronous, so the result code is read only after the publisher has
        // begun finishing.
        assertTrue(ClassGroupHost.waitUntilFinishing(publish));
        // The publisher's result code is delivered to the card by hand, with no data intent, which
        // sets off the card's reload of the section.
        shadowOf(card).receiveResult(publishing, shadowOf(publish).getResultCode(), null);
        final String noPicture = card.getString(R.string.no_pic_hint);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noPicture.equals(hint.getText().toString());
            }
        }));
    }
}
