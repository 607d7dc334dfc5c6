/*
 * Null-and-empty checks plus lenient number conversion and mainland cellphone validation, all
 * static. isEmpty covers strings, collections, maps and arrays, and StringUtils and ListUtils send
 * their Object-typed checks here. longValue never throws: any input it cannot read becomes 0.
 */
package torvafen.android.libary.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 判空与数值、手机号校验
 */
public final class CheckUtil {
    /**
     * Needs an 11-digit string that starts with 1 and whose second digit is 3 to 9, so 12xxxxxxxxx
     * is rejected.
     */
    private static final Pattern CELLPHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private CheckUtil() {
    }

    /** null, 空串, 空集合, 空Map与空数组都算空 */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // Array.getLength works for primitive arrays too, so an empty int[] counts as empty just
        // like an empty Object[].
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        // Any other object counts as non-empty, even an Integer 0 or a Boolean false.
        return false;
    }

    /** 不是数值时返回0 */
    public static long longValue(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null) {
            return 0L;
        }
        try {
            // Parses only whole numbers after trimming: " 42 " gives 42, but "3.5" or "42abc"
            // gives 0.
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int intValue(Object value) {
        // The cast keeps only the low 32 bits, so a value above Integer.MAX_VALUE wraps instead of
        // clamping.
        return (int) longValue(value);
    }

    public static boolean isCellphone(CharSequence phone) {
        return phone != null && CELLPHONE_PATTERN.matcher(phone.toString().trim()).matches();
    }
}
