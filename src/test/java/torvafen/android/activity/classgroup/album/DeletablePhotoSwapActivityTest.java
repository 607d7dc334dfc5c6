/*
 * Checks DeletablePhotoSwapActivity, the preview of a list of photo paths opened at a start
 * position, under Robolectric. Each test builds its intent with BasePhotoSwapActivity's helpers,
 * deletes the shown photo through the photo_action view, and reads the result the activity set:
 * the paths left, under common.def.unique.key. bindService runs before each test so the screen's
 * service binding finds an AppService.
 */
package torvafen.android.activity.classgroup.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import server.PointApp;
import torvafen.android.activity.R;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.service.AppService;

/**
 * The preview of picked photos (feedback, album, topic reply): deleting hands back the photos left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class DeletablePhotoSwapActivityTest {

    @Before
    public void bindService() throws Exception {
        // Every screen binds AppService in onCreate; Robolectric binds no service by itself.
        Application app = RuntimeEnvironment.getApplication();
        PointApp.start(app);
        AppService service = Robolectric.buildService(AppService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class),
                service.onBind(new Intent(app, AppService.class)));
    }

    /**
     * Builds the intent from the paths and a zero-based position and runs the full activity
     * lifecycle. It then idles the main looper so posted work runs before the test reads any view.
     */
    private DeletablePhotoSwapActivity open(int position, String... paths) {
        Intent intent = BasePhotoSwapActivity.buildIntent(RuntimeEnvironment.getApplication(), DeletablePhotoSwapActivity.class,
                BasePhotoSwapActivity.buildPhotoList(Arrays.asList(paths)), position);
        DeletablePhotoSwapActivity activity = Robolectric.buildActivity(DeletablePhotoSwapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ArrayList<String> left(Activity activity) {
        // Reads the paths left from the result intent the activity set after a deletion.
        return shadowOf(activity).getResultIntent().getStringArrayListExtra("common.def.unique.key");
    }

    @Test
    public void deletingTheShownPhotoKeepsTheOthersInOrder() {
        // Position 1 shows the second of three photos, so the index reads 2/3: the shown photo
        // counted from one, over the total.
        DeletablePhotoSwapActivity activity = open(1, "/a.jpg", "/b.jpg", "/c.jpg");
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.photo_index)).getText().toString());
        activity.findViewById(R.id.photo_action).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Removing b leaves a and c in their order. The index then reads 2/2 because c now holds
        // the shown position, and with photos left the activity stays open.
        assertEquals(Arrays.asList("/a.jpg", "/c.jpg"), left(activity));
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.photo_index)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingTheLastPhotoClosesWithAnEmptyList() {
        // With a single photo at position 0, deleting it leaves none. The activity then finishes
        // and still hands back an empty list rather than no list.
        DeletablePhotoSwapActivity activity = open(0, "/only.jpg");
        activity.findViewById(R.id.photo_action).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(left(activity).isEmpty());
    }
}
