/*
 * Drives the background player through the AppService binder, with ShadowMediaPlayer standing in
 * for real media. Each track registers a fake media source so the player can prepare it. run
 * advances the main looper's clock, which delivers playback progress, completion and errors. The
 * tests check the current item, play state and duration as tracks start, pause, resume, end and
 * fail.
 */
package torvafen.android.modules.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.model.MediaPlayModel;
import torvafen.android.service.AppService;

/**
 * The background player through the service, as the picture-book and song screens drive it: a
 * playlist is set, its first track plays, pauses and resumes, and when a track ends the next one
 * plays; stop pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioModuleTest {

    private static MediaPlayModel track(long id, String url) {
        // The source is registered under the file server URL plus the model's path.
        // MediaInfo(3000, 0) describes a 3000 ms track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppEnvironment.getFileServerUrl() + url),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayModel model = new MediaPlayModel();
        model.dataId = id;
        model.type = MediaPlayModel.TYPE_CHILD_SONG;
        model.contentUrl = url;
        return model;
    }

    private static void run(long millis) {
        // idleFor moves the looper clock forward by that many milliseconds and runs every task due
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The service's binder, as the screens bind it. */
    private static IServiceAIDL startService() {
        AppService service = Robolectric.buildService(AppService.class).create().get();
        return IServiceAIDL.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), AppService.class)));
    }

    @Test
    public void playlistPlaysItsNextTrack() throws Exception {
        IServiceAIDL binder = startService();
        MediaPlayModel first = track(1, "/song/1.mp3");
        MediaPlayModel second = track(2, "/song/2.mp3");

        // The first entry is already the playing item once the list is set, before anything is
        // started.
        binder.setPlayList(Arrays.asList(first, second));
        assertEquals(1, binder.getPlayingItem().dataId);
        assertTrue(binder.hasNextAudio());

        binder.startServicePlayAudio(first);
        // 100 ms is enough for the zero-delay preparation, so playback has begun and the duration
        // is known.
        run(100);
        assertTrue(binder.isServicePlayingAudio());
        assertEquals(3000, binder.getPlayingAudioDuration());

        binder.pauseServicePlayWithCanResume();
        assertFalse(binder.isServicePlayingAudio());
        binder.resumeServicePlayAudio();
        assertTrue(binder.isServicePlayingAudio());

        // 3500 ms after resuming passes the 3000 ms end of the first track. Completion moves on to
        // the second track, which is the last one, so hasNextAudio turns false.
        run(3500);
        assertEquals(2, binder.getPlayingItem().dataId);
        assertTrue(binder.isServicePlayingAudio());
        assertFalse(binder.hasNextAudio());

        binder.stopServicePlayAudio();
        assertFalse(binder.isServicePlayingAudio());
    }

    @Test
    public void aClosingClipThatFailsMovesOnByOneTrack() throws Exception {
        IServiceAIDL binder = startService();
        MediaPlayModel first = track(1, "/song/1.mp3");
        // The first track gets a closing clip; its source is registered just below with an error
        // scheduled 100 ms in.
        first.sufUrl = "/song/1end.mp3";
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(3000, 0);
        broken.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppEnvironment.getFileServerUrl() + first.sufUrl), broken);

        binder.setPlayList(Arrays.asList(first, track(2, "/song/2.mp3"), track(3, "/song/3.mp3")));
        binder.startServicePlayAudio(first);
        // 3600 ms covers the 3000 ms first track and the clip's failure about 100 ms later. The
        // second track, started around 3100 ms, is still inside its own 3000 ms, so the playing
        // item shows one step forward, not two.
        run(3600);
        assertEquals(2, binder.getPlayingItem().dataId);
    }
}
