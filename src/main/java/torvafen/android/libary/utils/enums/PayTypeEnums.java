/*
 * Maps payment states to the integer codes that getValue returns.
 */
package torvafen.android.libary.utils.enums;

public enum PayTypeEnums {
    @SuppressWarnings("unused")
    WAIT(1),
    SUCCESS(2),
    @SuppressWarnings("unused")
    FAIL(3);
    /**
     * The codes run 1 to 3 in declaration order.
     */
    private int value;

    private PayTypeEnums(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
