/*
 * Formats the time between two instants in four steps. The pattern is parsed into FormatToken
 * runs, each either literal text or one of seven sentinel unit objects with a repeat count. The
 * start and end calendar fields are subtracted and then borrowed so that no field is negative.
 * Each unit missing from the pattern is folded into the next smaller unit that the pattern does
 * contain. renderTokens then writes every run, with numbers zero-padded to their letter count.
 * containsToken decides which units survive, and padLeft and repeatChar supply the padding.
 * endsWith stands apart from this path.
 */
package torvafen.android.libary.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Formats the time between two instants with the pattern letters y, M, d, H, m, s and S.
 * Text in single quotes is copied literally.
 */
public final class DurationFormatter {
    /**
     * These are plain objects compared by identity, so they can never equal a StringBuffer literal
     * token's value.
     */
    static final Object yearToken;
    static final Object monthToken;
    static final Object dayToken;
    static final Object hourToken;
    static final Object minuteToken;
    static final Object secondToken;
    static final Object millisToken;

    static {
        yearToken = new Object();
        monthToken = new Object();
        dayToken = new Object();
        hourToken = new Object();
        minuteToken = new Object();
        secondToken = new Object();
        millisToken = new Object();
    }

    /**
     * Formats the period from startMillis to endMillis in the default time zone.
     */
    public static String formatDuration(long startMillis, long endMillis, String format) {
        TimeZone tz = TimeZone.getDefault();
        // A null format throws NullPointerException here.
        char[] pattern = format.toCharArray();
        // Create actual Format to use
        ArrayList<FormatToken> formatBuffer = new ArrayList<FormatToken>(pattern.length);
        // tmpBuffer is the literal buffer that is still open for appending, and null means the
        // next plain character must start a new literal token.
        StringBuffer tmpBuffer = null;
        boolean inLiteral = false;
        // A repeated letter increments the count of this latest letter token instead of adding a
        // new one, so "HH" becomes one hour token with count 2.
        FormatToken lastToken = null;

        for (char c : pattern) {
            // Inside quotes, every character except a quote is copied literally, including pattern
            // letters.
            if (inLiteral && c != '\'') {
                tmpBuffer.append(c);
                continue;
            }
            Object currentToken = null;
            switch (c) {
            // Start or end of a literal.
                case '\'':
                    // A quote closes an open literal or opens a new one. The new buffer is added
                    // to the token list at once, so "''" leaves an empty literal.
                    if (inLiteral) {
                        inLiteral = false;
                        tmpBuffer = null;
                    } else {
                        inLiteral = true;
                        tmpBuffer = new StringBuffer();
                        formatBuffer.add(new FormatToken(tmpBuffer));
                    }
                    continue;
                // Java matches case labels regardless of their order, so the letter cases below
                // still take precedence over default.
                default:
                    // This is a simple character, so just directly add to
                    // output.
                    if (tmpBuffer == null) {
                        tmpBuffer = new StringBuffer();
                        formatBuffer.add(new FormatToken(tmpBuffer));
                    }
                    tmpBuffer.append(c);
                    continue;

                // Letter cases break out of the switch, rather than continue, so that they reach
                // the merge step below.
                case 'y':
                    currentToken = yearToken;
                    break;
                case 'M':
                    currentToken = monthToken;
                    break;
                case 'd':
                    currentToken = dayToken;
                    break;
                case 'H':
                    currentToken = hourToken;
                    break;
                case 'm':
                    currentToken = minuteToken;
                    break;
                case 's':
                    currentToken = secondToken;
                    break;
                case 'S':
                    currentToken = millisToken;
                    break;
            }

            if (currentToken != null) {
                // Clearing the buffer makes any text after a letter start a new literal token,
                // which keeps the output order the same as the pattern order.
                tmpBuffer = null;
                if (lastToken != null && lastToken.value == currentToken) {
                    lastToken.count++;
                } else {
                    lastToken = new FormatToken(currentToken);
                    formatBuffer.add(lastToken);
                }
            }
        }
        FormatToken[] formatToken = formatBuffer.toArray(new FormatToken[formatBuffer.size()]);
        Calendar sc = Calendar.getInstance(tz);
        sc.setTime(new Date(startMillis));
        Calendar ec = Calendar.getInstance(tz);
        ec.setTime(new Date(endMillis));
        // The raw per-field differences can be negative. For a start of 10:59:50.900 and an end of
        // 11:00:10.100: ms = -800, s = -40, m = -59, h = 1. After the borrowing loops: ms = 200, s
        // = 19, m = 0, h = 0, which is 19.2 seconds.
        int ms = ec.get(Calendar.MILLISECOND) - sc.get(Calendar.MILLISECOND);
        int s = ec.get(Calendar.SECOND) - sc.get(Calendar.SECOND);
        int m = ec.get(Calendar.MINUTE) - sc.get(Calendar.MINUTE);
        int h = ec.get(Calendar.HOUR_OF_DAY) - sc.get(Calendar.HOUR_OF_DAY);
        int D = ec.get(Calendar.DAY_OF_MONTH) - sc.get(Calendar.DAY_OF_MONTH);
        int M = ec.get(Calendar.MONTH) - sc.get(Calendar.MONTH);
        int Y = ec.get(Calendar.YEAR) - sc.get(Calendar.YEAR);
        // borrow from the larger units so that no field is negative
        while (ms < 0) {
            ms += 1000;
            --s;
        }
        while (s < 0) {
            s += 60;
            --m;
        }
        while (m < 0) {
            m += 60;
            --h;
        }
        while (h < 0) {
            h += 24;
            --D;
        }
        // When the pattern has months, each day deficit borrows the length of the start month, and
        // sc is advanced so that repeated borrows use successive month lengths. For example, Jan
        // 31 to Mar 1 in a non-leap year gives D = -30 and M = 2. Borrowing January's 31 days
        // gives D = 1 and M = 1.
        if (FormatToken.containsToken(formatToken, monthToken)) {
            while (D < 0) {
                D += sc.getActualMaximum(Calendar.DAY_OF_MONTH);
                --M;
                sc.add(Calendar.MONTH, 1);
            }
            while (M < 0) {
                M += 12;
                --Y;
            }
            // Without a year token, whole years become months: Y = 1 and M = 2 give M = 14. The
            // loop body runs once.
            if (!FormatToken.containsToken(formatToken, yearToken) && Y != 0) {
                while (Y != 0) {
                    M += Y * 12;
                    Y = 0;
                }
            }
        } else {
            // Without months or years, sc is stepped one year at a time toward the end year, which
            // is one less when the month difference is negative. Each step adds the days left in
            // sc's year and then the new day-of-year. Y is then zeroed because those years are now
            // counted in D.
            if (!FormatToken.containsToken(formatToken, yearToken)) {
                int endYear = ec.get(Calendar.YEAR);
                if (M < 0) {
                    --endYear;
                }
                while (sc.get(Calendar.YEAR) != endYear) {
                    int maxDays = sc.getActualMaximum(Calendar.DAY_OF_YEAR) - sc.get(Calendar.DAY_OF_YEAR);
                    // leap year
                    if (sc instanceof GregorianCalendar && sc.get(Calendar.MONTH) == Calendar.FEBRUARY && sc.get(Calendar.DAY_OF_MONTH) == 29) {
                        ++maxDays;
                    }
                    D += maxDays;
                    sc.add(Calendar.YEAR, 1);
                    D += sc.get(Calendar.DAY_OF_YEAR);
                }
                Y = 0;
            }
            // Next, sc is stepped month by month up to the end month, adding each month's length
            // to D. M is then cleared because those months are now days.
            while (sc.get(Calendar.MONTH) != ec.get(Calendar.MONTH)) {
                // add one month
                D += sc.getActualMaximum(Calendar.DAY_OF_MONTH);
                sc.add(Calendar.MONTH, 1);
            }
            M = 0;
            while (D < 0) {
                // add one month
                D += sc.getActualMaximum(Calendar.DAY_OF_MONTH);
                --M;
                sc.add(Calendar.MONTH, 1);
            }
        }
        // Each unit missing from the pattern cascades into the next smaller one, in order. For
        // "mm:ss" over 1 h 5 min 3 s, h = 1 folds into m = 65, so the output is "65:03".
        if (!FormatToken.containsToken(formatToken, dayToken)) {
            h += D * 24;
            D = 0;
        }
        if (!FormatToken.containsToken(formatToken, hourToken)) {
            m += h * 60;
            h = 0;
        }
        if (!FormatToken.containsToken(formatToken, minuteToken)) {
            s += m * 60;
            m = 0;
        }
        // With no seconds token, all remaining seconds end up as milliseconds.
        if (!FormatToken.containsToken(formatToken, secondToken)) {
            ms += s * 1000;
            s = 0;
        }
        // Format the output
        return renderTokens(formatToken, Y, M, D, h, m, s, ms);
    }

