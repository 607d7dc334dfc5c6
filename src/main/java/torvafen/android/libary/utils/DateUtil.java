/*
 * Date formatting and date arithmetic for attendance and course screens, on top of DateUtils. Each
 * formatter builds a new SimpleDateFormat on the Chinese locale for each call. Addition works
 * through one Calendar helper, and the age and week methods pass through to DateUtils.
 */
package torvafen.android.libary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 考勤、课程等页面用的日期格式与日期加减; 其余格式见DateUtils
 */
public final class DateUtil extends DateUtils {
    /** MM月dd日 */
    public static final SimpleDateFormat monthDateFormatter = new SimpleDateFormat("MM月dd日", Locale.CHINA);

    private static final String[] WEEK_DAY_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtil() {
    }

    /**
     * A new formatter per call, so calls never share parse or format state.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** yyyy-MM-dd */
    public static String getFormatYearDay(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** yyyy年MM月dd日 */
    public static String getFormatYearMonthDay(long time) {
        return format("yyyy年MM月dd日", time);
    }

    /** yyyy-MM-dd HH:mm */
    public static String getYearMonthDayHourMinute(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** yyyy-MM-dd HH:mm */
    public static String getFormatDateDayAndTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** MM-dd HH:mm */
    public static String getFormatDateDayAndTimeShort(long time) {
        return format("MM-dd HH:mm", time);
    }

    /** yyyy-MM */
    public static String getFormatYearMonth(long time) {
        return format("yyyy-MM", time);
    }

    public static String getFormatYearNum(long time) {
        return format("yyyy", time);
    }

    public static String getFormatMonthNum(long time) {
        return format("M", time);
    }

    /** HH:mm */
    public static String getFormatTime(long time) {
        return format("HH:mm", time);
    }

    /** MM.dd */
    public static String getFormatMonthDay(long time) {
        return format("MM.dd", time);
    }

    /** yyyy年M月d日 */
    public static String formatDay(long time) {
        return format("yyyy年M月d日", time);
    }

    /** yyyy年M月 */
    public static String formatMonth(long time) {
        return format("yyyy年M月", time);
    }

    /** 星期几 */
    public static String weekDayName(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 maps Sunday to
        // index 0, 星期日.
        return WEEK_DAY_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static Date add(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add clamps to the end of the month, so adding one month to the 31st of a 31-day
        // month can land on the 28th, 29th or 30th.
        c.add(field, amount);
        return c.getTime();
    }

    public static Date previousDay(Date date) {
        return add(date, Calendar.DAY_OF_MONTH, -1);
    }

    public static Date nextDay(Date date) {
        return add(date, Calendar.DAY_OF_MONTH, 1);
    }

    public static Date previousMonth(Date date) {
        return add(date, Calendar.MONTH, -1);
    }

    public static Date nextMonth(Date date) {
        return add(date, Calendar.MONTH, 1);
    }

    public static Date subtractOneMonthToDate(Date date) {
        return previousMonth(date);
    }

    public static Date addOneMonthToDate(Date date) {
        return nextMonth(date);
    }

    /** 当天0点 */
    public static Date startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** month为1-12, 返回该月1日0点 */
    public static Date getDateToYearMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the milliseconds and other fields that set() leaves alone, so the result
        // is exactly midnight.
        c.clear();
        // Calendar months start at 0, so passing month 3 stores 2, which is the third month.
        c.set(year, month - 1, 1, 0, 0, 0);
        return c.getTime();
    }

    /** {周一0点, 周日最后一毫秒} */
    public static Long[] getWeekStartEnd(long time) {
        return getWeekRange(time);
    }

    /** 年龄, 如 3岁2个月 */
    public static String getChildAge(long birthday) {
        return formatAge(birthday);
    }

    /** 只到最大单位, 如 3岁, 5个月, 12天 */
    public static String getChildAgeSimple(long birthday) {
        String age = formatAge(birthday);
        // Cuts the text after 岁 when there is one, so 3岁2个月 becomes 3岁. Text with no 岁, such as
        // 5个月 or 12天, comes back whole.
        int year = age.indexOf('岁');
        return year > 0 ? age.substring(0, year + 1) : age;
    }
}
