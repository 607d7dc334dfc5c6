// Stand-in for SwipeBackHelper (com.jude.swipbackhelper, not served by any registry): one
// activity's swipe-back state. Field a is whether swipe-back is on, c the layout; a() applies a.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SwipeBackPage {
    public boolean a = true;
    public final SwipeBackLayout c;
    final Activity activity;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
        this.c = new SwipeBackLayout(activity, activity);
    }

    public void a() {
        c.setEnableGesture(a);
    }

    /** Moves the window's content into the swipe layout. */
    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (c.getParent() != null || decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        c.addView(content);
        decor.addView(c);
        a();
    }
}
