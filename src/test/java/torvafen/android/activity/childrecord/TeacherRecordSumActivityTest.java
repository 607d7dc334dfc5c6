/*
 * Publishes a teacher's child record with a photo and checks it both in StandInServer and in
 * TeacherRecordSumActivity's list of daily records. The list activity is built directly with
 * Robolectric and is used for its menu, which starts the teacher publisher. The publisher is then
 * opened with a photo path already in its Intent. The first send is refused because no child is
 * chosen. After the class's only child is picked, the send goes through, and the stored record is
 * compared with what the list shows.
 */
package torvafen.android.activity.childrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.PublishChildRecordActivityForTeacher;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.libary.application.TeacherApplication;

/**
 * The teacher's daily records, as the class tab's record button opens them: a record with a
 * photo for a chosen child is stored with the photo, and the day's list shows the photo under
 * that child.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class TeacherRecordSumActivityTest {

    @Test
    public void recordWithPhotoIsStoredAndShownUnderTheChild() throws Exception {
        final ClassGroupHost host = new ClassGroupHost().start();
        // The child belongs to the host's class, so the publisher's child grid has exactly this
        // one entry.
        final long child = StandInServer.add("child", "{\"displayName\":\"小明\",\"classId\":" + host.classId + "}");
        // not laid out: its rows show the stored photos through ImageUtils' hidden server url format
        final TeacherRecordSumActivity sums = Robolectric.buildActivity(TeacherRecordSumActivity.class,
                new Intent(host.app, TeacherRecordSumActivity.class)).create().start().postCreate(null).resume().get();
        // Polls until the list holds one daily entry, which is the index-0 entry the published
        // record later appears under.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sums.adapter.records.size() == 1;
            }
        }));
        // The send menu item starts the publisher, and its Intent is captured so an extra can be
        // added before it is opened.
        shadowOf(sums).clickMenuItem(R.id.action_item_send_tree_record);
        Intent publishIntent = host.nextStarted();
        assertEquals(PublishChildRecordActivityForTeacher.class.getName(), publishIntent.getComponent().getClassName());

        File photo = new File(host.app.getFilesDir(), "record.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a 40x30 JPEG at quality 90 so the publisher has a real image file to send.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The default_image extra carries the photo's absolute path into the publisher, which is
        // why it is set before open.
        publishIntent.putExtra("default_image", photo.getAbsolutePath());
        final PublishChildRecordActivityForTeacher publish = ClassGroupHost.open(PublishChildRecordActivityForTeacher.class, publishIntent);
        ((EditText) publish.findViewById(R.id.mDespInputView)).setText("今天画了一幅画");

        // no child chosen yet: nothing is sent
        shadowOf(publish).clickMenuItem(Menu.FIRST);
        // Runs queued work so the result of the first click is settled before the activity state
        // and the toast are checked.
        ClassGroupHost.idle();
        assertFalse(publish.isFinishing());
        // With the photo present but no child chosen, the publisher stays open and shows the
        // select-child toast.
        assertEquals(publish.getString(R.string.child_record_toast_select_child), ClassGroupHost.latestToast());

        final GridView children = (GridView) publish.findViewById(R.id.gridview);
        // The child grid fills asynchronously from the class, so it is polled until the one child
        // is listed.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return children.getAdapter().getCount() == 1;
            }
        }));
        // Clicking the inflated row 0 selects the only child, which lets the second send go
        // through.
        children.getAdapter().getView(0, null, children).performClick();
        shadowOf(publish).clickMenuItem(Menu.FIRST);
        assertTrue(ClassGroupHost.waitUntilFinishing(publish));

        // The daily list refreshes by itself after the send, and its entry 0 must then hold one
        // child record.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sums.adapter.records.get(0).childRecords.size() == 1;
            }
        }));
        // The list's record id is used to fetch the stored JSON, linking what the screen shows to
        // what was sent.
        long recordId = sums.adapter.records.get(0).childRecords.get(0).getChildRecordId();
        String stored = StandInServer.get(recordId);
        // Passing the stored JSON as the message shows it on failure. The picture string shown in
        // the list must appear in that JSON.
        assertTrue(stored, stored.contains("今天画了一幅画") && stored.contains("\"childId\":" + child)
                && stored.contains(sums.adapter.records.get(0).childRecords.get(0).getPicture()));
    }
}
