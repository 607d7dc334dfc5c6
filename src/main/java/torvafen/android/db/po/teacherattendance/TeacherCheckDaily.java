/*
 * One school's daily attendance: the school's id, address and coordinates, its list of teacher
 * checks, and an hour and a minute.
 */
package torvafen.android.db.po.teacherattendance;

import java.util.List;

public class TeacherCheckDaily {
    public long schoolId;
    public String schoolAddress;
    public double schoolLatitude;
    public double schoolLongitude;
    public List<TeacherCheck> teacherChecks;
    public int hour;
    public int minute;
    /**
     * The printed form leaves out hour and minute.
     */
    @Override
    public String toString() {
        return "TeacherCheckDaily [schoolId=" + schoolId + ", schoolAddress="
                + schoolAddress + ", schoolLatitude=" + schoolLatitude
                + ", schoolLongitude=" + schoolLongitude + ", teacherChecks="
                + teacherChecks + "]";
    }
}
