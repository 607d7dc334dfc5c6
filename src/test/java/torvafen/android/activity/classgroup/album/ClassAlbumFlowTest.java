package torvafen.android.activity.classgroup.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Intents;

/** The class album as the app reaches it: the list shows the stand-in's album, a tap opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class ClassAlbumFlowTest {

    @Test
    public void albumListShowsTheClassAlbumAndOpensItsDetail() throws Exception {
        final ClassGroupHost host = new ClassGroupHost().start();
        // Not a server path (/files/...): ImageUtils turns those into "" (its format string is empty).
        final long albumId = StandInServer.add("classsquare/album", "{\"classId\":" + host.classId
                + ",\"content\":\"秋游照片\",\"senderName\":\"王老师\",\"attachType\":0,\"attachsCount\":1,"
                + "\"attachs\":[{\"addr\":\"album/a.jpg\"}]}");
        // An album of another class, its class id offset by 99, that the list must leave out. The
        // count of one checked below depends on it being filtered out.
        StandInServer.add("classsquare/album", "{\"classId\":" + (host.classId + 99) + ",\"content\":\"别班相册\"}");

        // A push of a new album names the screen by its action (PushMessageReceiver).
        Intent intent = new Intent(Intents.Activity.getClassAlbum());
        // The intent carries only an action, so the package manager must resolve it through the
        // declared activities to the album list.
        ResolveInfo info = host.app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ClassAlbumListActivity.class.getName(), info.activityInfo.name);
        final ClassAlbumListActivity list = ClassGroupHost.open(ClassAlbumListActivity.class, intent);
        // The grid gains child views only once the album request has answered. getChildCount
        // counts laid-out views, while getCount below counts the adapter's items.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.gridView.getChildCount() > 0;
            }
        }));
        assertEquals(1, list.gridView.getCount());
        View row = list.gridView.getChildAt(0);
        assertEquals("秋游照片", ((TextView) row.findViewById(R.id.album_text_desp)).getText().toString());
        assertEquals("王老师", ((TextView) row.findViewById(R.id.album_text_name)).getText().toString());

        AppRunner.tap(row);
        // The row tap must have started the detail screen, which is then opened by hand from that
        // same intent.
        Intent next = host.nextStarted();
        assertNotNull(next);
        assertEquals(ClassAlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        final ClassAlbumDetailActivity detail = ClassGroupHost.open(ClassAlbumDetailActivity.class, next);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "秋游照片".equals(detail.contentView.getText().toString());
            }
        }));
        // The detail must have received, through the list's intent, the id the server returned
        // when the album was added.
        assertEquals(albumId, detail.albumId);
        assertEquals("王老师", detail.senderView.getText().toString());
    }

    /**
     * The teacher publishes two albums from the album list; each row names the teacher and shows the
     * album's photos, and an album's detail holds them.
     */
    @Test
    public void publishedAlbumShowsItsSenderAndPhotos() throws Exception {
        final ClassGroupHost host = new ClassGroupHost().start();
        final ClassAlbumListActivity list = ClassGroupHost.open(ClassAlbumListActivity.class, new Intent(host.app, ClassAlbumListActivity.class));
        String[] contents = {"秋游照片", "运动会"};
        String[][] names = {{"a.jpg", "b.jpg"}, {"c.jpg"}};
        for (int i = 0; i < contents.length; i++) {
            // Menu.FIRST is the list's publish item. It starts PublishAlbumActivity for a result,
            // and that intent is opened by hand.
            shadowOf(list).clickMenuItem(Menu.FIRST);
            PublishAlbumActivity publish = ClassGroupHost.open(PublishAlbumActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
            GridView tiles = (GridView) publish.findViewById(R.id.select_photo_gridview);
            // Tapping the first tile is expected to start the photo picker for a result, whose
            // intent is read next.
            AppRunner.tap(tiles.getChildAt(0));
            Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
            ArrayList<String> photos = new ArrayList<String>();
            for (String name : names[i]) {
                File photo = new File(host.app.getFilesDir(), name);
                FileOutputStream out = new FileOutputStream(photo);
                // A real 40 by 30 JPEG is written to the app's files directory, so the publish
                // screen gets a readable image at each path it is handed.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                photos.add(photo.getAbsolutePath());
            }
            // The picker's answer is delivered as a result with RESULT_OK, its absolute paths
            // under the common.def.unique.key extra.
            shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("common.def.unique.key", photos));
            ((EditText) publish.findViewById(R.id.text_album_desp)).setText(contents[i]);
            // Menu.FIRST + 1 sends the album. The screen is expected to finish after the upload,
            // which waitUntilFinishing polls for up to 30 s.
            shadowOf(publish).clickMenuItem(Menu.FIRST + 1);
            assertTrue(ClassGroupHost.waitUntilFinishing(publish));
        }

        // The list was opened before anything was published, so it is reloaded by hand to fetch
        // both albums.
        list.loadAlbums();
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.gridView.getChildCount() == 2;
            }
        }));
        // newest first
        for (int i = 0; i < contents.length; i++) {
            // Rows run newest first, so contents index i sits at child length - 1 - i. With two
            // albums, the first published (index 0) is child 1 and the second is child 0.
            View row = list.gridView.getChildAt(contents.length - 1 - i);
            assertEquals(contents[i], ((TextView) row.findViewById(R.id.album_text_desp)).getText().toString());
            assertEquals("王老师", ((TextView) row.findViewById(R.id.album_text_name)).getText().toString());
            // Each row's preview grid holds one item per uploaded photo: two for the first album,
            // one for the second.
            assertEquals(names[i].length, ((GridView) row.findViewById(R.id.album_grid_preview)).getAdapter().getCount());
        }
        // Child 1 is the older album, the first one published with two photos. It is scrolled into
        // view before the tap.
        View older = list.gridView.getChildAt(1);
        AppRunner.scrollTo(older);
        AppRunner.tap(older);
        final ClassAlbumDetailActivity detail = ClassGroupHost.open(ClassAlbumDetailActivity.class, host.nextStarted());
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "秋游照片".equals(detail.contentView.getText().toString());
            }
        }));
        assertEquals("王老师", detail.senderView.getText().toString());
        // The detail's picture adapter holds both photos of that album.
        assertEquals(2, detail.pictureAdapter.getCount());
    }
}