    /**
     * Appends literals as they are and each unit zero-padded to at least its letter count; longer
     * numbers are never cut off. ignoreMS is set by a seconds token and cleared by any other unit
     * token, but literals do not clear it, so in "ss.S" the S is treated as a fraction of the
     * second.
     */
    private static String renderTokens(FormatToken[] tokens, int Y, int M, int D, int h, int m, int s, int ms) {
        boolean ignoreMS = false;
        StringBuffer sb = new StringBuffer();
        for (FormatToken token : tokens) {
            Object tk = token.value;
            int count = token.count;
            if (tk instanceof StringBuffer) {
                // literal
                sb.append(tk.toString());
                continue;
            }
            if (tk == yearToken) {
                sb.append(padLeft(Integer.toString(Y), count, '0'));
                ignoreMS = false;
                continue;
            }
            if (tk == monthToken) {
                sb.append(padLeft(Integer.toString(M), count, '0'));
                ignoreMS = false;
                continue;
            }
            if (tk == dayToken) {
                sb.append(padLeft(Integer.toString(D), count, '0'));
                ignoreMS = false;
                continue;
            }
            if (tk == hourToken) {
                sb.append(padLeft(Integer.toString(h), count, '0'));
                ignoreMS = false;
                continue;
            }
            if (tk == minuteToken) {
                sb.append(padLeft(Integer.toString(m), count, '0'));
                ignoreMS = false;
                continue;
            }
            if (tk == secondToken) {
                ignoreMS = true;
                sb.append(padLeft(Integer.toString(s), count, '0'));
                continue;
            }
            if (tk == millisToken) {
                // After seconds, the value is padded as ms + 1000 and its first digit is dropped,
                // which gives at least three digits. For example, ms = 5 becomes "1005" and then
                // "005", and ms = 200 with count 1 becomes "200".
                if (ignoreMS) {
                    ms += 1000;// add 1000
                    sb.append(padLeft(Integer.toString(ms), count, '0').substring(1));
                } else {
                    sb.append(padLeft(Integer.toString(ms), count, '0'));
                }
                ignoreMS = false;
                continue;
            }
        }
        return sb.toString();
    }

