/*
 * Writes each frame of MasterDashAdapter's count animation into the value text as the animated
 * value's string form; DashAnimatorListener sets the final text when the set ends.
 */
package torvafen.android.adapter;

import android.animation.ValueAnimator;
import android.widget.TextView;

final class TextUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MasterDashAdapter adapter;
    final TextView valueView;

    TextUpdateListener(MasterDashAdapter masterDashAdapter, TextView textView) {
        this.adapter = masterDashAdapter;
        this.valueView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.valueView.setText(String.valueOf(valueAnimator.getAnimatedValue()));
        this.valueView.invalidate();
    }
}
