/*
 * Per-teacher attendance totals: counts of checks, absences and late arrivals, with the teacher's
 * id, name and picture.
 */
package torvafen.android.db.po.teacherattendance;

public class TeacherCheckSummary {
    public long userId;
    public String userName;
    public String userPicture;
    public int checkedCount;
    public int absentCount;
    public int lateCount;
}