    /**
     * Returns null for a null origin and the origin unchanged when it is already max characters or
     * longer. Fills of up to 8192 characters come from repeatChar, and longer fills are built in a
     * char array. For example, padLeft("7", 2, '0') returns "07".
     */
    private static String padLeft(String origin, final int max, final char filler) {
        String result = origin;
        while (origin != null) {
            final int filllen = max - origin.length();
            if (filllen <= 0) {
                return result;
            }
            if (filllen <= 8192) {
                result = repeatChar(filllen, filler).concat(origin);
                return result;
            }
            String filers = String.valueOf(filler);
            if (origin == null) {
                return null;
            }
            if (filers == null || filers.length() == 0) {
                filers = " ";
            }
            final int strLen = filers.length();
            final int pad = max - origin.length();
            if (pad <= 0) {
                return result;
            }
            // no need to repeat
            if (strLen == 1 && pad <= 8192) {
                return padLeft(origin, max, filers.charAt(0));
            }

            if (pad == strLen) {
                result = filers.concat(origin);
            } else if (pad < strLen) {
                result = filers.substring(0, pad).concat(origin);
            } else {
                final char[] padding = new char[pad];
                final char[] padChars = filers.toCharArray();
                for (int i = 0; i < pad; i++) {
                    padding[i] = padChars[i % strLen];
                }
                result = new String(padding).concat(origin);
            }
            return result;
        }
        return null;
    }

    private static String repeatChar(int repeat, char filer) throws IndexOutOfBoundsException {
        // padLeft only calls this with a positive count, so the exception guards other callers.
        if (repeat < 0) {
            throw new IndexOutOfBoundsException("Cannot pad a negative amount: " + repeat);
        }
        final char[] buf = new char[repeat];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = filer;
        }
        return new String(buf);
    }

    /**
     * The match is case-sensitive, because regionMatches is called with ignoreCase false. Two
     * nulls match, and a single null does not. For example, endsWith("abc", "bc") is true.
     */
    public static boolean endsWith(String s, String suffix) {
        boolean matches = false;
        if (s != null && suffix != null) {
            if (suffix.length() <= s.length()) {
                matches = s.regionMatches(false, s.length() - suffix.length(), suffix, 0, suffix.length());
            }
        } else if (s == null && suffix == null) {
            matches = true;
        }
        return matches;
    }

    /**
     * value holds either a StringBuffer of literal text, which is still appended to while parsing,
     * or one of the unit sentinels. count is the number of repeated letters, and it stays 1 for
     * literals.
     */
    static final class FormatToken {

        Object value;

        int count;

        /**
         * The search uses identity, which works because every unit token's value is one of the
         * shared sentinels.
         */
        static boolean containsToken(FormatToken[] formatToken, Object token) {
            boolean contains = false;
            for (FormatToken ft : formatToken) {
                if (ft.value == token) {
                    contains = true;
                    break;
                }
            }
            return contains;
        }

        FormatToken(Object value) {
            this.value = value;
            this.count = 1;
        }

        @Override
        public final boolean equals(Object obj) {
            // Literal tokens are equal when their text matches, and unit tokens are equal when
            // they share the same sentinel and count.
            if (obj instanceof FormatToken) {
                FormatToken that = (FormatToken) obj;
                return (this.value.getClass() == that.value.getClass()) && (count == that.count)
                        && ((this.value instanceof StringBuffer) ? this.value.toString().equals(that.value.toString())
                        : ((this.value instanceof Number) ? this.value.equals(that.value) : (this.value == that.value)));
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return value.hashCode();
        }
    }
}
