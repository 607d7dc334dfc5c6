/*
 * One teacher's check record: who checked, where and when, the check type and notes, and the
 * school's own coordinates and address.
 */
package torvafen.android.db.po.teacherattendance;

public class TeacherCheck {
    public long userId;
    public String userName;
    public String userPicture;
    public double latitude;
    public double longitude;
    public String location;
    public String checkType;
    public String notes;
    public long checkTime;
    public long checkDate;
    
    public double schoolLatitude;
    public double schoolLongitude;
    public String schoolLocation;

    @Override
    public String toString() {
        // checkDate is left out, so two records that differ only in that field print the same.
        return "TeacherCheck [userId=" + userId + ", userName=" + userName
                + ", userPicture=" + userPicture + ", latitude=" + latitude
                + ", longitude=" + longitude + ", location=" + location
                + ", checkType=" + checkType + ", notes=" + notes
                + ", checkTime=" + checkTime + ", schoolLatitude="
                + schoolLatitude + ", schoolLongitude=" + schoolLongitude
                + ", schoolLocation=" + schoolLocation + "]";
    }  
    
    /**
     * Returns "" in place of a null location, so callers can show or concatenate it directly.
     */
    public String getNonEmptyLocation() {
        return (location == null ? "" : location);
    }

}
