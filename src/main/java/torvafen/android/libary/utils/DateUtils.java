/*
 * Static date formatting and calendar math on millisecond timestamps in the default time zone,
 * with weeks running from Monday to Sunday. Relative labels (today, yesterday, this week) compare
 * against the start of the current day, found by the private startOfDay. Month and week ranges
 * build on getMonthStart and getWeekStart, and each end is the next start minus one millisecond.
 * DateUtil and TimeUtils extend this class to inherit these statics.
 */
package torvafen.android.libary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与日期计算, 毫秒时间戳, 本地时区; 一周从周一开始
 */
public class DateUtils {
    public static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * There are 13 entries: Capricorn appears at both ends so that a date on or after December's
     * cutover day can read index 12.
     */
    private static final String[] STAR_SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** 每月中星座交替的日子, 1月20日起为水瓶座 */
    private static final int[] STAR_SIGN_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    protected DateUtils() {
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** yyyy-MM-dd */
    public static String format(long time) {
        return formatDate(time);
    }

    /** yyyy-MM-dd */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** M月d日 */
    public static String formatShortDate(long time) {
        return format("M月d日", time);
    }

    /** MM.dd */
    public static String formatMonthDay(long time) {
        return format("MM.dd", time);
    }

    /** M月d日 */
    public static String formatDay(long time) {
        return format("M月d日", time);
    }

    /** yyyy年M月 */
    public static String formatYearMonth(long time) {
        return format("yyyy年M月", time);
    }

    /** yyyy */
    public static String formatYear(long time) {
        return format("yyyy", time);
    }

    /** M月 */
    public static String formatMonth(long time) {
        return format("M月", time);
    }

    /**
     * 列表中的发送时间: 今天 HH:mm, 昨天 HH:mm, 今年 MM-dd HH:mm, 更早 yyyy-MM-dd HH:mm
     */
    public static String formatTime(long time) {
        // Within today's midnight-to-midnight range only the time is shown. Times in the future
        // beyond today fall through to the year check.
        long todayStart = startOfDay(System.currentTimeMillis());
        if (time >= todayStart && time < todayStart + DAY) {
            return format("HH:mm", time);
        }
        // Yesterday is the 24 hours right before today's midnight, counted in milliseconds.
        if (time >= todayStart - DAY && time < todayStart) {
            return "昨天 " + format("HH:mm", time);
        }
        // Same calendar year: the year is left out. Older years show the full date.
        if (getYear(time) == getYear(System.currentTimeMillis())) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** 聊天时间, 与formatTime相同 */
    public static String formatChatTime(long time) {
        return formatTime(time);
    }

    /** 消息列表时间: 今天 HH:mm, 昨天, 今年 MM-dd, 更早 yyyy-MM-dd */
    public static String formatTimeString(long time) {
        long todayStart = startOfDay(System.currentTimeMillis());
        if (time >= todayStart && time < todayStart + DAY) {
            return format("HH:mm", time);
        }
        if (time >= todayStart - DAY && time < todayStart) {
            return "昨天";
        }
        if (getYear(time) == getYear(System.currentTimeMillis())) {
            return format("MM-dd", time);
        }
        return formatDate(time);
    }

    /** 毫秒时长 mm:ss, 满一小时 H:mm:ss; 0及负数为00:00 */
    public static String formatDuration(long millis) {
        if (millis <= 0) {
            return "00:00";
        }
        // Truncates to whole seconds. For example 3,725,000 ms is 3725 s, which gives h=1, m=2,
        // s=5 and prints "1:02:05", and 65,000 ms prints "01:05".
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** 年龄: 不满一月为x天, 不满一岁为x个月, 否则x岁, 有余月时x岁x个月 */
    public static String formatAge(long birthday) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        // A birthday now or in the future gives "0天" rather than a negative age.
        if (!now.after(birth)) {
            return "0天";
        }
        // Counts calendar months between the two dates, ignoring the day of the month for now.
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        // If today's day of the month is before the birth day, the last month is not yet complete.
        // For example, born on the 15th and today the 10th, three calendar months later, gives 2
        // months.
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        if (months <= 0) {
            // Less than one full month: counts whole days between the two midnights, so the time
            // of birth does not change the result.
            return (startOfDay(now.getTimeInMillis()) - startOfDay(birthday)) / DAY + "天";
        }
        if (months < 12) {
            return months + "个月";
        }
        // For example 38 months gives 3岁2个月, and 36 months gives just 3岁.
        return months % 12 == 0 ? months / 12 + "岁" : months / 12 + "岁" + months % 12 + "个月";
    }

    public static String formatBirthday(long birthday) {
        return formatAge(birthday);
    }

    public static String getAge(long birthday) {
        return formatAge(birthday);
    }

    /** 星座 */
    public static String getZodiac(long birthday) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(birthday);
        int month = c.get(Calendar.MONTH);
        // The day is compared with the cutover day of the same month. For example, January 19 is
        // before 20 and gives 摩羯座, while January 20 gives 水瓶座, the next entry.
        return c.get(Calendar.DAY_OF_MONTH) < STAR_SIGN_DAYS[month] ? STAR_SIGNS[month] : STAR_SIGNS[month + 1];
    }

    /** "yyyy年M月", "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd" */
    public static Date parseDate(String text) throws ParseException {
        // Patterns are tried in this order, each one strictly (not lenient). The first one that
        // parses wins, and DateFormat.parse(String) ignores any text after the part it matched.
        String[] patterns = {"yyyy年M月", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        ParseException last = null;
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException e) {
                last = e;
            }
        }
        // last is always set here, since the loop runs over three patterns and each failure
        // records its exception.
        throw last;
    }

