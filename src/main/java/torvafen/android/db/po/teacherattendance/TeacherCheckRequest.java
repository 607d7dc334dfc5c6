/*
 * Request body built on BasePO for a single teacher check: coordinates, place text, check type,
 * notes and check time.
 */
package torvafen.android.db.po.teacherattendance;

import torvafen.android.db.po.BasePO;

public class TeacherCheckRequest extends BasePO{
    public double longitude;
    public double latitude;
    public String location;
    public String checkType;
    public String notes;
    public long checkTime;
}
