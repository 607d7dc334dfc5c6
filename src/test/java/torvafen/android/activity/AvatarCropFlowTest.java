/*
 * Drives an avatar change from end to end under Robolectric. A user is registered with
 * StandInServer and logs in through the login screen, then reaches the profile screen from the
 * main screen's me tab. The gallery pick is answered with a 200x100 JPEG written to the cache
 * directory, and the crop is confirmed. The test then fetches the picture URL that StandInServer
 * stored and decodes only its bounds, which must be square. Finally the profile must hold that
 * same URL and open it full size. Each step opens the intent the step before it started, so the
 * steps must run in this order.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.common.ImageActivity;
import torvafen.android.activity.setting.UserProfileActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.view.ActionListDialog;

/**
 * The avatar: me tab -> profile -> picture row -> from the gallery -> crop -> upload, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class AvatarCropFlowTest {

    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        // Reset comes before the runner starts, so each test begins with no users or pictures left
        // over from another test.
        StandInServer.reset();
        runner = new AppRunner().start();
    }

    @Test
    public void aPickedPictureIsCroppedSquareAndBecomesTheStoredAvatar() throws Exception {
        // The returned id is the key that StandInServer.get later reads the user's record under,
        // including its picture field.
        final long user = StandInServer.addUser("13800000008", "abc123", "李妈妈", 1);
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000008");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        // The login button only starts the next screen. The test takes that started intent and
        // opens it itself, because Robolectric does not launch started activities on its own.
        Intent next = runner.nextStarted(10000);
        assertNotNull(next);
        MainActivity main = (MainActivity) runner.open(next);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("POSITION_ME");
        runner.idle();
        main.findViewById(R.id.mUserCapture).performClick();
        next = runner.nextStarted(3000);
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        final Activity profile = runner.open(next);

        // picture row -> 从相册选择; the gallery answers with a 200x100 picture, a small JPEG
        // (Picasso re-reads at most 64 KB after the bounds, and Robolectric's decoder reads all)
        AppRunner.tap(profile.findViewById(R.id.layout_profile_pic));
        ((ActionListDialog) ShadowDialog.getLatestDialog()).select(1);
        // select(1) picks the dialog's second entry, the gallery choice, which starts an
        // ACTION_PICK for a result.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(runner.app.getCacheDir(), "picked.jpg");
        // Because 200x100 is wider than tall, a square upload below can only come from the crop
        // and not from the source picture.
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picked);
        wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Handing the pick back as RESULT_OK with a file Uri makes the profile screen start the
        // crop screen for a result.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent cropping = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), cropping.getComponent().getClassName());
        final Activity crop = runner.open(cropping);
        final ViewGroup container = (ViewGroup) crop.findViewById(R.id.container_layout);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Picasso hands a finished load on after a 200 ms batch delay on its own
                // looper, which runs on the test's clock: let that time pass
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // One child in the container is taken to mean the loaded picture is in place, so
                // the crop menu has something to act on.
                return container.getChildCount() == 1;
            }
        }));
        // Item 0 of the crop screen's options menu is the confirming action, and it must set
        // RESULT_OK before that result is handed back to the profile screen.
        crop.onOptionsItemSelected(shadowOf(crop).getOptionsMenu().getItem(0));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop result is passed with no data intent, so the upload that follows cannot depend
        // on data carried in it.
        shadowOf(profile).receiveResult(cropping, Activity.RESULT_OK, null);

        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The upload is asynchronous. Polling until the stored record has a picture key
                // keeps the test from reading the record too early.
                return StandInServer.get(user).contains("\"picture\"");
            }
        }));
        // The leading .* is greedy, so the capture keeps the value of the last "picture" key, and
        // picture becomes the bare URL string.
        final String picture = StandInServer.get(user).replaceAll(".*\"picture\":\"([^\"]*)\".*", "$1");
        InputStream in = new URL(picture).openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // Copies the served bytes one at a time until read returns -1.
        for (int b; (b = in.read()) >= 0; ) {
            served.write(b);
        }
        in.close();
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without building a bitmap.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(served.toByteArray(), 0, served.size(), size);
        // Width is not positive when the bytes fail to decode as an image. Equal sides then show
        // that the crop made the picture square.
        assertTrue(size.outWidth > 0);
        assertEquals(size.outWidth, size.outHeight);

        // the profile takes the new picture: tapping it opens that picture full size
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // LoginDao's stored profile changes only after the upload, so it is polled before
                // the profile picture is clicked.
                return picture.equals(LoginDao.getInstance().getUserProfile().getPicture());
            }
        }));
        profile.findViewById(R.id.user_profile_picture).performClick();
        next = runner.nextStarted(3000);
        assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
        // The full-size screen must receive the same URL the server stored, passed in the
        // EXTRA_URL extra.
        assertEquals(picture, next.getStringExtra(ImageActivity.EXTRA_URL));
    }
}
