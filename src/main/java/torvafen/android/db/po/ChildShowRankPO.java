/*
 * Ranking entry for a child (identity, pictures, birthday, seven-day and overall totals),
 * parcelled by writing the whole object as a Serializable.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildShowRankPO implements Parcelable, Serializable{
    private static final long serialVersionUID = 6739281934779964509L;

    public long childId;
    public String childPicture;
    public String childName;
    public long childBirthday;
    public String childRecrodPicture;
    public int sevenDayTotal;
    public int total;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields travel in this one serialized object rather than as separate parcel values.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<ChildShowRankPO> CREATOR = new Parcelable.Creator<ChildShowRankPO>() {
        public ChildShowRankPO createFromParcel(Parcel source) {
            // The cast matches the single object written by writeToParcel.
            return (ChildShowRankPO) source.readSerializable();
        }

        public ChildShowRankPO[] newArray(int size) {
            return new ChildShowRankPO[size];
        }
    };
}
