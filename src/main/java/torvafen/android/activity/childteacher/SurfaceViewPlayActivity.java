/*
 * Streams a video from the file server into a SurfaceView with MediaPlayer, and adds overlay
 * controls, a seek bar and pausing that reacts to network changes. onCreate checks the network and
 * registers SurfaceCallback. surfaceCreated then either builds the player, resumes an existing
 * one, or asks before streaming off Wi-Fi. initPlayer prepares asynchronously, and onPrepared
 * starts playback and starts a 300 ms ProgressHandler loop that moves the seek bar. The shared
 * field StringDefs.playPosition holds the resume position in milliseconds, with -1 meaning none;
 * several callbacks write it and later ones read and clear it, alongside the playing and prepared
 * flags.
 */
package torvafen.android.activity.childteacher;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.NetworkState;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.WeakHandler;
import torvafen.android.libary.utils.network.NetworkUtils;
import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.libary.view.PromptDialog;

/**
 * The activity itself is the MediaPlayer's completion, prepared, error and buffering listener, and
 * the click listener for mPlayLayout.
 */
public class SurfaceViewPlayActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        View.OnClickListener {

    private MediaPlayer mediaPlayer;
    String videoUrl;
    String videoName;
    private SurfaceHolder surfaceHolder;
    /**
     * Duration in milliseconds, set in onPrepared and used by onCompletion and onBufferingUpdate;
     * it stays 0 until the player is prepared.
     */
    private int duration;

    private boolean isWifi;//当前是否是wifi网络 true为当前为wifi网络

    // 是否需要重新加载
    private boolean needReload;

