// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh, not served by any registry): a
// pull-to-refresh ScrollView; children declared in the layout go into the ScrollView, and i()
// ends a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPull() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == getRefreshableView() || getRefreshableView() == null) {
            super.addView(child, index, params);
        } else {
            getRefreshableView().addView(child, index, params);
        }
    }

    public final void i() {
        onRefreshComplete();
    }
}
