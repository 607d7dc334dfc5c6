/*
 * Shows one question fetched by the id passed in the intent, and lets the answerer record a voice
 * reply of up to 60 seconds, play it back, discard it and upload it. The detail callback decides
 * from the status and the expiry time whether the recording controls are shown at all. After that,
 * onClick drives a small state machine through setRecordState. startCountDown runs the on-screen
 * countdown for both recording and playback. toggleRecording and the timer's onFinish both end a
 * recording and store its length in recordedSeconds. The send button builds a multipart POST from
 * the recorded file and closes the screen once the server reports success.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.api.QuestionApi;
import com.torvafen.hedone.api.QuestionApi.AnswerSaveCallback;
import com.torvafen.hedone.model.AttachFormRequest;
import com.torvafen.hedone.model.QuestionDetailResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.helper.AudioHelper;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.BeepPlayer;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.PromptDialog.PromptListener;

/**
 * 问题的回答
 * 
 */
public class AnswerActivity extends BaseActivity implements OnClickListener {
    /**
     * Does both jobs: records to recordFilePath, and plays the file back through its mediaPlayer
     * field.
     */
    private AudioHelper recorder;
    private Handler handler = new Handler();
    /**
     * Volume meter loop. Each run picks one of seven images from the recorder's amplitude and
     * schedules itself again, so it keeps going until the handler's callbacks are removed.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            double amplitude = recorder.getNormalizedAmplitude();
            // The amplitude is truncated before the switch, so 2.7 selects voice3. Anything
            // outside 0–5, including negatives, falls to voice7.
            switch ((int) amplitude) {
                case 0:
                    voiceSizeView.setImageResource(R.drawable.voice1);
                    break;
                case 1:
                    voiceSizeView.setImageResource(R.drawable.voice2);
                    break;
                case 2:
                    voiceSizeView.setImageResource(R.drawable.voice3);
                    break;
                case 3:
                    voiceSizeView.setImageResource(R.drawable.voice4);
                    break;
                case 4:
                    voiceSizeView.setImageResource(R.drawable.voice5);
                    break;
                case 5:
                    voiceSizeView.setImageResource(R.drawable.voice6);
                    break;
                default:
                    voiceSizeView.setImageResource(R.drawable.voice7);
                    break;
            }
            // Re-posting every 200 ms is what keeps the meter alive. toggleRecording, the timer's
            // onFinish and onDestroy stop it with removeCallbacksAndMessages(null).
            handler.postDelayed(tickRunnable, 200);
        }
    };
    /**
     * Length in seconds passed to startCountDown. It is 60 while recording, the recorded length
     * during playback, and 0 after a recording stops; reset puts it back to 60.
     */
    public int maxSeconds = 60;
    /**
     * Set from recorder.getAudioDuration after each stop. The screen and the upload both show it
     * plus one.
     */
    public int recordedSeconds;

    ImageView userIcon;
    TextView userName;
    TextView questionPrice;
    TextView questionContent;
    TextView questionTime;
    TextView expireTimeText;//到期时间
    TextView hoursText;//剩余时间

    Button sendButton;//送出按钮

    View recordContainer;//录制布局view

    private ImageView voiceSizeView;//音量view
    private Button recordButton; // 开始录制
    private Button resetRecordButton; // 重新录制(删除)
    private Button recordingButton;//录制中或播放中，点击停止
    private Button recordEndButton;//录制完成，点击播放
    private TextView recordDurationText; // 录制时长
    TextView recordStateText; // 录制状态（计时）

    private String recordFilePath; // 录制文件路径

    /**
     * Only one timer exists at a time: startCountDown cancels the previous timer before creating a
     * new one.
     */
    private CountDownTimer countDownTimer;
    private boolean playingBack; // 当前倒计时用于播放

    boolean expired;//为true时问题仍可回答
    public long questionId;
    public long askerId; //提问人ID

    View mainContentView;
    View loadingLayout;

