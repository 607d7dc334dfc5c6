/*
 * Holds one child's weekly-summary state and moves it between Android components through a Parcel.
 * The Parcel constructor and writeToParcel must keep the same field order (long, string, string,
 * int), because a Parcel stores values without names.
 */
package torvafen.android.db.po.classmoment;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildWeekSummaryBean implements Parcelable, Serializable {

    public long childId;                  // "childId": 1
    public String childName;              // "childName": "学生1"
    public String childPicture;           // "childPicture": "http://baidu.com"
    /**
     * Takes one of the three constants declared below: EMPTY, TEACHER_SUBMITED or PARENT_REPLIED.
     */
    public int status;                    // "status": 1   0:未提交  1:老师已提交  2:家长已回复

    public static final int EMPTY = 0;
    public static final int TEACHER_SUBMITED = 1;
    public static final int PARENT_REPLIED = 2;

    public ChildWeekSummaryBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If one order changes
     * without the other, every later field is read from the wrong bytes.
     */
    protected ChildWeekSummaryBean(Parcel in) {
        childId = in.readLong();
        childName = in.readString();
        childPicture = in.readString();
        status = in.readInt();
    }

    public static final Creator<ChildWeekSummaryBean> CREATOR = new Creator<ChildWeekSummaryBean>() {
        @Override
        public ChildWeekSummaryBean createFromParcel(Parcel in) {
            return new ChildWeekSummaryBean(in);
        }

        @Override
        public ChildWeekSummaryBean[] newArray(int size) {
            return new ChildWeekSummaryBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(childId);
        dest.writeString(childName);
        dest.writeString(childPicture);
        dest.writeInt(status);
    }
}
