/*
 * Null-safe equality, passed straight to StringUtils.isEqual.
 */
package torvafen.android.libary.utils;

/**
 * 判等, 同StringUtils.isEqual
 */
public final class EqualUtils {

    private EqualUtils() {
    }

    public static boolean isEqual(Object a, Object b) {
        return StringUtils.isEqual(a, b);
    }
}
