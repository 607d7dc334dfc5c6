/*
 * Turns an int into Chinese numerals by handing it straight to ChineseNumberUtils.toChinese.
 */
package torvafen.android.libary.utils;

/**
 * 整数转中文数字, 同ChineseNumberUtils.toChinese
 */
public final class ChinaIntegerUtil {

    private ChinaIntegerUtil() {
    }

    public static String foematInteger(int number) {
        return ChineseNumberUtils.toChinese(number);
    }
}
