/*
 * Exercises the feedback screen against StandInServer after setUp logs a parent in through the
 * real login screen. One test checks that sending with neither text nor picture is refused with a
 * prompt. It then checks that sent text becomes exactly one new chat line and the input is
 * cleared. The other test picks a picture through the gallery popup, waits until the screen has it
 * as bytes, sends it and taps its line to open the photo viewer.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.libary.application.ParentApplication;

/**
 * Feedback to the app's makers, logged in through the app's own login screen and run against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class FeedBackFlowTest {

    private AppRunner runner;
    private long userId;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        userId = StandInServer.addUser("13800000002", "abc123", "李妈妈", 1);
        Activity login = runner.open(torvafen.android.libary.types.Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        // Only the fact that a screen started is checked here; each test opens FeedBackActivity
        // itself.
        assertNotNull(runner.nextStarted(10000));
    }

    @Test
    public void feedbackNeedsTextAndSendsIt() throws Exception {
        final FeedBackActivity feedback = (FeedBackActivity) runner.open(new Intent(runner.app, FeedBackActivity.class));
        // Nothing has been typed or picked yet, so this send must be refused with the prompt
        // toast.
        feedback.findViewById(R.id.mSendMessage).performClick();
        assertEquals("请输入您要咨询的问题，或上传一张问题反馈的图片", AppRunner.latestToast());

        // Counting lines before sending keeps the check independent of how many lines the screen
        // loaded on opening. For example, with 3 lines loaded the count must reach 4, and the sent
        // text must sit at index 3.
        final int before = feedback.adapter.getCount();
        ((EditText) feedback.findViewById(R.id.mContentText)).setText("孩子的照片看不到");
        feedback.findViewById(R.id.mSendMessage).performClick();
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.adapter.getCount() == before + 1;
            }
        }));
        assertEquals("孩子的照片看不到", feedback.adapter.chats.get(before).content);
        // Once the line is added the input must be empty again.
        assertEquals("", ((EditText) feedback.findViewById(R.id.mContentText)).getText().toString());
    }

    /** A picture sent from the gallery shows in its line, and a tap on the line opens it. */
    @Test
    public void sentPictureOpensFromItsLine() throws Exception {
        final FeedBackActivity feedback = (FeedBackActivity) runner.open(new Intent(runner.app, FeedBackActivity.class));
        feedback.findViewById(R.id.mSelectImage).performClick();
        // The select-image button shows a popup, and its gallery button starts a picker for a
        // result. The test answers that request below instead of running a real gallery.
        shadowOf(runner.app).getLatestPopupWindow().getContentView().findViewById(R.id.button_select_from_gallery).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // A small but real JPEG is written to the app's files dir so the screen has a decodable
        // file behind the returned uri.
        File photo = new File(runner.app.getFilesDir(), "feedback.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // This delivers the file as the picker's answer with RESULT_OK, to the same request the
        // screen started.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Picasso hands the loaded picture on after its batch delay, on the test's clock
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                // Non-null bytes mean the screen has loaded the picked picture and can send it.
                return feedback.pictureBytes != null;
            }
        }));
        // No text is typed, so this send carries the picture alone.
        feedback.findViewById(R.id.mSendMessage).performClick();
        final View list = feedback.findViewById(R.id.mLoadBeforeListView);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewById on the list searches its rows, so this passes once any row holds a
                // shown image message.
                return list.findViewById(R.id.image_message) != null && list.findViewById(R.id.image_message).isShown();
            }
        }));
        // The tap goes to the line's container, and it must start the photo viewer as the next
        // screen.
        AppRunner.tap(list.findViewById(R.id.ll_message_container));
        assertEquals(SaveLocalPhotoSwapActivity.class.getName(), runner.nextStarted(3000).getComponent().getClassName());
    }
}