    public static boolean isSameDay(long time1, long time2) {
        return startOfDay(time1) == startOfDay(time2);
    }

    public static int getYear(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR);
    }

    /** 1-12 */
    public static int getMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.MONTH) + 1;
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 所在月第一天0点之后offset个月的同一时刻 */
    public static long getMonthTime(long time, int offset) {
        // Goes to the first day of the month at midnight, then moves offset months. A negative
        // offset goes back, for example -1 gives the start of the previous month.
        return addMonths(getMonthStart(time), offset);
    }

    public static long addMonths(long time, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis();
    }

    /** 所在月第一天0点 */
    public static long getMonthStart(long time) {
        Calendar c = Calendar.getInstance();
        // Midnight first, then day 1, so the hour fields are already cleared when the day is
        // changed.
        c.setTimeInMillis(startOfDay(time));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** 所在月最后一毫秒 */
    public static long getMonthEnd(long time) {
        // Start of the next month minus one millisecond. This gets month lengths and leap years
        // right without a table.
        return addMonths(getMonthStart(time), 1) - 1;
    }

    /** 所在周周一0点 */
    public static Date getWeekStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(date.getTime()));
        // Turns Calendar's Sunday=1 to Saturday=7 into days since Monday: Monday (2) gives 0,
        // Saturday (7) gives 5, Sunday (1) gives 6.
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -offset);
        return c.getTime();
    }

    /** 所在周周日最后一毫秒 */
    public static Date getWeekEnd(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(getWeekStart(date));
        c.add(Calendar.DAY_OF_MONTH, 7);
        // Seven days after Monday's midnight, minus one millisecond, is the last instant of
        // Sunday.
        return new Date(c.getTimeInMillis() - 1);
    }

    /** 七天前 */
    public static Date getLastWeekDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, -7);
        return c.getTime();
    }

    /** {周一0点, 周日最后一毫秒} */
    public static Long[] getWeekRange(long time) {
        Date date = new Date(time);
        return new Long[]{getWeekStart(date).getTime(), getWeekEnd(date).getTime()};
    }

    /** 所在周的范围, 同getWeekRange */
    public static Long[] getDateRange(Long time) {
        return getWeekRange(time);
    }

    /** 本周, 上周, 否则"M月第N周" */
    public static String getWeekLabel(long weekTime) {
        long start = getWeekStart(new Date(weekTime)).getTime();
        long thisWeek = getWeekStart(new Date()).getTime();
        if (start == thisWeek) {
            return "本周";
        }
        // One day before this Monday is last Sunday, and its week start is last Monday. isSameDay
        // compares the two by their midnights.
        if (isSameDay(start, getWeekStart(new Date(thisWeek - DAY)).getTime())) {
            return "上周";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        return String.format(Locale.CHINA, "%d月第%d周", c.get(Calendar.MONTH) + 1,
                (c.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1);
    }
}
