/*
 * Layout that shows either a progress bar or a failure area, using children found by id after
 * inflation.
 */
package torvafen.android.activity.classgroup.album.widget;


import torvafen.android.activity.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {

    /**
     * The three child views stay null until onFinishInflate runs, so showLoading must come after
     * inflation.
     */
    public ProgressBar progressBar = progressBar = null;
    public LinearLayout failLayout = failLayout = null;
    public TextView failText = failText = null;
    RetryListener retryListener = null;
    /**
     * When false, touches on the failure area are not handled by its listener.
     */
    public boolean touchEnabled = true;

    /**
     * 重试动作接口
     * 
     */
    public interface RetryListener {
    }

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        progressBar = (ProgressBar) findViewById(R.id.loading_pb);
        failLayout = (LinearLayout) findViewById(R.id.loading_fail_layout);
        failLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!touchEnabled) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN && retryListener != null) {
                    RetryListener listener = retryListener;
                }
                // While enabled, every touch on the failure area is consumed, so views beneath
                // never get it.
                return true;
            }
        });
        failText = (TextView)findViewById(R.id.loading_fail_tv);
    }

    /**
     * Showing always resets to the progress state and hides the failure area. Hiding only hides
     * this layout and leaves its children as they were.
     */
    public final void showLoading(boolean show) {
        if (show) {
            setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            failLayout.setVisibility(GONE);
        } else {
            setVisibility(GONE);
        }
    }
    
    /**
     * 设置重试监听
     */
    public void setRetryListener(RetryListener listener) {
        // Stores the listener that the failure area's touch handler checks on ACTION_DOWN.
        this.retryListener = listener;
    }

}
