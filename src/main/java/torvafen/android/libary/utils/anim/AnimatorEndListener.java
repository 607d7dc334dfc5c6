/*
 * Makes onAnimationEnd abstract while the other callbacks stay empty, so every subclass must
 * handle the end of the animation.
 */
package torvafen.android.libary.utils.anim;

import android.animation.Animator;

import torvafen.android.libary.utils.listener.SimpleAnimatorListener;

/**
 * 只关心动画结束的监听
 */
public abstract class AnimatorEndListener extends SimpleAnimatorListener {
    @Override
    public abstract void onAnimationEnd(Animator animator);
}
