// Stand-in for PullZoomView (com.ecloud.pulltozoomview, not served by Maven Central): a scroll
// view whose header (zoom view under header view) grows when pulled down at the top and springs
// back on release. Interface b_2 hears the scroll view's scroll changes.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * On release or cancel the header is set back to its height at once, with no animation, unlike
 * PullZoomView, which scales the header back over a short animation.
 */
public class PullToZoomScrollViewEx extends PullToZoomBase {
    private final InnerScrollView scrollView;
    private final LinearLayout root;
    private final FrameLayout headerContainer;
    private View zoomView;
    private View headerView;
    private View contentView;
    private int headerHeight;
    private b_2 outerScrollListener;
    private float downY = -1;
    private boolean zooming;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new InnerScrollView(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        root.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setZoomView(View view) {
        if (zoomView != null) {
            headerContainer.removeView(zoomView);
        }
        zoomView = view;
        if (view != null) {
            headerContainer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            headerContainer.removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            headerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setScrollContentView(View view) {
        if (contentView != null) {
            root.removeView(contentView);
        }
        contentView = view;
        if (view != null) {
            root.addView(view);
        }
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        headerHeight = params.height;
        headerContainer.setLayoutParams(params);
    }

    public void setOuterScrollListener(b_2 listener) {
        outerScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            zooming = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && headerHeight > 0) {
            zooming = scrollView.getScrollY() == 0 && event.getY() - downY > 0;
        }
        return zooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zooming) {
            return super.onTouchEvent(event);
        }
        float pull = Math.max(0, event.getY() - downY) / 2;
        int percent = Math.min(100, (int) (pull * 100 / headerHeight));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                resizeHeader(headerHeight + (int) pull);
                if (onPullZoomListener != null) {
                    onPullZoomListener.a(percent);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                resizeHeader(headerHeight);
                if (onPullZoomListener != null) {
                    onPullZoomListener.a(event.getActionMasked() == MotionEvent.ACTION_UP && pull > 0);
                }
                return true;
            default:
                return true;
        }
    }

    private void resizeHeader(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = height;
        headerContainer.setLayoutParams(params);
    }

    public interface b_2 {
        void a(int l, int t, int oldl, int oldt);
    }

    private final class InnerScrollView extends ScrollView {
        InnerScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (outerScrollListener != null) {
                outerScrollListener.a(l, t, oldl, oldt);
            }
        }
    }
}
