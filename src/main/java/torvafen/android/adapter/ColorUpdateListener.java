/*
 * Applies each frame of a color animation to a value text and its label, storing the frame's color
 * in the adapter's shared currentColor so that DashAnimatorListener can apply it again when the
 * animation ends.
 */
package torvafen.android.adapter;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.TextView;

final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MasterDashAdapter adapter;
    final TextView valueView;
    final TextView textView;

    ColorUpdateListener(MasterDashAdapter masterDashAdapter, TextView valueView, TextView labelView) {
        this.adapter = masterDashAdapter;
        this.valueView = valueView;
        this.textView = labelView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value's string form must be a color that Color.parseColor accepts; the
        // endpoints MasterDashAdapter passes are "#rrggbb" strings.
        this.adapter.currentColor = String.valueOf(valueAnimator.getAnimatedValue());
        this.valueView.setTextColor(Color.parseColor(this.adapter.currentColor));
        this.valueView.invalidate();
        this.textView.setTextColor(Color.parseColor(this.adapter.currentColor));
        this.textView.invalidate();
    }
}
