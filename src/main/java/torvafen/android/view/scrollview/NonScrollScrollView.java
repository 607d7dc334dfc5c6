/*
 * A ScrollView that won't scroll by dragging: each touch it receives only notifies an optional
 * HideKeyboardListener and is then reported as unhandled.
 */
package torvafen.android.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NonScrollScrollView extends ScrollView {

    public NonScrollScrollView(Context context) {
        super(context);
    }

    public NonScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null until set, in which case touches are simply ignored.
     */
    private HideKeyboardListener hideKeyboardListener;

    public void setHideKeyboardListener(HideKeyboardListener hideKeyboardListener) {
        this.hideKeyboardListener = hideKeyboardListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (hideKeyboardListener != null) {
            hideKeyboardListener.onHideKeyboard();
        }
        // Returning false without calling super skips ScrollView's drag handling; after a false on
        // ACTION_DOWN, the rest of that gesture is not sent to this view.
        return false;
    }

    public interface HideKeyboardListener {
        public void onHideKeyboard();
    }
}
