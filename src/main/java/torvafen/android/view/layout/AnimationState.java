/*
 * Holds begin, end and interpolated sweep and score values for one animation frame.
 */
package torvafen.android.view.layout;

/**
 * 动画状态
 */
public final class AnimationState {
    float startSweep;
    float endSweep;
    float startScore;
    float endScore;
    float sweep;
    int score;

}
