/*
 * Handles the start and end of a MasterDashAdapter count animation: at start it resets a row to
 * zero in the highlight color, and at end it writes the exact final count and the adapter's last
 * recorded color to both text views.
 */
package torvafen.android.adapter;

import android.animation.Animator;
import android.graphics.Color;
import android.widget.TextView;

import torvafen.android.libary.utils.listener.SimpleAnimatorListener;

final class DashAnimatorListener extends SimpleAnimatorListener {
    final int count;
    final MasterDashAdapter adapter;
    final TextView valueView;
    final TextView textView;

    DashAnimatorListener(MasterDashAdapter masterDashAdapter, TextView valueView, TextView labelView, int count) {
        this.adapter = masterDashAdapter;
        this.valueView = valueView;
        this.textView = labelView;
        this.count = count;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.valueView.setText("0");
        // Resets the shared color, so an end that comes before any color frame still applies the
        // highlight color.
        this.adapter.currentColor = this.adapter.highlightColor;
        this.valueView.setTextColor(Color.parseColor(this.adapter.highlightColor));
        this.textView.setTextColor(Color.parseColor(this.adapter.highlightColor));
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Sets the final number directly, so the row shows the exact count whatever the last
        // animated frame displayed.
        this.valueView.setText(this.count + "");
        this.valueView.setTextColor(Color.parseColor(this.adapter.currentColor));
        this.textView.setTextColor(Color.parseColor(this.adapter.currentColor));
    }
}
