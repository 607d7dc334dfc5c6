/*
 * Holds the drawable resource ids shown while an image loads, when it fails and when it is empty.
 * They are set on the mutable Builder, where each defaults to 0, and build copies them into final
 * fields.
 */
package com.lantemex;

public final class DisplayOptions {
    public final int placeholderRes;
    private final int emptyRes;
    public final int errorRes;

    public static final class Builder {
        public int placeholderRes = 0;
        public int errorRes = 0;
        public int emptyRes = 0;

        public final DisplayOptions build() {
            return new DisplayOptions(this, (byte) 0);
        }
    }

    /**
     * Package-level entry used by Builder.build; the byte argument is ignored.
     */
    DisplayOptions(Builder displayOptionsBuilder, byte b) {
        this(displayOptionsBuilder);
    }

    private DisplayOptions(Builder displayOptionsBuilder) {
        this.placeholderRes = displayOptionsBuilder.placeholderRes;
        this.emptyRes = displayOptionsBuilder.emptyRes;
        this.errorRes = displayOptionsBuilder.errorRes;
    }
}
