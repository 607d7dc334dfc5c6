package com.lantemex;

import android.view.View;
import android.view.animation.AlphaAnimation;

public final class ImageHelper {
    /**
     * Fades the view in from transparent over the given milliseconds.
     */
    public static void animateShow(View view, int duration) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
