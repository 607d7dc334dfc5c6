/*
 * Plays a full-screen slide show of child record pictures with background music. startBabyShow and
 * startTeacherShow put a list and a type tag into the Intent; onCreate reads them, turns them into
 * SlideItems for KenBurnsViewContainer, and prepares a MediaPlayer asynchronously. startPlayback
 * and pausePlayback keep the music, the slide timer, the play/stop button image and the progress
 * updates in step; they are driven by the button, onPause/onResume and the player's completion.
 * PlayHandler updates the progress wheel every 500 ms and hides the controls after 5 s without
 * input. The service's own audio is paused once the service connects and resumed on destroy.
 */
package torvafen.android.activity.childrecord;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.todddavies.components.progressbar.ProgressWheel;
import com.torvafen.http.model.ChildRecord;
import com.torvafen.http.model.ChildRecordPicture;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.ChildRecordWrap;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.WeakHandler;
import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.libary.view.imagepreview.KenBurnsViewContainer;
import torvafen.android.libary.view.imagepreview.SlideItem;
import torvafen.android.teacher.R;

public class RecordPlayActivity extends BaseActivity {

    private TextView titleView;
    private View controlBar;
    private ProgressWheel progressWheel;
    private View progressBg;
    private KenBurnsViewContainer kenBurnsContainer;
    private ArrayList<ChildRecordWrap> wrapList;
    private ArrayList<ChildRecord> recordList;
    private String startType;
    private String recordName;

    /**
     * The items are copied into an ArrayList because putParcelableArrayListExtra takes one. An
     * empty list or a blank name makes onCreate finish at once.
     */
    public static final void startBabyShow(final android.content.Context context,
                                           List<ChildRecordWrap> datas, String name) {
        ArrayList<ChildRecordWrap> newData = new ArrayList<ChildRecordWrap>();
        for (ChildRecordWrap item : datas) {
            newData.add(item);
        }
        Intent intent = new Intent(context, RecordPlayActivity.class);
        intent.putParcelableArrayListExtra("datas", newData);
        intent.putExtra("startType", "babyshow");
        intent.putExtra("mRecordName", name);
        context.startActivity(intent);
    }

    /**
     * Same as startBabyShow, but with ChildRecord items and the "teachershow" tag, which selects
     * the other branch in onCreate and buildImageItems.
     */
    public static final void startTeacherShow(final android.content.Context context,
                                              List<ChildRecord> datas, String name) {
        ArrayList<ChildRecord> newData = new ArrayList<ChildRecord>();
        for (ChildRecord childRecord : datas) {
            newData.add(childRecord);
        }
        Intent intent = new Intent(context, RecordPlayActivity.class);
        intent.putParcelableArrayListExtra("datas", newData);
        intent.putExtra("startType", "teachershow");
        intent.putExtra("mRecordName", name);
        context.startActivity(intent);
    }

