/*
 * Turns a count into display text, writing values above 10000 in units of ten thousand with the 万
 * suffix.
 */
package torvafen.android.libary.utils;

import java.math.BigDecimal;

/**
 * 统计数字快速格式化帮助类
 */
public final class CountFormatter {
    /**
     * 快捷格式化,超过1万显示为带单位的字串
     */
    public static String format(long count) {
        if (count > 10000) {
            // Example: 123456 gives 12.3456, rounded half-up to 12.35, shown as "12.35万"; 20000
            // shows as "2.0万", and exactly 10000 stays "10000".
            BigDecimal bigDecimal = new BigDecimal(count / 10000.0).setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.doubleValue() + "万";
        } else {
            return String.valueOf(count);
        }
    }
}
