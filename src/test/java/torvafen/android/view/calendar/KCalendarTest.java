/*
 * Checks KCalendar's month grid and its listeners without a screen. showMonth takes a one-based
 * month, and clickCell maps a grid row and column to a day of that month. Each click on a real day
 * reaches both onCalendarClick, with the cell and the date, and onDateClick, with the date alone
 * as yyyy-MM-dd. Month steps report the year and month to the date-changed listener.
 */
package torvafen.android.view.calendar;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KCalendarTest {

    /** The attendance screens match the clicked day against their checks in "yyyy-MM-dd". */
    @Test
    public void clickedCellGivesTheDayOfTheShownMonthToBothListenerForms() {
        KCalendar calendar = new KCalendar(RuntimeEnvironment.getApplication());
        final List<String> clicks = new ArrayList<String>();
        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                clicks.add(row + "," + col + "=" + dateFormat);
            }

            @Override
            public void onDateClick(String date) {
                clicks.add(date);
            }
        });
        calendar.showMonth(2024, 2);
        // 1 Feb 2024 is a Thursday: first week row, column 4 (Sunday first).
        calendar.clickCell(0, 4);
        // 2024 is a leap year, so February has 29 days. The 29th falls 28 days after Thursday the
        // 1st: four rows down, in the same column 4.
        calendar.clickCell(4, 4);
        // Cells before the 1st and after the 29th belong to no day and are ignored.
        calendar.clickCell(0, 3);
        calendar.clickCell(4, 5);
        // Each valid click adds two entries, the cell form first and then the date alone; the two
        // ignored cells add none.
        assertEquals("[0,4=2024-02-01, 2024-02-01, 4,4=2024-02-29, 2024-02-29]", clicks.toString());
    }

    @Test
    public void monthStepsCrossTheYearAndReportOneBasedMonths() {
        KCalendar calendar = new KCalendar(RuntimeEnvironment.getApplication());
        final List<String> months = new ArrayList<String>();
        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                months.add(year + "-" + month);
            }
        });
        // showMonth reports to the listener as well, which is why the list starts with 2024-1
        // before any step.
        calendar.showMonth(2024, 1);
        // From January, lastMonth rolls back to December of the year before, reported as 2023-12.
        calendar.lastMonth();
        calendar.nextMonth();
        calendar.nextMonth();
        assertEquals("[2024-1, 2023-12, 2024-1, 2024-2]", months.toString());
    }
}
