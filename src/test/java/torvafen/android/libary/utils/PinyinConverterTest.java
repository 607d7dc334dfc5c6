package torvafen.android.libary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Contacts and children are sorted and indexed by the pinyin of their names. */
public class PinyinConverterTest {

    @Test
    public void chineseBecomesToneLessLowerCasePinyin() {
        assertEquals("zhangsan", PinyinConverter.toPinyin("张三"));
        assertEquals("lvxiaoming1", PinyinConverter.toPinyin("吕小明1"));
        assertEquals("Tom", PinyinConverter.toPinyin("Tom"));
    }
}
