/*
 * Records microphone audio to a file as mono 8 kHz AMR-NB through one lazily created
 * MediaRecorder, and uses a MediaPlayer to read the length of a saved file. startRecording creates
 * and starts the recorder, getNormalizedAmplitude samples it while it exists, and stopRecording
 * stops and releases it and then also stops any playback. The recorder field is the shared state:
 * non-null means a recording is running, null means idle.
 */
package torvafen.android.helper;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

import torvafen.android.libary.utils.ToastHelper;

public final class AudioHelper {
    private MediaRecorder mediaRecorder = null;

    public MediaPlayer mediaPlayer;

    /**
     * Returns false with a toast when external storage is not mounted. A second call while a
     * recorder already exists returns true without starting anything new.
     */
    public final boolean startRecording(String filePath) {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastHelper
                    .showToast("未找到外置存储设备；在无外置存储设备时，您无法使用语音、拍照、录制视频、保存照片等功能");
            return false;
        }
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
            try {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder
                        .setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder
                        .setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setAudioSamplingRate(8000);
                mediaRecorder.setAudioChannels(1);
                mediaRecorder.setOutputFile(filePath);
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (Exception ex) {
                Log.e("UI", "init recorder failed", ex);
                mediaRecorder.release();
                mediaRecorder = null;
                ToastHelper.showToast("获取麦克风权限已被禁用，请在系统设置中允许娃娃访问您的麦克风");
                return false;
            }
        }

        return true;
    }

    public final void stopRecording() {
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws when it is called too soon after start. The catch lets
                // the release and the reset to null still run.
                mediaRecorder.stop();
            } catch (Exception ex) {
                Log.e("UI", "Exception while SoundMeter->stop", ex);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        stopPlaying();
    }

    public final int getAudioDuration(String filePath) {
        int duration = 0;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();

            // Duration is in whole seconds and truncated, so 2999 ms gives 2. An IOException
            // leaves it at 0.
            duration = mediaPlayer.getDuration() / 1000;
            mediaPlayer.stop();
        } catch (IOException e) {
            Log.e("AudioRecord", "播放失败");
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        return duration;
    }

    public final void stopPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Divides the peak amplitude since the previous call by 2700, so a peak of 5400 gives 2.0.
     * Returns 0 when nothing is recording.
     */
    public final double getNormalizedAmplitude() {
        if (mediaRecorder == null) {
            return 0;
        }
        return mediaRecorder.getMaxAmplitude() / 2700.0;
    }
}
