/*
 * Plays a children's song through the audio service connected by BaseAudioActivity. onCreate reads
 * mSongId and mIntentType and wires the play and next buttons. Once onServiceReady provides the
 * service, the screen either adopts the song the service already has current, or takes the song
 * from the service playlist (or builds a bare model with only type and id). It then starts that
 * song unless it was opened from the play bar. bindSong keeps mSong, mSongId and the button state
 * in step, and onServiceMessage rebinds when a child song starts and resets the button on error
 * codes. The playing field mirrors the button image and decides whether a tap pauses or plays.
 */
package torvafen.android.activity.picturebook;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseAudioActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.model.MediaPlayModel;

/**
 * 儿歌播放页. Extras: mSongId (long), mIntentType (int; 1 = opened from the playbar, the song already
 * plays). The song is taken from the service's playlist (set by the list that opened this screen);
 * a song outside it is played on its own.
 */
public class ChildSongPlayActivity extends BaseAudioActivity implements View.OnClickListener {

    long mSongId;
    int mIntentType;
    MediaPlayModel mSong;

    ImageView mSongCover;
    TextView mSongName;
    ImageView mSongPlayButton;
    View mSongNextButton;
    boolean playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_song_play);
        mSongId = getIntent().getLongExtra("mSongId", 0);
        mIntentType = getIntent().getIntExtra("mIntentType", 0);
        mSongCover = (ImageView) findViewById(R.id.mSongCover);
        mSongName = (TextView) findViewById(R.id.mSongName);
        mSongPlayButton = (ImageView) findViewById(R.id.mSongPlayButton);
        mSongNextButton = findViewById(R.id.mSongNextButton);
        mSongPlayButton.setOnClickListener(this);
        mSongNextButton.setOnClickListener(this);
        setTitle("儿歌");
    }

    @Override
    protected void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);
        try {
            MediaPlayModel current = service.getPlayingItem();
            boolean isPlaying = service.isServicePlayingAudio();
            // A fresh playlist makes its first song current without playing it, so a tapped song
            // that is current but not playing (and not opened from the play bar) starts below.
            if (current != null && current.type == MediaPlayModel.TYPE_CHILD_SONG && current.dataId == mSongId
                    && (isPlaying || mIntentType == 1)) {
                bindSong(current, isPlaying);
                return;
            }
            // A song missing from the playlist becomes a model with only type and dataId. Its name
            // and cover are empty, so bindSong keeps the "儿歌" title and the current cover.
            MediaPlayModel song = findInPlaylist(service.getPlayList(), mSongId);
            if (song == null) {
                song = new MediaPlayModel();
                song.type = MediaPlayModel.TYPE_CHILD_SONG;
                song.dataId = mSongId;
            }
            bindSong(song, false);
            // From the play bar (mIntentType 1) nothing is started here; the song is only shown,
            // with the play button in its not-playing state.
            if (mIntentType != 1) {
                startPlayback(song);
            }
        } catch (RemoteException e) {
            // ignore.
        }
    }

    /**
     * Returns the first playlist entry that is a child song with this id. It returns null for a
     * null playlist or when nothing matches. An entry of another type with the same dataId is
     * skipped.
     */
    static MediaPlayModel findInPlaylist(List<MediaPlayModel> playlist, long songId) {
        if (playlist != null) {
            for (MediaPlayModel m : playlist) {
                if (m.type == MediaPlayModel.TYPE_CHILD_SONG && m.dataId == songId) {
                    return m;
                }
            }
        }
        return null;
    }

    void bindSong(MediaPlayModel song, boolean isPlaying) {
        mSong = song;
        // mSongId follows the bound song, so after playNextAudio and the AUDIO_START rebind it
        // names the new song rather than the one from the extra.
        mSongId = song.dataId;
        if (!TextUtils.isEmpty(song.name)) {
            mSongName.setText(song.name);
            setTitle(song.name);
        }
        if (!TextUtils.isEmpty(song.cover)) {
            ImageLoader.getInstance().display(ImageUtils.urlSquareHalf(song.cover), mSongCover);
        }
        setPlaying(isPlaying);
    }

    void setPlaying(boolean isPlaying) {
        playing = isPlaying;
        mSongPlayButton.setImageResource(isPlaying ? R.drawable.playbar_btn_pause : R.drawable.playbar_btn_play);
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until the service is connected and onServiceReady has bound a song.
        if (serviceAidl == null || mSong == null) {
            return;
        }
        try {
            if (v == mSongPlayButton) {
                if (playing) {
                    serviceAidl.pauseServicePlayWithCanResume();
                    setPlaying(false);
                } else {
                    MediaPlayModel current = serviceAidl.getPlayingItem();
                    // Resuming only continues the item the service already holds. Matching both
                    // dataId and type makes a paused item of another kind, or another song, be
                    // replaced by starting this song instead.
                    if (current != null && current.dataId == mSong.dataId && current.type == mSong.type) {
                        serviceAidl.resumeServicePlayAudio();
                    } else {
                        startPlayback(mSong);
                    }
                    // The button switches to pause immediately, before AUDIO_START arrives. A
                    // later error message in the checked range sets it back.
                    setPlaying(true);
                }
            } else if (v == mSongNextButton && serviceAidl.hasNextAudio()) {
                // At the end of the playlist hasNextAudio is false and the tap is ignored. The
                // screen updates for the next song only when its AUDIO_START message arrives.
                serviceAidl.playNextAudio();
            }
        } catch (RemoteException e) {
            // ignore.
        }
    }

    @Override
    protected void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        if (msg.what == Msg.AUDIO.AUDIO_START && serviceAidl != null) {
            try {
                MediaPlayModel current = serviceAidl.getPlayingItem();
                // Starts of media other than child songs leave the bound song and button as they
                // are.
                if (current != null && current.type == MediaPlayModel.TYPE_CHILD_SONG) {
                    bindSong(current, true);
                }
            } catch (RemoteException e) {
                // ignore.
            }
        } else if (msg.what >= Msg.AUDIO.AUDIO_ERROR && msg.what <= Msg.AUDIO.AUDIO_PICTUREBOOK_NOT_PAIED) {
            setPlaying(false);
        }
    }

    @Override
    public boolean isAudioVisible() {
        return true;
    }
}
