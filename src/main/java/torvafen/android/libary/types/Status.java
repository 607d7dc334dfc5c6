/*
 * Holds two integer status codes as constants: SUBMIT is 1 and FEED_BACK is 2.
 */
package torvafen.android.libary.types;

public class Status {
    /**
     * 提交
     */
    public static final int SUBMIT = 1;
    /**
     * 反馈
     */
    public static final int FEED_BACK = 2;
}
