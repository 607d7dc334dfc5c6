// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh, not served by any registry): a
// layout holding the refreshable view. Pulling down from the top past a threshold, or g(), starts a
// refresh and tells the listener; h() (onRefreshComplete) ends it. Interface e is the listener
// form with the single callback a().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The library shows a loading header while the user pulls and while a refresh runs; this stub
 * draws no header and only pulls down from the top, with no pull-from-end mode.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final float pullThreshold;
    private OnRefreshListener<T> onRefreshListener;
    private e onRefreshListenerE;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullThreshold = 64 * context.getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first content at the top. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListenerE = null;
    }

    public final void setOnRefreshListener(e listener) {
        onRefreshListenerE = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as if the user pulled. */
    public final void g() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListenerE != null) {
            onRefreshListenerE.a();
        }
    }

    /** Ends the current refresh. */
    public final void h() {
        onRefreshComplete();
    }

    public final void onRefreshComplete() {
        refreshing = false;
        refreshableView.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = isReadyForPull() && event.getY() - downY > pullThreshold / 4;
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        float distance = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                refreshableView.setTranslationY(distance / 2);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                // The view snaps back on release even when a refresh starts, while the library
                // keeps its header in view until onRefreshComplete.
                refreshableView.setTranslationY(0);
                if (distance > pullThreshold) {
                    g();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                refreshableView.setTranslationY(0);
                return true;
            default:
                return true;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface e {
        void a();
    }
}
