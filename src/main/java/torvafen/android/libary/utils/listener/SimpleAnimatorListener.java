/*
 * Implements all four animator callbacks as empty methods, so an instance used directly ignores
 * every event. AnimatorEndListener extends it so that only the end callback has to be written.
 */
package torvafen.android.libary.utils.listener;

import android.animation.Animator;

/**
 * 各回调都为空的Animator.AnimatorListener, 子类只覆盖需要的
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
