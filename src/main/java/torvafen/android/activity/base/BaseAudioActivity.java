/*
 * Adds a playbar to the base screen and keeps it in step with audio playback in the bound service;
 * the playbar is attached to the layout's mFrameContainer frame. When the service becomes ready,
 * the playbar is filled from the service's playing item, play state and progress. After that,
 * service messages keep it current: start, progress, pause, errors and changes of the current
 * item. The playbar's buttons call back into the service to play, stop, skip, open the item's
 * detail screen or choose from the playlist. Screen switches made through startActivity and finish
 * run without animation.
 */
package torvafen.android.activity.base;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.activity.picturebook.ChildSongPlayActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.dialog.MediaPlaylistDialog;
import torvafen.android.model.MediaPlayModel;
import torvafen.android.view.layout.playbar.PlaybarView;

public abstract class BaseAudioActivity extends BaseActivity {

    /**
     * Built in onPostCreate, so it is null before then.
     */
    PlaybarView playbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The subclass layout set in onCreate must contain a FrameLayout with id mFrameContainer;
        // otherwise the screen fails here with a RuntimeException.
        View frame = findViewById(R.id.mFrameContainer);
        if (frame == null) {
            throw new RuntimeException("mFrameContainer not found.");
        }
        if (!(frame instanceof FrameLayout)) {
            throw new RuntimeException("mFrameContainer is not an FrameLayout.");
        }
        // The playbar attaches to that frame and reports button presses to playbarListener.
        this.playbar = new PlaybarView((FrameLayout) frame, getBaseContext(), playbarListener);
    }

    @Override
    protected void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);
        try {
            // Read first because it decides below whether the playbar is shown and also sets the
            // play state.
            boolean playing = service.isServicePlayingAudio();
            // The current item is shown when the subclass wants audio visible or audio is already
            // playing. For example, an idle service on a screen whose isAudioVisible returns false
            // leaves the bar unchanged.
            if (this.serviceAidl != null && (isAudioVisible() || playing) && this.serviceAidl != null) {
                MediaPlayModel current = this.serviceAidl.getPlayingItem();
                if (current != null) {
                    playbar.bindMedia(current, false);
                    playbar.show(true);
                }
            }

            // Position and duration are passed as reported by the service. The same order is used
            // by AUDIO_PROGRESS (arg1, arg2).
            int duration = service.getPlayingAudioDuration();
            int current = service.getPlayingAudioPosition();

            playbar.setPlaying(playing);
            playbar.setProgress(current, duration);
            // Refreshes the next and playlist buttons from the service.
            updateControls();
        } catch (Exception ex) {
            // Any remote or null failure is only logged; the playbar keeps whatever state it had.
            Log.e("UI", "error while set playing state.", ex);
        }
    }

    /**
     * Lets subclasses show the playbar even when nothing is playing.
     */
    protected abstract boolean isAudioVisible();

    public final void startPlayback(MediaPlayModel audio) {
        // Without a connection, the request is dropped silently.
        if (this.serviceAidl != null) {
            try {
                this.serviceAidl.startServicePlayAudio(audio);
            } catch (RemoteException e) {
                // ignore.
            }
        }
    }

    public final void setPlaybarShown(boolean shown) {
        playbar.show(shown);
    }

    private PlaybarView.PlaybarListener playbarListener = new PlaybarView.PlaybarListener() {
        @Override
        public final void onPlay() {
            // Resumes by asking the service to play its own current item again; a null item is
            // passed through unchanged.
            if (BaseAudioActivity.this.serviceAidl != null) {
                try {
                    MediaPlayModel audio = BaseAudioActivity.this.serviceAidl.getPlayingItem();
                    startPlayback(audio);
                } catch (Exception e) {
                    // ignore.
                }
            }
        }

        @Override
        public final void onPause() {
            // The button state changes at once, before the service is told to stop.
            playbar.setPlaying(false);
            if (BaseAudioActivity.this.serviceAidl != null) {
                try {
                    BaseAudioActivity.this.serviceAidl.stopServicePlayAudio();
                } catch (Exception e) {
                    // ignore.
                }
            }
        }

        @Override
        public final void onNext() {
            if (BaseAudioActivity.this.serviceAidl != null) {
                try {
                    // Whether a next item exists is shown by updateControls, which greys this
                    // button when there is none.
                    BaseAudioActivity.this.serviceAidl.playNextAudio();
                } catch (RemoteException e) {
                    // ignore.
                }
            }
        }

        @Override
        public final void onOpenDetail() {
            // Stays null when there is no connection or the call fails, and then nothing opens.
            MediaPlayModel audio = null;
            try {
                if (BaseAudioActivity.this.serviceAidl != null) {
                    audio = BaseAudioActivity.this.serviceAidl.getPlayingItem();
                }
            } catch (RemoteException e) {
            }
            if (audio != null) {
                // Picture books open the book detail with mRelationId; anything else opens as a
                // child song with mSongId. Both pass mIntentType 1 and start through the
                // overridden startActivity below.
                if (audio.type == MediaPlayModel.TYPE_PICTURE_BOOK) {// 是否为绘本
                    BaseAudioActivity.this.startActivity(new Intent(BaseAudioActivity.this, BookDetailActivity.class)
                        .putExtra("mRelationId", audio.dataId).putExtra("mIntentType", 1));
                } else { // 儿歌
                    BaseAudioActivity.this.startActivity(new Intent(BaseAudioActivity.this, ChildSongPlayActivity.class)
                        .putExtra("mSongId", audio.dataId).putExtra("mIntentType", 1));
                }
            }
        }

        @Override
        public void onPlaylist() {
            if (BaseAudioActivity.this.serviceAidl != null) {
                try {
                    List<MediaPlayModel> playlist = BaseAudioActivity.this.serviceAidl.getPlayList();
                    MediaPlayModel playing = BaseAudioActivity.this.serviceAidl.getPlayingItem();
                    // No dialog is shown for a missing or empty playlist.
                    if (!StringUtils.isEmpty(playlist)) {
                        MediaPlaylistDialog dialog = new MediaPlaylistDialog(BaseAudioActivity.this, playlist, playing, new MediaPlaylistDialog.MediaSelectListener() {
                            @Override
                            public void onMediaSelected(MediaPlayModel media) {
                                // Progress is cleared before the new item starts; then the
                                // controls and subclasses are refreshed for its id.
                                playbar.setProgress(0, 0);
                                refreshAudio(media.dataId);
                                startPlayback(media);
                            }
                        });
                        dialog.present();
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public final void onShown() {
            onPlaybarClosed();
        }
    };

    @Override
    protected void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);

        // Only reached once the base class has seen both onStart and the connection.
        switch (msg.what) {
            case Msg.AUDIO.AUDIO_START: {
                // 音频播放已打开，若播放栏当前不可见，则需要显示出来.
                boolean playbarVisible = playbar.rootView.getVisibility() == View.VISIBLE;
                if (!playbarVisible) {
                    setPlaybarShown(true);
                }
                MediaPlayModel current = null;
                try {
                    // The item is read from the service, not from the message; if the call fails,
                    // the bar keeps its old item but still shows playing.
                    current = this.serviceAidl.getPlayingItem();
                } catch (RemoteException e) { /* ignore */}
                if (current != null) {
                    playbar.bindMedia(current, true);
                }
                playbar.setPlaying(true);
                break;
            }
            case Msg.AUDIO.AUDIO_PROGRESS: {
                // arg1 and arg2 go straight into setProgress.
                playbar.setProgress(msg.arg1, msg.arg2);
                break;
            }
            case Msg.AUDIO.AUDIO_ERROR: {
                playbar.setPlaying(false);
                break;
            }
            case Msg.AUDIO.AUDIO_PAUSE: {
                playbar.setPlaying(false);
                break;
            }
            // Load and payment failures clear the play state the same way errors and pauses do.
            case Msg.AUDIO.AUDIO_CHILDSONG_LOAD_PLAYINFO_ERROR:
            case Msg.AUDIO.AUDIO_PICTUREBOOK_LOAD_PLAYINFO_ERROR:
            case Msg.AUDIO.AUDIO_PICTUREBOOK_NOT_PAIED: {
                playbar.setPlaying(false);
                break;
            }
            case Msg.AUDIO.AUDIO_CURRENT_CHANGED: {
                // Here the new item travels in msg.obj; the bar shows it stopped until a later
                // AUDIO_START sets it playing.
                MediaPlayModel audio = (MediaPlayModel) msg.obj;
                playbar.bindMedia(audio, false);
                playbar.setPlaying(false);
                refreshAudio(audio.dataId);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateControls() {
        try {
            if (this.serviceAidl != null) {
                boolean playbarNextEnabled = serviceAidl.hasNextAudio();
                List<MediaPlayModel> playlist = serviceAidl.getPlayList();
                // The list button needs at least two items, so a one-item list leaves it disabled
                // and grey.
                boolean playbarListEnabled = !StringUtils.isEmpty(playlist) && playlist.size() > 1;

                PlaybarView playbar = this.playbar;
                // Enabled state, clickability and icon are set together, so a disabled button both
                // looks grey and ignores taps.
                playbar.holder.nextButton.setEnabled(playbarNextEnabled);
                playbar.holder.nextButton.setClickable(playbarNextEnabled);
                playbar.holder.nextButton.setImageResource(playbarNextEnabled ? R.drawable.playbar_btn_next
                        : R.drawable.playbar_btn_next_grey);
                playbar.holder.playlistButton.setEnabled(playbarListEnabled);
                playbar.holder.playlistButton.setClickable(playbarListEnabled);
                playbar.holder.playlistButton.setImageResource(playbarListEnabled ? R.drawable.playbar_btn_playlist
                        : R.drawable.playbar_btn_playlist_grey);
            }
        } catch (RemoteException ex) {
            // ignore.
        }
    }

    /**
     * Called when the playbar reports onShown; because it is static, a subclass method with the
     * same name hides it rather than overriding it.
     */
    protected static void onPlaybarClosed() {

    }

    /**
     * Shared by playlist selection and current-item changes.
     */
    private void refreshAudio(long audioId) {
        updateControls();
        onAudioSelected(audioId);
    }

    /**
     * Hook for subclasses to react to the newly selected audio id.
     */
    public void onAudioSelected(long audioId) {

    }

    @Override
    public void startActivity(Intent intent) {
        int flags = Intent.FLAG_ACTIVITY_NO_ANIMATION;
        // setFlags replaces any flags the caller put on the intent with NO_ANIMATION alone.
        intent.setFlags(flags);
        super.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources turn off the exit animation, matching the no-animation start above.
        overridePendingTransition(0, 0);
    }
}
