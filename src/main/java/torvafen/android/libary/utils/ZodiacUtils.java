/*
 * Maps the year of a timestamp, in the default time zone, to one of twelve animal names that
 * repeat every twelve years from 1900.
 */
package torvafen.android.libary.utils;

import java.util.Calendar;

/**
 * 生肖, 按公历年份计
 */
public final class ZodiacUtils {
    /** 1900年为鼠年 */
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    private ZodiacUtils() {
    }

    public static String getChineseZodiac(long birthday) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(birthday);
        int index = (c.get(Calendar.YEAR) - 1900) % 12;
        // Java's % keeps the sign, so for 1899 the index is -1, which is shifted to 11.
        return ANIMALS[index < 0 ? index + 12 : index];
    }
}
