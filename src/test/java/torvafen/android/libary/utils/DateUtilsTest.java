/*
 * Checks DateUtils and DateUtil against instants that `at` builds in the default time zone. The
 * cases cover duration text, Monday-to-Sunday week ranges, month bounds and parsing, relative list
 * times, ages and star-sign boundaries.
 */
package torvafen.android.libary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/** The date formats and week/month ranges that lists, attendance and the course screens rest on. */
public class DateUtilsTest {

    /**
     * clear() resets every field, milliseconds included, so the instants compare exactly. The
     * month argument is 1-based, so it is shifted to Calendar's 0-based month.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void durationIsMinutesAndSecondsAndZeroForNothing() {
        assertEquals("00:00", DateUtils.formatDuration(0));
        // A negative duration prints the same as zero.
        assertEquals("00:00", DateUtils.formatDuration(-5));
        assertEquals("01:05", DateUtils.formatDuration(65000));
        // From one hour up, an unpadded hour field is added: 3725000 ms is 1 h 2 min 5 s.
        assertEquals("1:02:05", DateUtils.formatDuration(3725000));
    }

    @Test
    public void weekRunsFromMondayToSundayEvenOnSunday() {
        long wednesday = at(2024, 3, 13, 12, 0);
        long sunday = at(2024, 3, 17, 22, 0);
        Long[] week = DateUtils.getWeekRange(wednesday);
        assertEquals(at(2024, 3, 11, 0, 0), (long) week[0]);
        // The range end is one millisecond before midnight of the next Monday, the 18th.
        assertEquals(at(2024, 3, 18, 0, 0) - 1, (long) week[1]);
        Long[] sundayWeek = DateUtils.getWeekRange(sunday);
        // Sunday the 17th is the last day of the week that starts on the 11th, not the first day
        // of the next week.
        assertEquals(week[0], sundayWeek[0]);
        assertEquals("03月11日", DateUtil.monthDateFormatter.format(DateUtil.getWeekStartEnd(sunday)[0]));
    }

    @Test
    public void monthBoundsAndMonthPickerText() throws Exception {
        long mid = at(2024, 2, 15, 9, 30);
        assertEquals(at(2024, 2, 1, 0, 0), DateUtils.getMonthStart(mid));
        // 2024 is a leap year, so February ends one millisecond before March 1.
        assertEquals(at(2024, 3, 1, 0, 0) - 1, DateUtils.getMonthEnd(mid));
        // Text in the month-picker form parses to midnight on the first day of that month.
        assertEquals(at(2024, 3, 1, 0, 0), DateUtils.parseDate("2024年3月").getTime());
        assertEquals(3, DateUtils.getMonth(DateUtils.addMonths(mid, 1)));
        assertEquals("2024-02-15", DateUtils.formatDate(mid));
        assertEquals("2024-02-15", DateUtil.getFormatYearDay(mid));
    }

    @Test
    public void listTimesAreClockTodayAndYesterday() {
        Calendar c = Calendar.getInstance();
        // Seconds are left at the current time; the label shows only hours and minutes.
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 5);
        assertEquals("08:05", DateUtils.formatTime(c.getTimeInMillis()));
        // The same clock time one day earlier gets the yesterday prefix.
        c.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("昨天 08:05", DateUtils.formatTime(c.getTimeInMillis()));
    }

    @Test
    public void ageAndStarSign() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -2);
        c.add(Calendar.MONTH, -3);
        // An age of two years and three months shows years and months, while the simple form keeps
        // only the years.
        assertEquals("2岁3个月", DateUtils.formatAge(c.getTimeInMillis()));
        assertEquals("2岁", DateUtil.getChildAgeSimple(c.getTimeInMillis()));
        c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -10);
        // An age under a month is shown in days.
        assertEquals("10天", DateUtils.formatAge(c.getTimeInMillis()));
        // Boundary days: January 19 is Capricorn and January 20 is Aquarius. December 21 is
        // Sagittarius and December 22 is Capricorn.
        assertEquals("摩羯座", DateUtils.getZodiac(at(2020, 1, 19, 0, 0)));
        assertEquals("水瓶座", DateUtils.getZodiac(at(2020, 1, 20, 0, 0)));
        assertEquals("射手座", DateUtils.getZodiac(at(2020, 12, 21, 0, 0)));
        assertEquals("摩羯座", DateUtils.getZodiac(at(2020, 12, 22, 0, 0)));
    }
}
