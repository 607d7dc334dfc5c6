/*
 * Static string helpers: empty checks, equality, patterns for URLs, #tags#, phones, passwords and
 * symbols, and lenient number parsing. The Object-typed empty checks all go to CheckUtil.isEmpty.
 * parseLong and parseResult share unquote, so a JSON-quoted number such as "\"42\"" reads as 42.
 */
package torvafen.android.libary.utils;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串、集合判空及常用解析、校验
 */
public final class StringUtils {
    /** 文本中的网址 */
    public static final Pattern URL_PATTERN = Pattern.compile(
            "(https?://|www\\.)[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:/~+#]*[\\w\\-@?^=%&/~+#])?",
            Pattern.CASE_INSENSITIVE);
    /** 话题标签 #xxx# */
    public static final Pattern TAG_PATTERN = Pattern.compile("#[^#\\s][^#]*#");
    /** 手机号: 1开头的11位数字 */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    /** 密码: 6-16位, 不含空白 */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^\\S{6,16}$");
    /** 名字中不允许的符号 */
    private static final Pattern SYMBOL_PATTERN = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"-]");

    private StringUtils() {
    }

    /**
     * Java picks the overload from the compile-time type. A String declared as Object goes to
     * isEmpty(Object), which still treats "" as empty through CheckUtil.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** 其他对象: 为null时为空 */
    public static boolean isEmpty(Object value) {
        return CheckUtil.isEmpty(value);
    }

    public static boolean isEmptyText(Object value) {
        return CheckUtil.isEmpty(value);
    }

    public static boolean isTextEmpty(Object value) {
        return CheckUtil.isEmpty(value);
    }

    public static boolean isNullOrEmpty(Object value) {
        return CheckUtil.isEmpty(value);
    }

    public static boolean isStringEmpty(Object value) {
        return CheckUtil.isEmpty(value);
    }

    public static boolean isEmptyString(Object value) {
        return CheckUtil.isEmpty(value);
    }

    /** 空白字符也算空 */
    public static boolean isBlank(CharSequence text) {
        // trim() strips characters up to U+0020, so a string made of spaces, tabs or newlines is
        // blank. A full-width space U+3000 is not stripped.
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isEmptyList(Object value) {
        return CheckUtil.isEmpty(value);
    }

    public static boolean isListEmpty(Object value) {
        return CheckUtil.isEmpty(value);
    }

    public static boolean isEmptyCollection(Object value) {
        return CheckUtil.isEmpty(value);
    }

    public static boolean isEmptyArray(Object value) {
        return CheckUtil.isEmpty(value);
    }

    /** 两者都为null或equals时相等 */
    public static boolean isEqual(Object a, Object b) {
        // Uses the equals of the first argument: isEqual(null, null) is true, and a Long 1
        // compared with an Integer 1 is false.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isPhoneNumber(CharSequence phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    public static boolean isValidPhone(CharSequence phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isPhone(CharSequence phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isValidPassword(CharSequence password) {
        return password != null && PASSWORD_PATTERN.matcher(password).matches();
    }

    public static boolean containsSymbols(CharSequence text) {
        // find() looks for any occurrence, so one forbidden character anywhere in the text is
        // enough.
        return text != null && SYMBOL_PATTERN.matcher(text).find();
    }

    /** 解析失败返回0, 两端的空白和引号被去掉 */
    public static long parseLong(Object value) {
        if (value == null) {
            return 0L;
        }
        String text = unquote(value.toString());
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                // Fallback for decimals and exponents: "3.9" gives 3 and "1e3" gives 1000. A NaN
                // text gives 0, and values too large for a long clamp to Long.MAX_VALUE.
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static long toLong(Object value) {
        return parseLong(value);
    }

    public static int toInt(Object value) {
        // The cast keeps only the low 32 bits, so a parsed value above the int range wraps.
        return (int) parseLong(value);
    }

    /** 服务器返回的单个数值(如新建记录的id), 不是数值时为null */
    public static Long parseResult(String result) {
        if (isBlank(result)) {
            return null;
        }
        String text = unquote(result);
        try {
            // Only whole numbers pass: "\"42\"" gives 42, while "4.2" or "ok" gives null.
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long parse(String result) {
        return parseResult(result);
    }

    private static String unquote(String text) {
        text = text.trim();
        // Needs at least two characters, so a lone quote mark is kept. The inner text is trimmed
        // again after the quotes are removed.
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1).trim();
        }
        return text;
    }
}
