/*
 * Loads the school's health score and plays it in: a circular progress bar and a score label count
 * up from 0 to the score while orange and then yellow overlay images fade out. When the count
 * ends, the score description appears and the state panel slides in. The REST result is kept in
 * monthHealthValue, which the animation-end listener and both click handlers read. The animator's
 * update listener writes the current value into mProgress and posts to the Handler, which redraws
 * the label and overlay alphas on the main thread.
 */
package torvafen.android.activity.healthscore;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.healthvalue.SchoolHealthyScoreResponse;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.HoloCircularProgressBar;
import torvafen.android.rest.client.HealthValueRestClient;

@EActivity(resName = "activity_health_value_last_month")
public class HealthScoreThisMonthActivity extends BaseActivity {

    /**
     * Current animated score, 0 to 100, written by the update listener and read by the Handler.
     */
    int mProgress = 0;
    @Bean
    RestClientErrorHandler mErrorHandling;
    @RestService
    HealthValueRestClient mRestClient;
    @ViewById
    HoloCircularProgressBar mHoloCircularProgress;
    @ViewById
    TextView mHealthValueScore;
    @ViewById
    TextView mHealthValueDesp;
    @ViewById
    TextView mWatchInfo;
    @ViewById
    ImageView mBgYellow;
    @ViewById
    ImageView mBgOrange;
    @ViewById
    ImageView mBgGreen;
    @ViewById
    TextView mLastDate;
    @ViewById
    LinearLayout mHealthValueStateBg;

    private SchoolHealthyScoreResponse monthHealthValue;

    static final double mMaxAlpha = 255d;
    private MyAnimationListener mAnimationListener;
    private MyAnimatorUpdateListener mAnimatorUpdateListener;
    private ObjectAnimator mProgressBarAnimator;

    @AfterViews
    void main() {
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setTitle("园区健康");
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);
        // Resets all three overlays to visible and fully opaque before the fetch, so the fade
        // always starts from the same state.
        initColorBg();
        popupDialog();
        getThisMonthHealthValue();
    }

    private void animProgress(float mProgress) {
        mAnimatorUpdateListener = new MyAnimatorUpdateListener();
        mAnimationListener = new MyAnimationListener();
        // The bar's progress runs from 0 to 1, so the score is divided by 100; a score of 80
        // animates to 0.8.
        mProgressBarAnimator = ObjectAnimator.ofFloat(mHoloCircularProgress,
                "progress", mProgress / 100);
        mProgressBarAnimator
                .setDuration(30 * mProgress < 1000 ? 1000L
                        : (long) (30 * mProgress));
        mProgressBarAnimator.addUpdateListener(mAnimatorUpdateListener);
        mProgressBarAnimator.addListener(mAnimationListener);
        mProgressBarAnimator.start();
    }

    @Background
    void getThisMonthHealthValue() {
        // The field is set here, and the UI update is posted only for a non-null result, so
        // onAnimationEnd reads the same response that started the animation.
        monthHealthValue = mRestClient.getLastMonthHealthValue();
        if (monthHealthValue != null) {
            updateUIToHttp(monthHealthValue);
        }
    }
    @Background
    void getLastMonthHealthValue(){
        SchoolHealthyScoreResponse monthHealthValue = mRestClient.getLastMonthHealthValue();
        updateUIToHttp(monthHealthValue);
    }

    @UiThread
    void updateUIToHttp(SchoolHealthyScoreResponse monthHealthValue) {
        hideDialog();
        if (monthHealthValue != null) {
            animProgress(monthHealthValue.score);
            String lastMonthFirstDay = DateUtil.getFormatMonthDay(monthHealthValue.weekTime);
            String lastMonthEndDay = DateUtil.getFormatMonthDay(monthHealthValue.weekTime + 3600000 * 24 * 6);
            mLastDate.setText(lastMonthFirstDay + "-" + lastMonthEndDay);
        }
    }

    private void initColorBg() {
        mBgOrange.setVisibility(View.VISIBLE);
        mBgYellow.setVisibility(View.VISIBLE);
        mBgGreen.setVisibility(View.VISIBLE);
        mBgOrange.getDrawable().setAlpha(255);
        mBgYellow.getDrawable().setAlpha(255);
        mBgGreen.getDrawable().setAlpha(255);
    }

    @Click
    void mWatchInfo() {
        if (monthHealthValue != null) {
            ClassHealthScoreListActivity_.intent(this)
                    .extra("mSchoolHealScoreResponse", monthHealthValue).extra("mStartType", "SchoolMaster").start();
        }
    }

    @Click
    void mHealthValueScore() {
        if (monthHealthValue != null) {
            ClassHealthScoreListActivity_.intent(this)
                    .extra("mSchoolHealScoreResponse", monthHealthValue).extra("mStartType", "SchoolMaster").start();
        }
    }

    /**
     * Maps progress 0..60 onto 0..255, so the orange alpha (255 minus this value) reaches 0 at 60;
     * at 30 the value is 127.5, giving alpha 127 after the int cast.
     */
    private double getOrangeAlphaToProgress(double mProgress) {
        return (mMaxAlpha / 60d) * mProgress;
    }

    /**
     * Maps progress above 60, 0..40, onto 0..255; at score 80 the argument is 20, giving 127.5 and
     * a yellow alpha of 127, and at 100 the yellow overlay reaches alpha 0.
     */
    private double getYellowAlphaToProgress(double mProgress) {
        return (mMaxAlpha / 40d) * mProgress;
    }

    private class MyAnimatorUpdateListener implements
            ValueAnimator.AnimatorUpdateListener {
        public void onAnimationUpdate(ValueAnimator animation) {
            // => 0.0 to 1.0
            float animProgress = (Float) animation.getAnimatedValue();
            // Truncates to a whole point, so 0.857 becomes 85; the Handler reads the field when it
            // handles the message and may show a later value.
            mProgress = (int) (animProgress * 100);
            handle.sendEmptyMessage(0);
        }
    }

    private void startAnimation(View v) {
        v.invalidate();
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
        anim1.setDuration(400);
        anim1.setStartOffset(100);
        // 启动内存回收器
        System.gc();
        v.invalidate();
        v.startAnimation(anim1);
    }

    private class MyAnimationListener implements Animator.AnimatorListener {
        public void onAnimationCancel(Animator arg0) {
        }

        public void onAnimationEnd(Animator arg0) {
            // The description is set only after the count-up finishes, so it does not appear
            // beside a partial score.
            mHealthValueDesp.setText(monthHealthValue.scoreDesp);
            startAnimation(mHealthValueStateBg);
            mHealthValueStateBg.setBackgroundResource(R.drawable.white_border);
        }

        public void onAnimationRepeat(Animator arg0) {
        }

        public void onAnimationStart(Animator arg0) {

        }
    }

    public Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            mHealthValueScore.setText(mProgress + "分");
            // Orange fades over the first 60 points and yellow over the rest; green's alpha is not
            // changed here and stays at 255.
            if (mProgress <= 60) {
                mBgOrange.getDrawable().setAlpha(
                        (int) (mMaxAlpha - getOrangeAlphaToProgress(mProgress)));
            } else {
                mBgYellow.getDrawable().setAlpha(
                        (int) (mMaxAlpha - getYellowAlphaToProgress(mProgress - 60)));
            }
        };
    };
}
