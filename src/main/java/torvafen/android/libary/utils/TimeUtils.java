/*
 * Another name for DateUtils that inherits all of its static date and time helpers and adds
 * nothing.
 */
package torvafen.android.libary.utils;

/**
 * 时间格式, 同DateUtils
 */
public final class TimeUtils extends DateUtils {

    private TimeUtils() {
    }
}
