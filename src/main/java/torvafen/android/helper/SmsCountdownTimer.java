/*
 * Counts down 60 seconds in one-second ticks and forwards each tick and the finish to a listener.
 * The listener must be non-null, because it is called without a check.
 */
package torvafen.android.helper;

import android.os.CountDownTimer;

public final class SmsCountdownTimer extends CountDownTimer {
    public CountdownListener listener;

    public SmsCountdownTimer(CountdownListener countdownListener) {
        super(60000, 1000);
        this.listener = countdownListener;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        listener.onTick(millisUntilFinished);
    }

    @Override
    public final void onFinish() {
        listener.onFinish();
    }

    public interface CountdownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
