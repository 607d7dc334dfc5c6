/*
 * Plays one video named by the mVideoPath extra on a TextureView, and first downloads it into the
 * image loader's disk cache when no cached copy exists. preparePlayer needs both a local file path
 * and a Surface, so whichever of the download callback and onSurfaceTextureAvailable finishes last
 * is the call that builds the MediaPlayer. The player is released in onStop and rebuilt in
 * onRestart, while ProgressHandler polls it every 300 ms to update the remaining-time label.
 * Intent flags choose between a preview mode with save or done buttons and a viewer that closes on
 * tap. A playback failure deletes the cached file and closes the screen.
 */
package torvafen.android.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantemex.DiskCache;
import com.lantemex.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.helper.GalleryHelper;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.WeakHandler;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.upload.FileDownloadTask;
import torvafen.android.libary.utils.upload.ProgressListener;
import torvafen.android.libary.utils.upload.TaskExecutor;
import torvafen.android.libary.utils.upload.UploadCallback;
import torvafen.android.libary.view.progress.CircularProgressBar;

public class VideoPlayActivity extends BaseActivity implements
OnCompletionListener, OnErrorListener, OnVideoSizeChangedListener,TextureView.SurfaceTextureListener {
    private TextureView surfaceView;
    
    private ImageView playButton;
    private TextView timeText;
    private View controlBar;
    private CircularProgressBar progressBar;
    /**
     * Created in preparePlayer and set to null after release in onStop or onDestroy, so every user
     * must check it for null.
     */
    private MediaPlayer mediaPlayer;
    
    private View containerLayout;
    private View optionContainer;
    View saveLocalButton;
    private View backButton;
    Button doneButton;
    GalleryHelper gallery;
    
    /**
     * Drives the remaining-time label and reads mediaPlayer through the activity passed as its
     * target.
     */
    private ProgressHandler progressHandler = new ProgressHandler(this);
    
    private String videoPath;
    /**
     * When false, the option bar is hidden and taps on the video or its container close the
     * screen.
     */
    boolean previewRecord;
    /**
     * True shows the done button in place of the save-to-gallery button.
     */
    boolean doneButtonShown;
    /**
     * Path of the playable file on disk. It stays null until the file is found in the disk cache
     * or the download succeeds.
     */
    String localVideoPath;
    
    /**
     * Set only when a download is started; finish cancels it.
     */
    private FileDownloadTask downloader;
    /**
     * Wraps the TextureView's SurfaceTexture. It is null before the texture is available and after
     * it is destroyed.
     */
    private Surface surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_play_video);
        
        this.surfaceView = (TextureView) this.findViewById(R.id.mSurfaceView);
        this.playButton = (ImageView) this.findViewById(R.id.mImagePlay);
        this.timeText = (TextView) this.findViewById(R.id.mVideoTime);
        this.controlBar = this.findViewById(R.id.mControlBar);
        this.progressBar = (CircularProgressBar) this.findViewById(R.id.mRoundProgressBar);
        
        this.containerLayout = this.findViewById(R.id.mContainerLayout);
        this.optionContainer = this.findViewById(R.id.mOptionContainer);
        this.backButton = this.findViewById(R.id.mBackButton);
        this.doneButton = (Button) this.findViewById(R.id.mDoneButton);
        this.saveLocalButton = this.findViewById(R.id.mImageSaveLocal);
        
        Intent intent = this.getIntent();
        this.videoPath = intent.getStringExtra("mVideoPath");
        this.previewRecord = intent.getBooleanExtra("mPreviewRecord", false);
        this.doneButtonShown = intent.getBooleanExtra("mDoneButtonShow", false);
        hideActionBar();
        
        // finish does not return from onCreate, so the listener setup below still runs in this
        // case.
        if (this.videoPath == null) {
            this.finish();
        } else {
            // The listener is registered before any player exists, because
            // onSurfaceTextureAvailable supplies the Surface that preparePlayer waits for.
            this.surfaceView.setSurfaceTextureListener(VideoPlayActivity.this);
            
            ViewUtils.setVisible(optionContainer, this.previewRecord);
            ViewUtils.setVisible(saveLocalButton, !this.doneButtonShown);
            ViewUtils.setVisible(doneButton, this.doneButtonShown);
            
            this.gallery = new GalleryHelper();
            
            DiskCache diskCache = ImageLoader.getInstance().diskCache;
            // The disk cache is looked up by videoPath itself, so a file cached earlier is played
            // without downloading.
            this.localVideoPath = !diskCache.contains(this.videoPath) ? null : diskCache.getFile(this.videoPath).getAbsolutePath();
            
            if(this.localVideoPath != null) {
                // If the surface is not available yet this does nothing, and the surface callback
                // tries again later.
                this.preparePlayer();
            }else {
                progressBar.setVisibility(View.VISIBLE);
                this.progressBar.setBarSubTitle(this.getString(R.string.loading));
                // The download target is created in the same disk cache under the same key that
                // the lookup above uses.
                final File dest = ImageLoader.getInstance().diskCache.createFile(this.videoPath);
                // A null file means no cache file could be created, so the user is told to check
                // storage and the screen closes.
                if(dest == null) {
                    ToastHelper.showToast(R.string.check_sdcard);
                    finish();
                } else {
                    File cacheFile = dest;
                    final String absolutePath = cacheFile.getAbsolutePath();
                    this.downloader = new FileDownloadTask(videoPath, absolutePath);
                    this.downloader.setProgressCallback(new ProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            progressBar.setProgress(progress);
                            progressBar.setBarTitle(progress + "%");
                                    
                        }
                    });
                    this.downloader.setCallback(new UploadCallback() {
                        @Override
                        public void onResult(boolean success, final String uri, Object data) {
                            // On success the downloaded path becomes localVideoPath and
                            // preparePlayer is tried; if the surface is not ready yet, the surface
                            // callback starts the player later. On failure only a toast is shown,
                            // and the screen stays open.
                            if(success) {
                                localVideoPath = absolutePath;
                                preparePlayer();
                            }else {
                                ToastHelper.showToast(R.string.video_download_failed);
                            }
                        }
                    });
                    TaskExecutor.executeTask(this.downloader, new Void[0]);
                }
            }
        }
        
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends videoPath to other activities through the service, then closes. If the
                // service is not bound or the call throws, the screen closes without sending.
                if(serviceAidl != null) {
                    try {
                        serviceAidl.sendStringMsgToOtherActivity(Msg.BL.BL_VIDEO_MSG_SEND, videoPath);
                    } catch (RemoteException e) {}
                }
                finish();
            }
        });
        
        // Installs the toggle now so that taps before a player exists do nothing; preparePlayer
        // installs an equivalent listener again.
        this.setupPlayButton();
        
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!previewRecord) finish();
            }
        });
        containerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!previewRecord) finish();
            }
        });
        
        this.saveLocalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = localVideoPath;
                Context context = getApplicationContext();
                // the video is only saved once it is available locally
                if (path != null && GalleryHelper.isStorageReady()) {
                    File source = new File(path);
                    if (source.exists() && source.isFile() && source.canRead()) {
                        // The extension is kept only when the last dot comes after the last slash.
                        // For example, /cache/a/v.mp4 gives ".mp4", and /cache/a.b/v gives "".
                        String extension = path.lastIndexOf(".") > path.lastIndexOf("/")
                                ? path.substring(path.lastIndexOf("."), path.length()) : "";
                        // The timestamp gives each save its own file name, so repeated saves
                        // create separate copies.
                        File target = new File(GalleryHelper.saveDir, "wawa" + System.currentTimeMillis() + extension);
                        if (!target.exists()) {
                            try {
                                target.createNewFile();
                            } catch (IOException e) {
                                Log.e("UI", "error create new file.", e);
                            }
                        }
                        InputStream in = null;
                        FileOutputStream out = null;
                        try {
                            in = new FileInputStream(source);
                            out = new FileOutputStream(target);
                            byte[] buffer = new byte[4096];
                            int read;
                            // Copies in 4096-byte chunks until read returns -1 at end of file. The
                            // gallery is told about the file only after the whole copy succeeds.
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                            gallery.addToGallery(context, target);
                        } catch (Exception e) {
                            Log.e("UI", "error write new video file.", e);
                            target.delete();
                            ToastHelper.showToast(R.string.check_sdcard);
                        } finally {
                            // Errors while closing either stream are ignored.
                            try {
                                if (in != null) {
                                    in.close();
                                }
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException e) {}
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Each tap toggles between start and pause and swaps the icon to show the next action. Polling
     * is scheduled on every tap and stops on the next tick if the player is not playing.
     */
    private void setupPlayButton() {
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                progressHandler.scheduleProgressUpdate();
                if(mediaPlayer != null) {
                    if(!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        playButton.setImageResource(R.drawable.ic_player_pause);
                    }else {
                        mediaPlayer.pause();
                        playButton.setImageResource(R.drawable.ic_player_play);
                    }
                }
            }
        });
    }
    
    @Override
    public void finish() {
        // Every exit path here (back button, back key, done, tap to close, playback failure) goes
        // through finish, so a running download is always cancelled when the screen closes.
        if(this.downloader != null) {
            this.downloader.cancel(true);
        }
        
        super.finish();
    }
    
    @Override
    protected final void onServiceReady(IServiceAIDL serviceAIDL) {
        super.onServiceReady(serviceAIDL);
        // Asks the service to pause its own playback in a resumable way, and onDestroy asks it to
        // resume; any exception is ignored.
        try {
            serviceAIDL.pauseServicePlayWithCanResume();
        } catch (Exception e) {
        }
    }
    
    @Override
    protected void onDestroy() {
        // If serviceAidl is null the resulting exception is swallowed, just like a remote failure.
        try {
            serviceAidl.resumeServicePlayAudio();
        } catch (Exception e) {
        }
        super.onDestroy();
        // The player is usually already released in onStop; this releases it only if it still
        // exists.
        if(this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }
    
    @Override
    public final void finishActivity() {
        this.finish();
    }
    
    @Override
    protected void onStop() {
        // The player is released whenever the screen stops, so onRestart has to build a new one
        // through preparePlayer.
        try {
            if(this.mediaPlayer != null) {
                if(this.mediaPlayer.isPlaying()) this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        }catch(Exception ex) {
            Log.e("UI", "onStop error", ex);
        }
        
        super.onStop();
    }
    
    /**
     * synchronized because three callers can reach it: the download callback, the surface callback
     * and onRestart. Nothing happens unless both localVideoPath and surface are set. Each call
     * creates a new MediaPlayer, prepares it synchronously, seeks to the start without playing and
     * reinstalls the play button. Any exception goes to onPlayFailed, which deletes the cached
     * file and closes the screen.
     */
    final synchronized void preparePlayer() {
        try {
            if (this.localVideoPath != null
                        && this.surface != null) {
                this.progressBar.setVisibility(View.GONE);
                this.controlBar.setVisibility(View.VISIBLE);
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setOnCompletionListener(this);
                this.mediaPlayer.setOnVideoSizeChangedListener(this);
                this.mediaPlayer.setOnErrorListener(this);
                this.mediaPlayer.reset();
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.setDataSource(this.localVideoPath);
                this.mediaPlayer.setSurface(surface);
                this.mediaPlayer.setLooping(false);
                // prepare() is the synchronous form, so the player is ready for start() when this
                // method returns.
                this.mediaPlayer.prepare();
                this.mediaPlayer.seekTo(0);
                setupPlayButton();
            }
        }catch(Exception e) {
            Log.e("UI", "prepare error", e);
            onPlayFailed();
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the player that onStop released; this works only if the surface still exists.
        this.preparePlayer();
    }
    
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only the icon is reset here; the time polling stops by itself because isPlaying is now
        // false.
        playButton.setImageResource(R.drawable.ic_player_play);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Sizes the view to fit the screen while keeping the video's aspect ratio, taken from the
     * player and not from the arguments. When the video is relatively wider than the screen, width
     * fills and height = width / ratio; for example, a 1080x1920 screen (0.5625) and a 1280x720
     * video (1.778) give 1080x607. When it is narrower, height fills and width = ratio * height;
     * for example, a 480x960 video (0.5) gives 960x1920.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if(mediaPlayer != null) {
            Point screenPoint = DeviceUtils.getScreenPoint(this);
            float displayWidth = screenPoint.x;
            float displayHeight = screenPoint.y;
            float videoWidth = mediaPlayer.getVideoWidth();
            float videoHeight = mediaPlayer.getVideoHeight();
            float displayRatio = displayWidth / displayHeight;
            float videoRatio = videoWidth / videoHeight;
            RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) this.surfaceView.getLayoutParams();
            if(videoRatio > displayRatio) {
                lp.width = (int)displayWidth;
                lp.height = (int) (displayWidth / videoRatio);
            }else {
                lp.width = (int)(videoRatio * displayHeight);
                lp.height = (int) displayHeight;
            }
            
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.surfaceView.setLayoutParams(lp);
        }
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.onPlayFailed();
        // Returning false means MediaPlayer treats the error as unhandled and also calls
        // onCompletion.
        return false;
    }
    
    /**
     * Deleting the cached copy means the next opening downloads the video again instead of reusing
     * the file that failed, and then this screen closes.
     */
    private void onPlayFailed() {
        ToastHelper.showToast(R.string.video_play_error);
        
        DiskCache diskCache = ImageLoader.getInstance().diskCache;
        try {
            if (diskCache.contains(this.videoPath)) {
                diskCache.getFile(this.videoPath).delete();
            }
        } catch (Exception e) {
            Log.e("UI", "deleteFile-", e);
        }
        finish();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                    int height) {
        // Releases any earlier wrapper before replacing it, then tries to start the player now
        // that a surface exists.
        if (this.surface != null) this.surface.release();
        this.surface = new Surface(surface);
        preparePlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                    int height) {
        
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture.
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        
    }
    
    /**
     * An exception from isPlaying, such as IllegalStateException from a player in a bad state,
     * counts as not playing.
     */
    private boolean isPlaying() {
        try {
            return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
        }catch(Exception ex) {
            return false;
        }
    }

    /**
     * Handles only message code 0. Each tick shows the remaining time, duration minus position,
     * through DateUtils.formatDuration; for example, 60000 - 15000 = 45000 ms left. It reschedules
     * itself only while the player is playing.
     */
    private static final class ProgressHandler extends WeakHandler {
        private Object lock = new Object();
        public ProgressHandler(VideoPlayActivity ref) {
            super(ref);
        }

        @Override
        public void onMessage(Object target, Message msg) {
            VideoPlayActivity ref = (VideoPlayActivity) target;
            if(msg.what == 0) {
                try {
                    int time = ref.mediaPlayer.getCurrentPosition();
                    int totalTime = ref.mediaPlayer.getDuration();
                    
                    String timeStr = DateUtils.formatDuration(totalTime - time);
                    ref.timeText.setText(timeStr);
                    
                    if(ref.isPlaying()) {
                        this.scheduleProgressUpdate();
                    }
                }catch(Exception ex) {}
            }
        }
        
        /**
         * Removing pending messages first keeps at most one tick queued, so repeated taps do not
         * speed up the updates. The lock keeps the remove and the send together.
         */
        public final void scheduleProgressUpdate() {
            synchronized(this.lock) {
                this.removeMessages(0);
                this.sendEmptyMessageDelayed(0, 300);
            }
        }
    }
}