    /**
     * View references, all bound in onCreate before any callback can use them.
     */
    ImageView backButton;
    TextView mVideoPlayNameText;
    RelativeLayout mTopControlView;
    RelativeLayout mBottomControlerView;
    SurfaceView mSurfaceView;
    SeekBar mPlaySeekbar;
    LinearLayout mPlayLayout;
    ImageView mPlayImagView;
    TextView mVideoTotalTimeText;
    ProgressBar mPlayProgressBar;
    TextView mVideoProgressTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surface_view_play);
        backButton = (ImageView) findViewById(R.id.mBack);
        mVideoPlayNameText = (TextView) findViewById(R.id.mPlayVideoName);
        mTopControlView = (RelativeLayout) findViewById(R.id.mTopControlView);
        mBottomControlerView = (RelativeLayout) findViewById(R.id.mBottomControlerView);
        mSurfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
        mPlaySeekbar = (SeekBar) findViewById(R.id.mPlaySeekbar);
        mPlayLayout = (LinearLayout) findViewById(R.id.mPlayLayout);
        mPlayImagView = (ImageView) findViewById(R.id.mPlayImagview);
        mVideoTotalTimeText = (TextView) findViewById(R.id.mVideoAllTime);
        mPlayProgressBar = (ProgressBar) findViewById(R.id.mPlayProgressBar);
        mVideoProgressTimeText = (TextView) findViewById(R.id.mVideoTime);
        // videoUrl is a path that initPlayer appends directly to the file server URL.
        videoUrl = getIntent().getStringExtra("mPlayVideoUrl");
        videoName = getIntent().getStringExtra("mVideoPlayName");
        mPlayLayout.setOnClickListener(this);
        setActionBarHidden(Boolean.TRUE);
        surfaceHolder = mSurfaceView.getHolder();
        mVideoPlayNameText.setText(videoName);
        // Schedules the first auto-hide of the overlay five seconds after launch.
        hideControlsDelayed();
        // 网络未连接，提示检查网络
        if (NetworkUtils.getNetworkState(this, null).getType() == NetworkState.NetworkType.UN_KNOWN) {
            ToastHelper.showToast("网络未连接，请检查网络设置");
        } else {
            isWifi = NetworkUtils.isWifiConnected(this);
            surfaceHolder.addCallback(new SurfaceCallback());
        }

        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Tapping the video toggles both control bars together, and each time they are shown a new
        // five-second hide is scheduled.
        mSurfaceView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTopControlView.getVisibility() == android.view.View.VISIBLE) {
                    mTopControlView.setVisibility(android.view.View.GONE);
                    mBottomControlerView.setVisibility(android.view.View.GONE);
                } else {
                    mTopControlView.setVisibility(android.view.View.VISIBLE);
                    mBottomControlerView.setVisibility(android.view.View.VISIBLE);
                    hideControlsDelayed();
                }
            }
        });
    }

    /**
     * Each call makes a new Handler on the calling thread's looper, and earlier posts are never
     * cancelled. So if the controls are shown at 0 s, hidden at 2 s and shown again at 3 s, the
     * first runnable still hides them at 5 s.
     */
    final void hideControlsDelayed() {
        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mTopControlView.setVisibility(android.view.View.GONE);
                mBottomControlerView.setVisibility(android.view.View.GONE);
            }
        };
        handler.postDelayed(run, 5000);
    }

    /**
     * Any previous player is released and a new one is built, then prepareAsync is called, so the
     * result arrives later in onPrepared or onError. prepared is reset first so a network change
     * cannot start a player that is still preparing. If setDataSource throws IOException, only a
     * toast is shown.
     */
    private void initPlayer() {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.release();
            }
            prepared = false;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            String videoUrl_ = AppEnvironment.getFileServerUrl() + videoUrl;
            Uri uri = Uri.parse(videoUrl_);
            mediaPlayer.setDataSource(SurfaceViewPlayActivity.this, uri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "加载视频错误！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A position saved earlier, for example 42000 ms, is applied here and then cleared to -1
        // so it is consumed only once.
        if (null != mediaPlayer) {
            mPlayProgressBar.setVisibility(View.GONE);
            if (StringDefs.playPosition >= 0) {
                mediaPlayer.seekTo(StringDefs.playPosition);
                StringDefs.playPosition = -1;
            }
            playing = true;
            prepared = true;
            // The seek bar max is the duration in milliseconds, so seek bar progress values are
            // player positions with no scaling.
            mPlaySeekbar.setMax(mediaPlayer.getDuration());
            duration = mediaPlayer.getDuration();
            durationText = DateUtils.formatDuration(duration);
            if (!StringUtils.isEmpty(durationText)) {
                mVideoTotalTimeText.setText(durationText);
            }
            // The seek listener is attached only once a prepared player exists that can accept
            // seekTo.
            mPlaySeekbar.setOnSeekBarChangeListener(new SeekBarListener());
            mPlayLayout.setOnClickListener(this);
            mediaPlayer.start();
            try {
                // The surface may have been destroyed while the player was preparing, so a failure
                // here is only logged.
                mediaPlayer.setDisplay(surfaceHolder);
                progressHandler.scheduleProgressUpdate();
                mediaPlayer.setScreenOnWhilePlaying(true);
                surfaceHolder.setKeepScreenOn(true);
            } catch (Exception e) {
                Log.e("UI", "The surface has been released", e);
            }
        }
    }

    private String durationText;
    private boolean playing = true;
    private boolean prepared;
    private ProgressHandler progressHandler = new ProgressHandler(this);

    /**
     * Holds the activity through WeakHandler. Message 0 copies the current position into the seek
     * bar and reschedules itself every 300 ms while the player is playing, so the loop stops by
     * itself after a pause or completion.
     */
    static final class ProgressHandler extends WeakHandler {
        public ProgressHandler(SurfaceViewPlayActivity activity) {
            super(activity);
        }

        private static final int delayTime = 300;

        private Object progressLock = new Object();

        /**
         * Removing pending messages before sending keeps at most one update queued, even when
         * several callers schedule one.
         */
        public void scheduleProgressUpdate() {
            synchronized (progressLock) {
                this.removeMessages(0);
                this.sendEmptyMessageDelayed(0, delayTime);
            }
        }

        @Override
        public void onMessage(Object object, Message msg) {
            SurfaceViewPlayActivity activity = (SurfaceViewPlayActivity) object;
            if (msg.what == 0) {
                try {
                    // All exceptions are swallowed, for example when mediaPlayer is already null
                    // after onDestroy; the loop then simply ends.
                    activity.mPlaySeekbar.setProgress(activity.mediaPlayer.getCurrentPosition());
                    if (activity.isPlayerPlaying()) {
                        scheduleProgressUpdate();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Returns false instead of throwing when the player is null or isPlaying fails in its current
     * state.
     */
    private boolean isPlayerPlaying() {
        boolean isplaying = false;
        try {
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                isplaying = true;
            }
        } catch (Exception e) {

        }
        return isplaying;
    }

    /**
     * Tapping mPlayLayout toggles play and pause. Pausing shows the controls, saves the position
     * and stops the progress loop. Resuming seeks to the saved position, or rebuilds the whole
     * player if none is saved.
     */
    @Override
    public void onClick(View view) {
        if (view == mPlayLayout) {
            if (null != mediaPlayer) {
                if (playing) {
                    mTopControlView.setVisibility(android.view.View.VISIBLE);
                    mBottomControlerView.setVisibility(android.view.View.VISIBLE);
                    // 暂停
                    StringDefs.playPosition = mediaPlayer.getCurrentPosition();
                    playing = false;
                    mediaPlayer.pause();
                    progressHandler.removeMessages(0);
                    mPlayImagView.setImageResource(R.drawable.ic_player_play);
                } else {
                    hideControlsDelayed();
                    // 播放
                    mPlayImagView.setImageResource(R.drawable.ic_player_pause);
                    playing = true;
                    // For example, a pause at 42000 ms saved 42000, so resume seeks there, starts,
                    // restarts the progress loop and clears the position to -1.
                    if (StringDefs.playPosition >= 0) {
                        mediaPlayer.seekTo(StringDefs.playPosition);
                        mediaPlayer.start();
                        progressHandler.scheduleProgressUpdate();
                        StringDefs.playPosition = -1;
                    } else {
                        // With no saved position there is nothing to seek to, so the stream is
                        // prepared again from the start through onPrepared.
                        initPlayer();
                    }
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Puts the seek bar at the full duration when playback ends; the string round trip yields
        // the same int value.
        mPlaySeekbar.setProgress(Integer.parseInt(String.valueOf(duration)));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.e("text", "onBufferingUpdate-->" + percent);
        // The integer division happens before the multiplication. For example, duration 125000 and
        // 40 percent give 1250 × 40 = 50000, while any duration under 100 ms always gives 0.
        mPlaySeekbar.setSecondaryProgress(duration / 100 * percent);
        // Hides the spinner that a user seek made visible once playback is running again.
        if (mediaPlayer.isPlaying()) {
            mPlayProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
        // The first switch reads the error type, and MEDIA_ERROR_UNKNOWN only marks needReload so
        // the next surfaceCreated rebuilds the player. The second switch reads the extra code and
        // shows a toast. Returning false makes MediaPlayer go on to call onCompletion.
        switch (arg1) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                ToastHelper.showToast("MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                // 这个可以在接收方法中尝试重新加载
                needReload = true;
                break;

        }
        switch (arg2) {
            case MediaPlayer.MEDIA_ERROR_IO:
                ToastHelper.showToast("视频加载失败");
                break;

            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                ToastHelper.showToast("MEDIA_ERROR_MALFORMED");
                break;

            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                ToastHelper.showToast("MEDIA_ERROR_UNSUPPORTED");
                break;

            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                ToastHelper.showToast("MEDIA_ERROR_TIMED_OUT");
                break;

            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                ToastHelper.showToast("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
        }
        return false;

    }

    /**
     * Only drags by the user call seekTo and show the spinner; updates that ProgressHandler sets
     * in code only refresh the elapsed-time text.
     */
    private final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress >= 0) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    mPlayProgressBar.setVisibility(View.VISIBLE);
                }
                mVideoProgressTimeText.setText(DateUtils.formatDuration(progress));

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Saves the position and pauses, so that surfaceCreated can continue from there when the
     * activity returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (null != mediaPlayer) {
                StringDefs.playPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position goes into the static StringDefs field, not into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mediaPlayer) {
            StringDefs.playPosition = mediaPlayer.getCurrentPosition();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(
            Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Once the base class's service is bound, its own audio is paused so both do not play at once;
     * failures are ignored.
     */
    @Override
    protected final void onServiceReady(
            IServiceAIDL anAidl) {
        super.onServiceReady(anAidl);
        try {
            anAidl.pauseServicePlayWithCanResume();
        } catch (Exception e) {

        }
    }

    /**
     * Lets the service play audio again, then stops and releases the player. The saved position is
     * cleared to -1 so the next launch of this screen starts from the beginning.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // serviceAidl comes from the base class; if the call fails, including when it is null,
            // the exception is ignored.
            serviceAidl.resumeServicePlayAudio();
        } catch (Exception e) {
        }
        try {
            if (null != mediaPlayer) {
                playing = false;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                StringDefs.playPosition = -1;
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onServiceMessage(
            Message msg) {
        super.onServiceMessage(msg);
        // For NW_CHANGED, obj is a NetworkState. Inactive states are ignored. Switching to Wi-Fi
        // resumes playback. Any other active network pauses playback and asks whether to continue.
        if (msg.what == Msg.NETWORK.NW_CHANGED) {
            NetworkState state = (NetworkState) msg.obj;
            if (state.isActive()) {
                isWifi = state.getType() == NetworkState.NetworkType.WIFI;
                if (isWifi) {// 切换到wifi网络，恢复播放
                    // The prepared and playing checks ensure that only a network-caused stall is
                    // resumed, never a pause the user chose or a player still preparing.
                    if (null != mediaPlayer && prepared && playing && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        progressHandler.scheduleProgressUpdate();
                    }
                } else {// 切换到其他网络，暂停播放
                    if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        // The literal 2 equals PLAY_CONTINUE, so confirming the dialog restarts
                        // the existing player instead of rebuilding it.
                        showResumeDialog(2);
                    }
                }
            }
        }
    }

    /**
     * These values choose what the dialog's confirm button does in showResumeDialog.
     */
    private final static int PLAY_FIRST = 1;
    private final static int PLAY_CONTINUE = 2;//继续播放

    /**
     * 方法描述：显示对话框
     */
    private void showResumeDialog(final int isFirst) {
        // On confirm, PLAY_FIRST builds the player and PLAY_CONTINUE restarts the existing one
        // with its progress loop; any other value does nothing. The second listener finishes the
        // activity.
        PromptDialog.showFull(getFragmentManager(), new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                if (isFirst == PLAY_FIRST) {
                    initPlayer();
                } else if (isFirst == PLAY_CONTINUE) {
                    //继续播放
                    if (null != mediaPlayer) {
                        mediaPlayer.start();
                        progressHandler.scheduleProgressUpdate();
                    }
                }
            }
        }, new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        }, getResources().getString(R.string.dialog_alert_title),
                getResources().getString(R.string.wifi_change_tip),
                R.string.video_play_contiune, R.string.video_play_stop,
                Gravity.LEFT);
    }

    /**
     * Player creation and resumption are tied to the surface lifecycle, because a MediaPlayer can
     * only display on a live surface.
     */
    private final class SurfaceCallback implements android.view.SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // After MEDIA_ERROR_UNKNOWN the player is rebuilt from scratch, and the flag is
            // cleared so this happens once per error.
            if (needReload) {
                needReload = false;
                initPlayer();
            } else if (StringDefs.playPosition >= 0 && null != mediaPlayer) {
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setScreenOnWhilePlaying(true);
                surfaceHolder.setKeepScreenOn(true);
                mediaPlayer.seekTo(StringDefs.playPosition);
                if (playing) {// 播放的状态
                    mediaPlayer.start();
                    playing = true;
                    progressHandler.scheduleProgressUpdate();
                    mPlayImagView.setImageResource(R.drawable.ic_player_pause);
                    StringDefs.playPosition = -1;
                } else {// 暂停的状态
                    mediaPlayer.pause();
                    mPlayImagView.setImageResource(R.drawable.ic_player_play);
                    playing = false;
                }
            } else {// 第一次进入
                // First entry: on Wi-Fi the spinner shows until onPrepared hides it; otherwise the
                // spinner is hidden and the user is asked before streaming on another network.
                mPlayProgressBar.setVisibility(View.VISIBLE);
                if (isWifi) {
                    initPlayer();
                } else {//非WiFi网络，弹出提示框，是否继续
                    mPlayProgressBar.setVisibility(View.GONE);
                    showResumeDialog(PLAY_FIRST);
                }
            }
        }

        /**
         * The display surface is going away, so the position is saved and the player paused. The
         * playing flag is left unchanged, so surfaceCreated restarts playback if it was running.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                StringDefs.playPosition = mediaPlayer.getCurrentPosition();

                Log.e("surfaceDestroyed", StringDefs.playPosition + "       " + playing);
                mediaPlayer.pause();
                mPlayImagView.setImageResource(R.drawable.ic_player_play);
            }
        }
    }
}
