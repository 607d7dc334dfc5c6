/*
 * Checks the Chinese numeral text that ChineseNumberUtils.toChinese and
 * ChinaIntegerUtil.foematInteger produce for small integers.
 */
package torvafen.android.libary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Course rows are numbered 第一节, 第十二节 ... */
public class ChineseNumberUtilsTest {

    @Test
    public void numbersReadAsChinese() {
        assertEquals("一", ChineseNumberUtils.toChinese(1));
        assertEquals("十", ChineseNumberUtils.toChinese(10));
        assertEquals("十二", ChineseNumberUtils.toChinese(12));
        assertEquals("二十", ChineseNumberUtils.toChinese(20));
        assertEquals("一百零五", ChineseNumberUtils.toChinese(105));
        // A leading one is dropped for 10 to 19 but kept inside larger numbers, as in 110. Gaps in
        // 105 and 1001 show a single 零.
        assertEquals("一百一十", ChineseNumberUtils.toChinese(110));
        assertEquals("一千零一", ChineseNumberUtils.toChinese(1001));
        assertEquals("三", ChinaIntegerUtil.foematInteger(3));
    }
}