    private MediaPlayer mediaPlayer = null;
    /**
     * Set in onPrepared. startPlayback starts the music only after this is true.
     */
    private boolean prepared;
    /**
     * True from onPause until onResume. It stops onPrepared from starting the music while the
     * screen is not in front.
     */
    private boolean inBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        recordName = getIntent().getStringExtra("mRecordName");
        String type = getIntent().getStringExtra("startType");
        // Each type reads its own list class from the same "datas" extra. The screen closes before
        // its layout is inflated if the list or the name is missing.
        if ("teachershow".equals(type)) {
            recordList = getIntent().getParcelableArrayListExtra("datas");
            startType = "teachershow";
            if (StringUtils.isEmpty(recordList) || StringUtils.isTextEmpty(recordName)) {
                finish();
                return;
            }
        } else if ("babyshow".equals(type)) {
            wrapList = getIntent().getParcelableArrayListExtra("datas");
            startType = "babyshow";
            if (StringUtils.isEmpty(wrapList) || StringUtils.isTextEmpty(recordName)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_record_play);
        controlBar = findViewById(R.id.control_bar_view);
        progressWheel = (ProgressWheel) findViewById(R.id.progressBarTwo);
        titleView = (TextView) findViewById(R.id.play_title_view);
        progressBg = findViewById(R.id.progresswhell_bg);
        progressBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });
        kenBurnsContainer = (KenBurnsViewContainer) findViewById(
                R.id.kenburn_container);
        kenBurnsContainer.setPrepareListener(new KenBurnsViewContainer.PrepareListener() {

            // When the container reports onPrepare, the music and slides are paused and the screen
            // closes.
            @Override
            public void onPrepare() {
                pausePlayback();
                finish();
            }
        });
        kenBurnsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsVisible(!isControlsVisible());
            }
        });
        findViewById(R.id.video_play_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String pre;
        if ("teachershow".equals(type)) {
            // In teacher mode the slide title and the screen title show the same text. In baby
            // mode the slide title comes from R.string.dt formatted with the name.
            pre = recordName + "的相册";
            titleView.setText(pre);
        } else {
            pre = getString(R.string.dt, recordName);
            titleView.setText(recordName + "的成长记");
        }
        KenBurnsViewContainer container = kenBurnsContainer;
        // Items must be assigned before preloadNext() so the show begins with them.
        container.items = buildImageItems();
        container.titleView.setText(pre);
        container.preloadNext();
        ProgressWheel wheel = progressWheel;
        // The wheel spins until the first progress update during playback switches it to a fixed
        // angle.
        wheel.isSpinning = true;
        wheel.postInvalidate();
        mediaPlayer = new MediaPlayer();
        try {
            String path = AppEnvironment.getFileServerUrl() + "/music/gita.mp3";
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, Uri.parse(path));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // When the track ends, the slides pause as well; the track does not loop.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    pausePlayback();
                }
            });
            // If the screen is in the background when preparation ends, the music waits for
            // onResume to call startPlayback.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    prepared = true;
                    if (!inBackground) {
                        startPlayback();
                    }
                }
            });
            // prepareAsync returns at once. If anything above throws, prepared stays false, so
            // startPlayback resumes only the slides and never the music.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("UI", "exception while initVideoPlayer, " + e.getMessage(), e);
        }
    }

    private List<SlideItem> buildImageItems() {
        List<SlideItem> imageItems = new ArrayList<SlideItem>();
        if ("teachershow".equals(startType)) {
            for (ChildRecord item : recordList) {
                if (!StringUtils.isEmpty(item.childRecordPictures)) {
                    for (int i = 0; i < item.childRecordPictures.size(); i++) {
                        ChildRecordPicture picture = item.childRecordPictures.get(i);
                        String text = null;
                        // Only the first three pictures of a record carry its content as a
                        // caption. For example, with 5 pictures, indexes 0 to 2 get the text and 3
                        // to 4 get null.
                        if (i <= 2) {
                            text = item.content;
                        }
                        SlideItem imageItem = new SlideItem(ImageUtils.urlWidthMatchHeight(picture.picture),
                                null, text);
                        imageItems.add(imageItem);
                    }
                }
            }
        } else if ("babyshow".equals(startType)) {
            for (ChildRecordWrap item : wrapList) {
                if (!StringUtils.isEmpty(item.pictures)) {
                    for (int i = 0; i < item.pictures.size(); i++) {
                        ChildRecordPicture pic = item.pictures.get(i);
                        String pre = null;
                        // The age label goes only on the first picture of each wrap; teacher items
                        // have no label at all.
                        if (i == 0) {
                            pre = item.age;
                        }
                        String text = null;
                        if (i <= 2) {
                            text = item.content;
                        }
                        SlideItem imageItem = new SlideItem(ImageUtils.urlWidthMatchHeight(pic.picture), pre,
                                text);
                        imageItems.add(imageItem);
                    }
                }
            }
        }
        return imageItems;
    }

    public final void setControlsVisible(boolean visible) {
        // The view is touched only when the wanted state differs from the current one.
        if (isControlsVisible() != visible) {
            controlBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final boolean isControlsVisible() {
        return controlBar.getVisibility() == View.VISIBLE;
    }

    private PlayHandler handler = new PlayHandler(this);

    /**
     * Holds the activity through WeakHandler, and onMessage receives it as ref. One message type
     * drives the progress wheel; the other hides the controls.
     */
    static final class PlayHandler extends WeakHandler {

        private static final int ACTION_UPDATE_PROGRESS = 0;
        private static final int ACTION_HIDE_CONTROLS = 1;

        /**
         * The remove and the send happen together under the lock, so at most one progress update
         * is pending.
         */
        private Object lock = new Object();

        public PlayHandler(RecordPlayActivity owner) {
            super(owner);
        }

        public final void scheduleProgressUpdate() {
            synchronized (lock) {
                removeMessages(ACTION_UPDATE_PROGRESS);
                sendEmptyMessageDelayed(ACTION_UPDATE_PROGRESS, 500);
            }
        }

        @Override
        public void onMessage(Object ref, Message msg) {
            RecordPlayActivity owner = (RecordPlayActivity) ref;
            switch (msg.what) {
                case ACTION_UPDATE_PROGRESS:
                    // Rescheduling comes first, so the 500 ms cycle continues even when nothing is
                    // playing; only pausePlayback's removeMessages stops it.
                    scheduleProgressUpdate();
                    if (owner.isPlaying()) {
                        ProgressWheel progressWheel = owner.progressWheel;
                        progressWheel.isSpinning = false;
                        progressWheel.progress = 0;
                        progressWheel.postInvalidate();
                        // The angle is position / duration * 360, computed in float. For example,
                        // 30000 ms of 120000 ms gives 0.25 * 360 = 90 degrees; integer division
                        // would give 0.
                        progressWheel.setProgress((int) ((float) owner.mediaPlayer.getCurrentPosition()
                                / owner.mediaPlayer.getDuration() * 360.0F));
                    }
                    break;
                case ACTION_HIDE_CONTROLS:
                    owner.setControlsVisible(false);
                    break;
            }
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch restarts the 5 s countdown before the controls hide.
        handler.removeMessages(PlayHandler.ACTION_HIDE_CONTROLS);
        handler.sendEmptyMessageDelayed(PlayHandler.ACTION_HIDE_CONTROLS, 5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music and slides pause when the screen loses focus; onResume resumes them.
        inBackground = true;
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // What onPause paused starts again here, whether or not the screen was stopped.
        if (inBackground) {
            inBackground = false;
            startPlayback();
        }
    }

    public final boolean isPlaying() {
        try {
            boolean result = false;
            if (mediaPlayer != null) {
                result = mediaPlayer.isPlaying();
            }
            return result;
        } catch (Exception ex) {
            return false;
        }
    }

    final void startPlayback() {
        // The isPlaying guard keeps a second start from running while music is playing. Before
        // preparation, isPlaying is false, so the slide and button steps still run.
        if (!isPlaying() && mediaPlayer != null) {
            try {
                // The music starts only after preparation has finished (onPrepared starts it
                // then); the slides below resume either way. A start error is ignored.
                if (prepared) {
                    mediaPlayer.start();
                }
            } catch (Exception ex) {

            }
            handler.scheduleProgressUpdate();
            // The button shows the stop image while playing; pausePlayback switches it back to the
            // play image.
            progressBg.setBackgroundResource(R.drawable.stop);
            KenBurnsViewContainer container = kenBurnsContainer;
            if (container.paused) {
                // resume the slide show where it was paused
                container.paused = false;
                container.images[container.currentIndex].resume();
                container.handler.postDelayed(container.slideRunnable, container.intervalMs);
            }
            // The controls hide 5 s after playback starts unless a touch resets the timer.
            handler.sendEmptyMessageDelayed(PlayHandler.ACTION_HIDE_CONTROLS, 5000);
        }
    }

    final void pausePlayback() {
        if (mediaPlayer != null) {
            // The player is paused only while it is playing.
            if (isPlaying()) {
                mediaPlayer.pause();
            }
            progressBg.setBackgroundResource(R.drawable.play);
            KenBurnsViewContainer container = kenBurnsContainer;
            // Only a running, unpaused slide show is paused, so the current image's pause and the
            // timer removal are not repeated.
            if (container.playing && !container.paused) {
                container.images[container.currentIndex].pause();
                container.handler.removeCallbacks(container.slideRunnable);
                container.paused = true;
            }
        }
        // The progress cycle stops even when there is no player.
        handler.removeMessages(PlayHandler.ACTION_UPDATE_PROGRESS);
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);
        try {
            // Pauses the service's audio so it does not play over the slide show music; onDestroy
            // resumes it.
            service.pauseServicePlayWithCanResume();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // Setting the field to null after release makes isPlaying return false, and
            // pausePlayback skips the player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            serviceAidl.resumeServicePlayAudio();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

}
