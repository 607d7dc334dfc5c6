package torvafen.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Root layout that tells its listener when the soft keyboard opens or closes. The window resizes
 * the layout for the keyboard, so a height offered below the height it had by more than 100dp
 * means the keyboard is up; the listener hears only changes.
 */
public class RelativeLayoutDetectsSoftKeyboard extends RelativeLayout {

    public interface OnSoftKeyboardListener {
        void onSoftKeyboardVisibilityChanged(boolean visible);
    }

    private OnSoftKeyboardListener listener;
    private boolean keyboardVisible;

    public RelativeLayoutDetectsSoftKeyboard(Context context) {
        super(context);
    }

    public RelativeLayoutDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int actualHeight = getHeight();
        int threshold = (int) (100 * getResources().getDisplayMetrics().density);
        if (actualHeight > 0 && proposedHeight != actualHeight && listener != null) {
            boolean visible = actualHeight - proposedHeight > threshold
                    || (keyboardVisible && proposedHeight - actualHeight <= threshold);
            if (visible != keyboardVisible) {
                keyboardVisible = visible;
                listener.onSoftKeyboardVisibilityChanged(visible);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
