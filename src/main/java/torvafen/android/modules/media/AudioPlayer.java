/*
 * Plays one item as up to three clips in order, prefix, content and suffix, on one reused
 * MediaPlayer. setState picks a stage's clip or skips the stage when its URL is empty, prepare
 * loads it asynchronously and startPlayback runs once it is ready. onCompletion and onError
 * advance the stage, and after the suffix sendEvent reports to both the messager and AudioModule,
 * which moves on. A one-second ProgressHandler tick reports position, and losing audio focus
 * pauses.
 */
package torvafen.android.modules.media;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;

import torvafen.android.libary.types.Messager;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.WeakHandler;
import torvafen.android.message.bus.ModuleId;
import torvafen.android.model.MediaPlayModel;
import torvafen.android.service.AppService;

public final class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Gets player events; AudioModule also sends AUDIO_CURRENT_CHANGED through it.
     */
    Messager messager;
    private PlaybackRegistry.PlaybackListener listener;

    /**
     * Set by AudioModule.play before setState, which reads its URLs without a null check.
     */
    MediaPlayModel currentModel;
    /**
     * A PlayState stage; onCompletion and onError branch on it.
     */
    int state;

    MediaPlayer mediaPlayer;

    private AudioManager audioManager;
    private ProgressHandler progressHandler = new ProgressHandler(this);

    /**
     * Written only by pauseByUser, cleared by resume; isPlayable(true) requires it.
     */
    public boolean pausedByUser;

    /**
     * Milliseconds of the content clip, 0 during prefix and suffix; at the end position is set
     * equal to it.
     */
    public int duration;
    public int position;

    public AudioPlayer(Messager messager, PlaybackRegistry.PlaybackListener listener) {
        this.messager = messager;
        this.listener = listener;
    }

	/**
	 * 音频播放进度Handler
	 */
	static final class ProgressHandler extends WeakHandler {

		/**
		 * Guards the remove-then-send pair so concurrent callers cannot leave two ticks queued.
		 */
		private Object lock = new Object();

		public ProgressHandler(AudioPlayer owner) {
			super(owner);
		}

		/**
		 * Replaces any pending tick with one due in 1000 ms.
		 */
		public final void scheduleTick() {
			synchronized (lock) {
				removeMessages(0);
				sendEmptyMessageDelayed(0, 1000);
			}
		}

		@Override
		public final void onMessage(Object owner, Message msg) {
			AudioPlayer player = (AudioPlayer) owner;
			switch (msg.what) {
			case 0:
				// Rescheduled before the playing check, so ticks keep coming after a clip stops
				// until pauseByUser removes message 0.
				scheduleTick();
				if (player.isPlaying()) {
					if (player.state == PlayState.CONTENT) {
						// For 30 s into a 180 s content clip this sends 30000 and 180000.
						player.position = player.mediaPlayer.getCurrentPosition();
						// Position and duration are in milliseconds.
						player.messager.sendMessage(Msg.AUDIO.AUDIO_PROGRESS, player.position, player.duration);

					} else {
						// 咯音和尾音是没有accurate进度的
						player.messager.sendMessage(Msg.AUDIO.AUDIO_PROGRESS, 0, 0);
					}
				}
				break;
			}
		}
	}

    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public final void onAudioFocusChange(int focusChange) {
            // Both permanent and transient loss pause and unregister the media button receiver.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (isPlaying()) {
                    pauseByUser(false);
                }
                PlaybackRegistry.getInstance();
                Context context = AppService.appContext;
                audioManager.unregisterMediaButtonEventReceiver(new ComponentName(context.getPackageName(),
                        MediaButtonReceiver.class.getName()));
            }
        }
    };

    /**
     * Recurses past empty stages. Example: an item with only contentUrl skips PRE and prepares
     * CONTENT; an item with no URLs reaches SUFFIX and reports AUDIO_COMPLETE at once.
     */
    final void setState(int state) {
        this.state = state;
        if (this.state == PlayState.PRE) {
            if (StringUtils.isTextEmpty((CharSequence) currentModel.preUrl)) {
                setState(PlayState.CONTENT);
            } else {
                prepare(currentModel.preUrl);
            }
        } else if (this.state == PlayState.CONTENT) {
            if (StringUtils.isTextEmpty((CharSequence) currentModel.contentUrl)) {
                setState(PlayState.SUFFIX);
            } else {
                prepare(currentModel.contentUrl);
            }
        } else if (this.state == PlayState.SUFFIX) {
            if (StringUtils.isTextEmpty((CharSequence) currentModel.sufUrl)) {
                if (mediaPlayer != null) {
                    // Rewinds and pins position to duration so the last progress reads as
                    // finished.
                    mediaPlayer.seekTo(0);
                }
                position = duration;
                sendEvent(Msg.AUDIO.AUDIO_COMPLETE);
            } else {
                prepare(currentModel.sufUrl);
            }
        }
    }

    /**
     * Sent to both the messager and AudioModule, whose handleMessage starts the next item on
     * AUDIO_COMPLETE and AUDIO_ERROR.
     */
    private void sendEvent(int msgCode) {
        messager.sendMessage(msgCode);
        messager.sendMessageToModule(msgCode, ModuleId.AUDIO_MODULE);
    }

    private void prepare(String url) {
        // Fetched once, together with publishing the control listener, so media buttons dispatch
        // only after the first prepare.
        if (audioManager == null) {
            audioManager = (AudioManager) AppService.appContext.getSystemService(Context.AUDIO_SERVICE);
            PlaybackRegistry.getInstance().listener = listener;
        }

        if (audioManager != null) {
            // Focus is requested for every clip; focusListener handles its loss.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        // reset() keeps one MediaPlayer across an item's clips; AudioModule.play releases it
        // between items.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mediaPlayer) {
                startPlayback();
            }
        });

        // Cleared so the previous clip's numbers are not reported while this one prepares.
        duration = 0;
        position = 0;

        try {
            // URLs are relative to the file server base. If this throws, prepareAsync is not
            // reached and the exception is only logged.
            mediaPlayer.setDataSource(AppEnvironment.getFileServerUrl() + url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("UI", "exception while initVideoPlayer, " + e.getMessage(), e);
        }
    }

    /**
     * Runs from onPrepared and resume. AUDIO_START carries the content duration or 0, and the
     * button receiver is registered only once a listener is published.
     */
    public final void startPlayback() {
        mediaPlayer.start();
        progressHandler.scheduleTick();
        if (state == PlayState.CONTENT) {
            duration = mediaPlayer.getDuration();
            messager.sendMessage(Msg.AUDIO.AUDIO_START, duration);
        } else {
            duration = 0;
            messager.sendMessage(Msg.AUDIO.AUDIO_START, 0);
        }

        PlaybackRegistry registry = PlaybackRegistry.getInstance();
        Context context = AppService.appContext;
        if (registry.listener != null) {
            audioManager.registerMediaButtonEventReceiver(new ComponentName(context.getPackageName(),
                    MediaButtonReceiver.class.getName()));
        }
    }

    public final void resume() {
        startPlayback();
        // Cleared after starting, so any resume forgets an earlier user pause.
        pausedByUser = false;
    }

    /**
     * The flag and AUDIO_PAUSE change only if something was playing, but the progress tick stops
     * either way.
     */
    public final void pauseByUser(boolean byUser) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausedByUser = byUser;
            mediaPlayer.pause();
            messager.sendMessage(Msg.AUDIO.AUDIO_PAUSE);
        }
        progressHandler.removeMessages(0);
    }

    /**
     * With false it only asks whether a clip with known duration is loaded, which AudioModule.play
     * uses to choose resume over reload; true also needs a user pause.
     */
    public final boolean isPlayable(boolean checkPause) {
        return currentModel != null && mediaPlayer != null && (!checkPause || pausedByUser) && mediaPlayer.getDuration() > 0;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        // A failing prefix or content clip is skipped; a failing suffix ends the item with
        // AUDIO_ERROR.
        if (state == PlayState.PRE || state == PlayState.CONTENT) {
            advanceState();
            return true;
        } else {
            sendEvent(Msg.AUDIO.AUDIO_ERROR);
        }
        return true;
    }

    /**
     * In SUFFIX nothing happens; only PRE and CONTENT move forward.
     */
    private void advanceState() {
        if (state == PlayState.PRE) {
            setState(PlayState.CONTENT);
        } else if (state == PlayState.CONTENT) {
            setState(PlayState.SUFFIX);
        }
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {

        // When the prefix or content ends, the next stage starts. When the suffix ends, the player
        // rewinds and AUDIO_COMPLETE tells AudioModule to play the next item.
        if (state == PlayState.PRE || state == PlayState.CONTENT) {
            advanceState();
        } else {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.seekTo(0);
            }
            position = duration;
            sendEvent(Msg.AUDIO.AUDIO_COMPLETE);
        }
    }

    public final boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
}
