/*
 * Writes 0 to 9999 in Chinese numerals, one digit at a time from the highest place down. Each
 * digit gets its place unit, and a 零 goes in for any run of zeros that has a nonzero digit after
 * it.
 */
package torvafen.android.libary.utils;

/**
 * 整数转中文数字, 如 1 一, 10 十, 12 十二, 20 二十, 105 一百零五
 */
public final class ChineseNumberUtils {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    private ChineseNumberUtils() {
    }

    /** 0-9999; 更大的数按阿拉伯数字 */
    public static String toChinese(int number) {
        // Negative values and values of five or more digits come back as Arabic digits, for
        // example 12345 gives "12345".
        if (number < 0 || number > 9999) {
            return String.valueOf(number);
        }
        if (number == 0) {
            return DIGITS[0];
        }
        StringBuilder sb = new StringBuilder();
        String text = String.valueOf(number);
        boolean pendingZero = false;
        for (int i = 0; i < text.length(); i++) {
            int digit = text.charAt(i) - '0';
            // The place index goes from 3 for thousands down to 0 for ones and picks the entry in
            // UNITS.
            int unit = text.length() - 1 - i;
            if (digit == 0) {
                // A zero only marks that a 零 may be needed, and that 零 is written only when a
                // later nonzero digit appears. So 1005 gives 一千零五, with one 零 for the two zeros,
                // and 100 gives 一百 with no 零 at the end.
                pendingZero = sb.length() > 0;
                continue;
            }
            if (pendingZero) {
                sb.append(DIGITS[0]);
                pendingZero = false;
            }
            // 十几读作"十几", 不读"一十几"
            if (!(digit == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(DIGITS[digit]);
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
