package torvafen.android.libary.animation;

import android.animation.TypeEvaluator;

/**
 * This evaluator can be used to perform type interpolation between colors
 * represented as hex Strings such as "#FF0000". The red, green and blue
 * channels are interpolated one after another.
 */
public final class ColorEvaluator implements TypeEvaluator {
    @Override
    public final Object evaluate(float fraction, Object startValue,
            Object endValue) {
        String rgba1 = (String) startValue;
        String rgba2 = (String) endValue;
        // Expects "#RRGGBB". Characters 1-6 are parsed as hex pairs, and a shorter string throws
        // StringIndexOutOfBoundsException.
        int red1 = Integer.parseInt(rgba1.substring(1, 3), 16);
        int green1 = Integer.parseInt(rgba1.substring(3, 5), 16);
        int blue1 = Integer.parseInt(rgba1.substring(5, 7), 16);
        int red2 = Integer.parseInt(rgba2.substring(1, 3), 16);
        int green2 = Integer.parseInt(rgba2.substring(3, 5), 16);
        int blue2 = Integer.parseInt(rgba2.substring(5, 7), 16);
        // The fraction is spread over the summed channel distance. Example: #FF0000 to #000080
        // gives a total of 255+0+128=383, so red finishes at fraction 255/383 and blue uses the
        // rest.
        int total = Math.abs(red1 - red2) + Math.abs(green1 - green2)
                + Math.abs(blue1 - blue2);
        // Every channel is computed from the fraction on each call, in red, green, blue order;
        // a channel stays at its start until the earlier channels' share is used up.
        int red = stepChannel(red1, red2, total, 0, fraction);
        int green = stepChannel(green1, green2, total,
                Math.abs(red1 - red2), fraction);
        int blue = stepChannel(blue1, blue2, total, Math.abs(red1 - red2)
                + Math.abs(green1 - green2), fraction);
        return "#" + toHex(red) + toHex(green) + toHex(blue);
    }

    /**
     * Moves one channel from first towards second, clamped at second.
     *
     * @param totalBefore
     *            The sum of the steps we've used for this color that have
     *            already been interpolated to other colors.
     */
    private static int stepChannel(int first, int second, int total,
            int totalBefore, float fraction) {
        // Subtracting totalBefore makes this channel start only after the earlier channels' share
        // of the distance is used up. Clamping stops it from overshooting the target.
        if (first > second) {
            first = (int) (first - Math.max(0f, ((total) * (fraction)) - totalBefore));
            if (first < second) {
                first = second;
            }
        } else {
            first = (int) (first + Math.max(0f, ((total) * (fraction)) - totalBefore));
            if (first > second) {
                first = second;
            }
        }
        return first;
    }

    /**
     * Pads to two digits, so 10 becomes "0a" and the result stays #RRGGBB.
     */
    private static String toHex(int num) {
        String ret = Integer.toHexString(num);
        if (ret.length() == 1) {
            ret = "0" + ret;
        }
        return ret;
    }
}
