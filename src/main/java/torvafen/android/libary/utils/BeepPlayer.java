/*
 * Plays the raw beep resource through one static MediaPlayer that is built on first use and reused
 * afterwards. playBeep is synchronized and does nothing while a beep is already playing. Each
 * accepted call stores its listener and installs a wrapper that forwards the next completion event
 * once, then clears it.
 */
package torvafen.android.libary.utils;


import torvafen.android.libary.R;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public final class BeepPlayer {

    /**
     * This holds the caller's listener until the beep completes, and is set to null after one
     * notification.
     */
    private static MediaPlayer.OnCompletionListener completionListener;

    /**
     * The player is held strongly, so it is built and prepared once and is not collected while in
     * use.
     */
    private static MediaPlayer player;

    public synchronized static void playBeep(Context context, MediaPlayer.OnCompletionListener listener) {
        // A call made while the player is busy is dropped, and its listener is never called.
        if (player == null || !player.isPlaying()) {
            completionListener = listener;

            if (player == null) {
                try {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    // The player is prepared synchronously here, so the first call blocks until
                    // the resource is ready.
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.beep);
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mediaPlayer.prepare();
                    player = mediaPlayer;
                } catch (IOException e) {
                    Log.e("UI", "error while playing beep sound", e);
                }
            }

            if (player != null) {
                // The wrapper is installed again on every start, and it reads the static field, so
                // a later call's listener replaces an earlier one that is still pending.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer mp) {
                        if (completionListener != null) {
                            completionListener.onCompletion(mp);
                            completionListener = null;
                        }
                    }
                });
                player.start();
            }
        }
    }
}