    /**
     * Starts the detail request before the views are looked up. The listener writes to fields that
     * are only assigned further down in this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_answer);
        recorder = new AudioHelper();
        // Reads the question id from the "data" extra; 0 when the extra is absent.
        questionId = getIntent().getLongExtra("data", 0);
        //获取问题详情接口
        QuestionApi.getInstance().getQuestionDetail(questionId, new ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean success, Object result) {
                QuestionDetailResponse questionDetailResponse = (QuestionDetailResponse) result;
                if (success && questionDetailResponse != null) {
                    // Milliseconds left until expiry. A negative value, or status 3, leads to the
                    // read-only branch.
                    long restTime = questionDetailResponse.expireTime - System.currentTimeMillis();
                    //设置加载动画隐藏
                    loadingLayout.setVisibility(View.GONE);
                    //设置真正显示布局
                    mainContentView.setVisibility(View.VISIBLE);
                    //状态不为3并且剩余时间大于等于0时，显示录制布局
                    if (questionDetailResponse.status != 3 && restTime >= 0) {
                        recordContainer.setVisibility(View.VISIBLE);
                        recordStateText.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                        hoursText.setVisibility(View.VISIBLE);
                        expireTimeText.setText("距离回答时间还有");
                        // Example: 5,430,000 ms left gives 5430 s, which is 1 hour, and 5430 %
                        // 3600 / 60 gives 30 minutes.
                        long riceTime = restTime / 1000;//得到秒数
                        //小时
                        String hoursText = riceTime / 3600 + " 小时";
                        //剩余分钟
                        long min = riceTime % 3600 / 60;
                        // Minutes below 10 get a leading zero: 1 hour and 5 minutes shows as "1 小时
                        // 05 分".
                        String minutesText = min < 10 ? hoursText + " 0" + min + " 分" : hoursText + " " + min + " 分";
                        // The local String named hoursText hides the field in this block, so the
                        // TextView has to be reached through AnswerActivity.this.
                        AnswerActivity.this.hoursText.setText(minutesText);
                        // finishActivity reads this flag to decide whether to ask before leaving.
                        expired = true;
                    } else { //否则，不能显示录制布局，显示已过期
                        recordContainer.setVisibility(View.GONE);
                        recordStateText.setVisibility(View.GONE);
                        sendButton.setVisibility(View.GONE);
                        expireTimeText.setText("此问题已过期");
                        hoursText.setVisibility(View.GONE);
                        expired = false;
                    }

                    questionContent.setText(questionDetailResponse.content);
                    questionTime.setText(DateUtils.formatTime(questionDetailResponse.createTime));
                    questionPrice.setText(questionDetailResponse.price);

                    // Without an asker, askerId stays 0 and the avatar and name views are left
                    // unchanged.
                    if (questionDetailResponse.asker != null) { //提问人
                        askerId = questionDetailResponse.asker.userId;
                        ImageLoadHelper.displayImageAlt(questionDetailResponse.asker.userPicture, userIcon);
                        userName.setText(questionDetailResponse.asker.userName);
                    }
                }
            }
        });
        setTitle("问题详情");
        //主布局
        mainContentView = findViewById(R.id.mMainContentView);
        //加载动画布局
        loadingLayout = findViewById(R.id.mLoadingLayout);

        //加载显示动画
        loadingLayout.setVisibility(View.VISIBLE);

        hoursText = (TextView) findViewById(R.id.hours);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        userName = (TextView) findViewById(R.id.user_name);
        questionPrice = (TextView) findViewById(R.id.question_price);
        questionContent = (TextView) findViewById(R.id.question_content);
        questionTime = (TextView) findViewById(R.id.question_time);
        expireTimeText = (TextView) findViewById(R.id.expire_time);

        recordContainer = findViewById(R.id.layout_record_container);
        recordButton = (Button) findViewById(R.id.answer_record);
        resetRecordButton = (Button) findViewById(R.id.answer_resetrecord);
        recordDurationText = (TextView) findViewById(R.id.answer_record_duration);
        recordStateText = (TextView) findViewById(R.id.answer_record_state);
        recordingButton = (Button) findViewById(R.id.answer_recording);
        recordEndButton = (Button) findViewById(R.id.answer_record_end);
        sendButton = (Button) findViewById(R.id.answer_makesuresend);
        voiceSizeView = (ImageView) findViewById(R.id.voice_size);

        recordButton.setOnClickListener(this);
        resetRecordButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        recordEndButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * 显示录制时间
     */
    private void showRecordDuration() {
        // The label starts with four characters, so the number begins at index 4. Example:
        // recordedSeconds 14 gives "本次录制15\"".
        String text = "本次录制" + (recordedSeconds + 1) + "\", 播放试听";
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The red span covers the digits plus the following quote mark: indices 4–6 for one digit
        // (e.g. "9\"") and 4–7 for two digits (e.g. "15\"").
        if (String.valueOf(recordedSeconds + 1).length() == 1) {
            style.setSpan(new ForegroundColorSpan(Color.RED), 4, 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style.setSpan(new ForegroundColorSpan(Color.RED), 4, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        recordStateText.setText(style);
    }

    /**
     * Changes only visibility, backgrounds and clickability for the given state; a value that
     * matches no RecordState constant changes nothing.
     */
    private void setRecordState(int recordState) {
        if (recordState == RecordState.RECORDING) {
            recordDurationText.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.GONE);
            recordingButton.setVisibility(View.VISIBLE);
        } else if (recordState == RecordState.RECORDED) {
            voiceSizeView.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
            recordingButton.setVisibility(View.GONE);
            recordEndButton.setVisibility(View.VISIBLE);
            // Only the RECORDED state re-enables the reset and send buttons. Starting a recording
            // and confirming a reset disable them again.
            resetRecordButton.setBackgroundResource(R.drawable.resetrecord_bg);
            resetRecordButton.setClickable(true);
            sendButton.setBackgroundResource(R.drawable.clickable_bg);
            sendButton.setClickable(true);
        } else if (recordState == RecordState.PLAYED) {
            recordingButton.setVisibility(View.GONE);
            recordEndButton.setVisibility(View.VISIBLE);
            recordDurationText.setVisibility(View.INVISIBLE);
        } else if (recordState == RecordState.PLAYING) {
            recordDurationText.setVisibility(View.VISIBLE);
            recordingButton.setVisibility(View.VISIBLE);
            recordEndButton.setVisibility(View.GONE);
        } else if (recordState == RecordState.IDLE) {
            recordingButton.setVisibility(View.GONE);
            recordEndButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
            recordDurationText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches on the clicked view's id; a null view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        // Starting a recording: the volume meter appears 300 ms later and then updates every 200
        // ms. If recording stops before that, removeCallbacksAndMessages also drops this pending
        // start.
        if (id == R.id.answer_record) {
            //点击开始录制
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    voiceSizeView.setVisibility(View.VISIBLE);
                    handler.postDelayed(tickRunnable, 200);
                }
            }, 300);
            // Reset stays disabled while recording; setRecordState(RECORDED) enables it again.
            resetRecordButton.setClickable(false);
            playingBack = false;
            recordDurationText.setText(60 + "\"");
            setRecordState(RecordState.RECORDING);
            // Each recording goes to a new file named by a random UUID in the app's files
            // directory, so a reset leaves the earlier file in place.
            recordFilePath = getBaseContext().getFilesDir() + "/"
                    + UUID.randomUUID().toString();
            recorder.startRecording(recordFilePath);
            recordStateText.setText("录制中，再次点击停止录制");
            // When this 60-second timer runs out, onFinish ends the recording, because playingBack
            // is false.
            startCountDown(maxSeconds);
        } else if (id == R.id.answer_recording) {
            // 录制中...
            toggleRecording();
        } else if (id == R.id.answer_record_end) {
            // 播放刚录制的内容
            recordDurationText.setText(recordedSeconds + "\"");
            // Playback counts down from the recorded length instead of 60.
            maxSeconds = recordedSeconds;
            // Makes the timer's onFinish return early; the end of playback is handled by the
            // completion listener below.
            playingBack = true;
            AudioHelper player = recorder;
            String path = recordFilePath;
            // Resetting puts the shared player back in its idle state so a new data source can be
            // set. If setDataSource or prepare fails, the exception is only printed, while the
            // countdown and the PLAYING state still go ahead.
            player.mediaPlayer.reset();
            try {
                player.mediaPlayer.setDataSource(path);
                player.mediaPlayer.prepare();
                player.mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            startCountDown(maxSeconds);
            setRecordState(RecordState.PLAYING);
            recordStateText.setText("播放中，点击停止播放");

            // When playback ends: show the duration text, switch to PLAYED, play a beep, and after
            // the beep ask the bound service to resume its own audio.
            recorder.mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    showRecordDuration();
                    setRecordState(RecordState.PLAYED);
                    BeepPlayer.playBeep(AnswerActivity.this, new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // serviceAidl comes from the base class; when it is null nothing is
                            // resumed, and a RemoteException is ignored.
                            if (serviceAidl != null) {
                                try {
                                    serviceAidl.resumeServicePlayAudio();
                                } catch (RemoteException e) {
                                }
                            }
                        }
                    });
                }
            });
        } else if (id == R.id.answer_resetrecord) {
            // Only after confirmation: stop playback, return to IDLE, and disable the send and
            // reset buttons.
            PromptDialog.showWithOkListener(getFragmentManager(), new PromptListener() {
                @Override
                public void onConfirm() {
                    recorder.stopPlaying();
                    sendButton.setClickable(false);
                    sendButton.setBackgroundResource(R.drawable.clickenable_bg);
                    setRecordState(RecordState.IDLE);
                    resetRecordButton.setBackgroundResource(R.drawable.resetrecordnotclick_bg);
                    resetRecordButton.setClickable(false);
                    recordStateText.setText("点击开始录音，最多可录制60\"");
                    // Restores the 60-second limit for the next recording.
                    maxSeconds = 60;
                    recordDurationText.setText(maxSeconds + "“");
                }
            }, "提醒", "您确定删除之前录制的内容，并重新开始录制吗?", R.string.qupai_dlg_button_ok,
                    R.string.cancel);
        } else if (id == R.id.answer_makesuresend) {
            // The request is built when the button is clicked; the dialog's confirm handler only
            // sends it.
            final AttachFormRequest request = new AttachFormRequest();
            request.index = 1;
            // Integer addition happens before string concatenation, so 14 recorded seconds become
            // "15", the same number the screen shows.
            request.desp = recordedSeconds + 1 + "";
            request.type = 1;
            // The whole recording is read into memory for the multipart body.
            request.attachBytes = ImageUtils.readFileBytes(recordFilePath);

            PromptDialog.showWithOkListener(getFragmentManager(), new PromptListener() {
                @Override
                public void onConfirm() {
                    //上传语音回答
                    QuestionApi questionApi = QuestionApi.getInstance();
                    ExecuteResultListener listener = new ExecuteResultListener() {
                        @Override
                        public void onHttpResult(boolean success, Object result) {
                            if (success) {
                                //提交成功
                                finish();
                            }
                        }
                    };
                    // Puts the question id into the REST path; the session key goes in the query
                    // string.
                    String path = "/question/answer/save/v43/{questionId}"
                            .replace("{questionId}", String.valueOf(questionId));
                    String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                    PostRequest httpRequest = new PostRequest(Uris.buildRestURLForNewAPI(path, query));
                    Map params = new HashMap();
                    // Fields are added only when present, and each is sent as a byte array.
                    if (request.attachBytes != null) {
                        params.put("attachBytes", request.attachBytes);
                    }
                    if (request.desp != null) {
                        params.put("desp", String.valueOf(request.desp).getBytes());
                    }
                    params.put("index", String.valueOf(request.index).getBytes());
                    // type is encoded as JSON, so 1 is sent as the text "1".
                    params.put("type", JsonUtils.toJson(Integer.valueOf(request.type)).getBytes());
                    // AnswerSaveCallback passes the result to the listener above. Only success
                    // closes the screen; after a failure the user stays here and can try again.
                    HttpUIExecuter.multipartExecute(httpRequest, params, new AnswerSaveCallback(questionApi, listener));
                }
            }, "提醒", "准备好提交答案了吗?", R.string.qupai_dlg_button_ok, R.string.cancel);
        }
    }

    /**
     * Shared stop path for the stop button and onPause. It ends playback or recording depending on
     * the status label, then moves to RECORDED.
     */
    private void toggleRecording() {
        // 结束录制或播放
        if (recordStateText.getText() == "播放中，点击停止播放") {
            recorder.stopPlaying();
        } else {
            recorder.stopRecording();
        }

        setRecordState(RecordState.RECORDED);
        // Removes the meter loop and any delayed runnable still pending on this handler.
        handler.removeCallbacksAndMessages(null);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Reads the saved length back from the file.
        recordedSeconds = recorder.getAudioDuration(recordFilePath);
        recordDurationText.setText("");
        // Zeroed once nothing is running; playback later sets it from recordedSeconds.
        maxSeconds = 0;
        showRecordDuration();
    }

    /**
     * The stop button is visible only while recording or playing, so leaving the screen stops
     * whichever is running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (recordingButton != null && recordingButton.getVisibility() == View.VISIBLE) {
            toggleRecording();
        }
    }

    /**
     * Example: time 60 gives a 60,000 ms timer that ticks once per second and shows the whole
     * seconds left.
     */
    private void startCountDown(int time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The int multiplication happens before widening to long; this is fine for the values used
        // here (60 or less).
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59,400 ms left shows as 59".
                recordDurationText.setText(millisUntilFinished / 1000 + "\"");
            }

            @Override
            public void onFinish() {
                // 播放的结束由播放完成回调处理
                if (playingBack) {
                    return;
                }
                // 结束录制
                handler.removeCallbacksAndMessages(null);
                // Same steps as toggleRecording, apart from cancelling the timer, which has
                // already finished.
                setRecordState(RecordState.RECORDED);
                recorder.stopRecording();
                recordedSeconds = recorder.getAudioDuration(recordFilePath);
                recordDurationText.setText("");
                maxSeconds = 0;
                showRecordDuration();
            }
        };
        countDownTimer.start();
    }

    /**
     * Stops the meter loop and any recording still running when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (recorder != null)
            recorder.stopRecording();
    }

    /**
     * 录制的各状态
     */
    private static final class RecordState {
        protected RecordState() {
        }

        /**
         * Plain int codes compared in setRecordState; any other value there matches no branch.
         */
        public static final int RECORDING = 1; //录制中
        public static final int IDLE = 2; //待录制
        public static final int RECORDED = 3; //录制完成
        public static final int PLAYING = 4; //播放中
        public static final int PLAYED = 5; //播放完成

        private static final int[] VALUES = new int[]{RECORDING, IDLE, RECORDED, PLAYING, PLAYED};

    }

    /**
     * While the question can still be answered, asks for confirmation before closing; otherwise
     * closes straight away.
     */
    @Override
    public final void finishActivity() {
        //此次回答有效期内
        if (expired) {
            PromptDialog.showWithOkListener(getFragmentManager(), new PromptListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            }, "提醒", "退出此次回答吗?", R.string.ok, R.string.cancel);
        } else {
            finish();
        }
    }
}
