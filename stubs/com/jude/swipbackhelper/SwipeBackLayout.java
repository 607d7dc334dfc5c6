// Stand-in for SwipeBackHelper (com.jude.swipbackhelper, not served by any registry): the layer
// that wraps an activity's content; a drag from the left edge past a third of the width finishes
// the activity.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private final Activity activity;
    private final float edgeSize;
    private boolean enableGesture = true;
    private boolean dragging;
    private float downX;

    SwipeBackLayout(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        this.edgeSize = 20 * context.getResources().getDisplayMetrics().density;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
        if (!enable) {
            resetContent();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = downX <= edgeSize;
        }
        return dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getX() - downX > edgeSize / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || !dragging) {
            return super.onTouchEvent(event);
        }
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    content.setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Past a third of the width the activity finishes at once, with the content left
                // where the finger let go; the library first slides the content off screen.
                if (dx > getWidth() / 3f) {
                    activity.finish();
                } else {
                    resetContent();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                resetContent();
                return true;
            default:
                return true;
        }
    }

    private void resetContent() {
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationX(0);
        }
    }
}
