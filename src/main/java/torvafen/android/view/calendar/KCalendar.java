/*
 * Draws one month as a grid and turns taps into dates of that month. The shown year and month are
 * normalised through Calendar in showMonth. All cell arithmetic derives from the column of the 1st
 * and the month's length. Per-day styles are kept in a map keyed by the same "yyyy-MM-dd" text
 * that formatDay produces. onDraw and clickCell both use dayAt to tell which cells hold days.
 */
package torvafen.android.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a row of weekday names (Sunday first) over six week rows. Days can be given a
 * text colour and a background; those styles belong to the month shown and are dropped when the
 * month changes. Tapping a day of the month hands its row, column and "yyyy-MM-dd" date to the
 * click listener. month is 1-based throughout.
 */
public class KCalendar extends View {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six rows cover any month: the 1st can sit in column 6 at the latest, and 6 + 31 = 37 cells,
     * which is within 42.
     */
    private static final int WEEK_ROWS = 6;

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /**
     * A tap on a day of the shown month. Both forms are called; a screen implements the one it
     * uses.
     */
    public interface OnCalendarClickListener {
        /**
         * Both methods have empty defaults, so a listener overrides only the form it needs.
         */
        default void onCalendarClick(int row, int col, String dateFormat) {
        }

        default void onDateClick(String date) {
        }
    }

    /** Text colour and background drawable of one day. */
    public static class DayStyle {
        /**
         * For both fields, 0 means "not set". As a result, a fully transparent colour, which is 0,
         * cannot be chosen as a text colour.
         */
        public int textColor;
        public int backgroundRes;
    }

    public static class DayTextBgColor extends DayStyle {
        public void setTextColor(int color) {
            textColor = color;
        }

        public void setBackgroundResorce(int res) {
            backgroundRes = res;
        }
    }

    /**
     * The pattern matches formatDay's format, so a style stored through setDayStyle is found again
     * when onDraw looks up the same day.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * The map is cleared by showMonth. Styles for other months can still be stored, but they are
     * dropped at the next month change.
     */
    private final Map<String, DayStyle> dayStyles = new HashMap<String, DayStyle>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int year;
    private int month;
    private OnCalendarDateChangedListener dateChangedListener;
    private OnCalendarClickListener clickListener;
    private float downX;
    private float downY;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while this class counts months from 1.
        month = today.get(Calendar.MONTH) + 1;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.dateChangedListener = listener;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.clickListener = listener;
    }

    /** Shows the given month (1-based). */
    public void showMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, and reading the fields back normalises an
        // out-of-range month. For example, month 0 of year Y becomes December of Y-1, and month 13
        // becomes January of Y+1.
        c.clear();
        c.set(year, month - 1, 1);
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH) + 1;
        // The styles are dropped and the new month is stored before the listener runs, so the
        // listener sees the calendar in its new state.
        dayStyles.clear();
        invalidate();
        if (dateChangedListener != null) {
            dateChangedListener.onCalendarDateChanged(this.year, this.month);
        }
    }

    public void lastMonth() {
        // This relies on showMonth's normalisation: in January, month - 1 is 0, which becomes
        // December of the previous year.
        showMonth(year, month - 1);
    }

    public void nextMonth() {
        showMonth(year, month + 1);
    }

    public void setDayStyle(Date date, DayStyle style) {
        // Only the date part of the Date is kept, so any time of day maps to the same key.
        dayStyles.put(dateFormat.format(date), style);
        invalidate();
    }

    public void setCalendarDayBgColor(Date date, DayTextBgColor color) {
        setDayStyle(date, color);
    }

    /** Column (0 = Sunday) of the 1st of the shown month. */
    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so this yields 0 to 6.
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Day of the month in the cell, or 0 when the cell lies outside the month. */
    int dayAt(int row, int col) {
        // Take a month whose 1st is a Wednesday, so firstColumn is 3. Row 0, column 3 gives 0 + 3
        // - 3 + 1 = 1. Row 0, column 0 gives -2, which is reported as 0.
        int day = row * 7 + col - firstColumn() + 1;
        return day >= 1 && day <= daysInMonth() ? day : 0;
    }

    String formatDay(int day) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact height, the view is seven rows of square cells. The division happens
        // first, so a width of 705 gives cells of 100 and a height of 700.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width / 7 * (WEEK_ROWS + 1);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) (WEEK_ROWS + 1);
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // far enough to centre the glyphs on the given y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(0x66000000);
        for (int col = 0; col < 7; col++) {
            canvas.drawText(WEEK_DAYS[col], cellWidth * col + cellWidth / 2, cellHeight / 2 - textOffset, textPaint);
        }
        for (int row = 0; row < WEEK_ROWS; row++) {
            for (int col = 0; col < 7; col++) {
                int day = dayAt(row, col);
                if (day == 0) {
                    continue;
                }
                float cx = cellWidth * col + cellWidth / 2;
                float cy = cellHeight * (row + 1) + cellHeight / 2;
                DayStyle style = dayStyles.get(formatDay(day));
                // The colour is reset for each cell, because a styled cell before this one may
                // have changed the shared paint.
                textPaint.setColor(0xCC000000);
                if (style != null) {
                    if (style.backgroundRes != 0) {
                        Drawable background = getResources().getDrawable(style.backgroundRes);
                        // The background is a square 80% of the smaller cell side, centred on the
                        // day's text.
                        int half = (int) (Math.min(cellWidth, cellHeight) * 0.4f);
                        background.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
                        background.draw(canvas);
                    }
                    if (style.textColor != 0) {
                        textPaint.setColor(style.textColor);
                    }
                }
                canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float cellWidth = getWidth() / 7f;
                float cellHeight = getHeight() / (float) (WEEK_ROWS + 1);
                // One is subtracted because the first grid row holds the weekday names. The cell
                // is taken from the down position; the lift position is not used.
                int row = (int) (downY / cellHeight) - 1;
                int col = (int) (downX / cellWidth);
                // A tap on the header row gives -1 and is dropped here.
                if (row >= 0 && row < WEEK_ROWS && col >= 0 && col < 7) {
                    clickCell(row, col);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Hands a tapped cell to the click listener; cells outside the month are ignored. */
    void clickCell(int row, int col) {
        int day = dayAt(row, col);
        if (day == 0 || clickListener == null) {
            return;
        }
        String date = formatDay(day);
        // Both callbacks receive the same "yyyy-MM-dd" text, in this order.
        clickListener.onCalendarClick(row, col, date);
        clickListener.onDateClick(date);
    }
}
