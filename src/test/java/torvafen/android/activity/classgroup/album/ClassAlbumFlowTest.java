package torvafen.android.activity.classgroup.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandInServer;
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
        StandInServer.add("classsquare/album", "{\"classId\":" + (host.classId + 99) + ",\"content\":\"别班相册\"}");

        // A push of a new album names the screen by its action (PushMessageReceiver).
        Intent intent = new Intent(Intents.Activity.getClassAlbum());
        ResolveInfo info = host.app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ClassAlbumListActivity.class.getName(), info.activityInfo.name);
        final ClassAlbumListActivity list = ClassGroupHost.open(ClassAlbumListActivity.class, intent);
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

        row.performClick();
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
        assertEquals(albumId, detail.albumId);
        assertEquals("王老师", detail.senderView.getText().toString());
        assertEquals(1, detail.pictureAdapter.getCount());
    }
}
