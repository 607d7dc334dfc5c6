/*
 * Drives the hold-to-talk recording overlay. It owns an AudioHelper, swaps four hint views by
 * record state and animates a volume icon from the recorder's amplitude. Once started, a Handler
 * runs volumeRunnable every 200 ms. stopRecording removes that loop and the pending stop task,
 * resets the button and overlay, stops recording and playback, and notifies the chat adapter.
 * filePath is not set here and must be assigned before deleteFile or discardRecording runs.
 */
package torvafen.android.helper;


import torvafen.android.activity.R;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import torvafen.android.adapter.ChatLineAdapter.ChatActionListener;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.device.DeviceUtils;

public final class VoiceRecordView {

    /**
     * 录音相关
     */
    public Handler handler = new Handler();
    private View cancelHint;
    private View recordingHint;
    private View loadingHint;
    private View tooShortHint;
    public TextView talkButton;
    public ChatActionListener adapter;
    public OnRecordFinishedListener callback;
    public int cancelDistance;
    public String filePath;
    public Context context;
    public AudioHelper audioHelper;
    public ViewGroup rootView;
    ImageView volumeImage;

    public VoiceRecordView() {}

    /**
     * The layout must contain the four hint views and the volume image. cancelDistance is 60 dp
     * converted to pixels for the device.
     */
    public VoiceRecordView(ViewGroup layout, TextView button, OnRecordFinishedListener callback, ChatActionListener adapter) {
        this.context = layout.getContext();
        this.talkButton = button;
        this.callback = callback;
        this.adapter = adapter;
        this.rootView = layout;

        cancelHint = layout.findViewById(R.id.voice_rcd_hint_cancel);
        recordingHint = layout.findViewById(R.id.voice_rcd_hint_rcding);
        loadingHint = layout.findViewById(R.id.voice_rcd_hint_loading);
        tooShortHint = layout.findViewById(R.id.voice_rcd_hint_tooshort);
        volumeImage = (ImageView) layout.findViewById(R.id.volume);

        cancelDistance = DeviceUtils.dpToPx(context, 60.0F);
        audioHelper = new AudioHelper();
    }

    /**
     * 检查sd卡状态
     */
    public final boolean checkSdcard() {
        // Checks that the app's internal files directory exists. When it does not, it shows the
        // sdcard-not-found toast and returns false.
        if (!context.getFilesDir().exists()) {
            ToastHelper.showToast(R.string.sdcard_not_found);
            return false;
        }
        return true;
    }

    /**
     * 录音过程中取消当前录音
     */
    public final void discardRecording() {
        // The recorder is stopped and released before its output file is removed.
        stopRecording();
        deleteFile();
    }

    /**
     * 删除文件
     */
    public final void deleteFile() {
        // filePath must be set, because new File(null) throws a NullPointerException.
        File voiceFile = new File(filePath);
        if (voiceFile.exists()) {
            voiceFile.delete();
        }
    }

    public final void resetState() {
        // Sets recordState back to 1, the RECORDING value, and hides the whole overlay.
        recordState = 1;

        rootView.setVisibility(View.GONE);
        talkButton.setPressed(false);
        talkButton.setText(R.string.press_talk);
    }

    /**
     * Shows at most one hint. LOADING, RECORDING, CANCEL and TOO_SHORT each show their own view,
     * while IDLE or any other value hides all four.
     */
    public final void showState(int state) {
        ViewUtils.setVisible(loadingHint, state == RecordState.LOADING);
        ViewUtils.setVisible(recordingHint, state == RecordState.RECORDING);
        ViewUtils.setVisible(cancelHint, state == RecordState.CANCEL);
        ViewUtils.setVisible(tooShortHint, state == RecordState.TOO_SHORT);
    }

    public final void stopRecording() {
        resetState();
        // Both callbacks are removed before the icon is reset to amp1, so a queued volume frame
        // cannot overwrite it afterwards.
        handler.removeCallbacks(stopRunnable);
        handler.removeCallbacks(volumeRunnable);
        // AudioHelper.stopRecording also stops the helper's media player if it is playing.
        audioHelper.stopRecording();
        volumeImage.setImageResource(R.drawable.amp1);
        adapter.onVoicePlayStop();
    }

    /**
     * Holds the int codes that showState compares against with ==.
     */
    public static final class RecordState {

        public static final int RECORDING = 1;
        public static final int CANCEL = 2;
        public static final int LOADING = 3;
        public static final int TOO_SHORT = 4;
        public static final int IDLE = 5;

        private static final int[] STATES = { RECORDING, CANCEL, LOADING, TOO_SHORT, IDLE };
        protected RecordState() {}
    }

    public interface OnRecordFinishedListener {
        void onRecordFinished(String filePath, int duration);
    }

    public int recordState = 1;

    public boolean isCanceled = false;

    /**
     * 播放话筒跳动效果
     */
    Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            // The truncated normalized amplitude picks the icon. 0 gives amp1, 1 to 5 give amp2 to
            // amp6, and 6 or more gives amp7. A peak of 9000 gives 3.33, so amp4.
            double amp = audioHelper.getNormalizedAmplitude();
            switch ((int) amp) {

                case 1:
                    volumeImage.setImageResource(R.drawable.amp2);
                    break;
                case 2:
                    volumeImage.setImageResource(R.drawable.amp3);
                    break;
                case 3:
                    volumeImage.setImageResource(R.drawable.amp4);
                    break;
                case 4:
                    volumeImage.setImageResource(R.drawable.amp5);
                    break;
                case 5:
                    volumeImage.setImageResource(R.drawable.amp6);
                    break;
                case 0:
                    volumeImage.setImageResource(R.drawable.amp1);
                    break;
                default:
                    volumeImage.setImageResource(R.drawable.amp7);
                    break;
            }
            // Reschedules itself every 200 ms until stopRecording removes it. Nothing else in this
            // class ends the loop.
            handler.postDelayed(volumeRunnable, 200);
        }
    };

    private Runnable stopRunnable = new Runnable() {
        // Wraps stopRecording so that it can be posted for later. stopRecording cancels any
        // pending copy of it first.
        @Override
        public void run() {
            stopRecording();
        }
    };
}
