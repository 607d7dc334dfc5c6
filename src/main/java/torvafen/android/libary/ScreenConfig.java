/*
 * Screen-size settings: ScaleMode pairs each scaling style with a hyphen-terminated string prefix,
 * and Resolution lists five width buckets, from 1280 down to 320. selectedResolution records the
 * bucket chosen for this device at startup.
 */
package torvafen.android.libary;

/**
 * Screen config
 */
public final class ScreenConfig {

    public enum ScaleMode {
        SCALE_WIDTH_MATCH_HEIGHT_WRAP("scale-width-match-height-wrap-"),
        SCALE_16X9("scale-16x9-"),
        SCALE_SQUARE_HALF("scale-square-half-"),
        SCALE_SQUARE_THREE("scale-square-three-"),
        SCALE_SQUARE_QUARTER("scale-square-quarter-"),
        SCALE_SQUARE_SIX("scale-square-six-"),
        SCALE_WIDTH_QUARTER_HEIGHT_WRAP("scale-width-quarter-height-wrap-"),
        SCALE_9X16_HALF("scale-9x16-half-");

        public String prefix;

        private ScaleMode(String prefix) {
            this.prefix = prefix;
        }
    }

    public enum Resolution {
        RES_1280(1280),
        RES_720(720),
        RES_640(640),
        RES_480(480),
        RES_320(320);

        public int value;

        private Resolution(int value) {
            this.value = value;
        }
    }

    /**
     * Set once by BaseApplication.onCreate to one of the Resolution values; it reads 0 until that
     * runs.
     */
    public static int selectedResolution;
}
