package torvafen.android.libary.animation;

import android.animation.TypeEvaluator;

/**
 * integer evaluator
 */
public final class IntEvaluator implements TypeEvaluator {

    /**
     * this function returns the calculated in-between value for an integer
     * interpolation animation
     */
    @Override
    public final Object evaluate(float fraction, Object startValue,
            Object endValue) {

        // Linear interpolation truncated toward zero. Example: 0 to 10 at fraction 0.25 gives 2.5,
        // which is returned as 2.
        final int startInt = (Integer) startValue;
        final int endInt = (Integer) endValue;
        final int retInt = new Float(
                (float) startInt + (endInt - startInt) * fraction).intValue();

        return retInt;
    }
}
