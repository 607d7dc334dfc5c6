/*
 * Orders graduated classes by graduateTime ascending, earliest first, returning -1, 0 or 1. For
 * example, times 5 and 9 give -1, and equal times give 0.
 */
package torvafen.android.activity.school.adapter;

import com.torvafen.http.model.GraduatedClassResponse;

import java.util.Comparator;

public final class GraduatedTimeComparator implements Comparator<GraduatedClassResponse> {
    @Override
    public int compare(GraduatedClassResponse classOne, GraduatedClassResponse classTwo) {
        int result = 0;
        if (classOne.graduateTime < classTwo.graduateTime) {
            result = -1;
        } else if (classOne.graduateTime != classTwo.graduateTime && classOne.graduateTime > classTwo.graduateTime) {
            result = 1;
        }
        return result;
    }
}
