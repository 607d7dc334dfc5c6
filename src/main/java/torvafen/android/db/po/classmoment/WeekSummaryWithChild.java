/*
 * Pairs a child profile with that child's class week summary, so both can be handled as one item.
 */
package torvafen.android.db.po.classmoment;

import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.ClassWeekSummary;

public class WeekSummaryWithChild {
    public ClassWeekSummary weekSummary;
    public ChildProfile childProfile;

    /**
     * Takes the child profile first and the summary second, which is the reverse of the field
     * order.
     */
    public WeekSummaryWithChild(ChildProfile childProfile, ClassWeekSummary ClassWeekSummary) {
        this.childProfile = childProfile;
        this.weekSummary = ClassWeekSummary;
    }
}
