// Stand-in for PullZoomView (com.ecloud.pulltozoomview, not served by Maven Central): the base of
// the pull-to-zoom layouts. Interface a_2 is the pull-zoom listener: a(int) reports the pull in
// percent while pulling, a(boolean) whether the released pull had zoomed.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class PullToZoomBase extends LinearLayout {
    protected a_2 onPullZoomListener;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnPullZoomListener(a_2 listener) {
        onPullZoomListener = listener;
    }

    public interface a_2 {
        void a(int percent);

        void a(boolean isZoom);
    }
}
