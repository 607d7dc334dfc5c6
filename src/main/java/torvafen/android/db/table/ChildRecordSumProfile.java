/*
 * Stores one row of per-child totals (replies, flowers, visitors) as an ORMLite table keyed by the
 * child's id. The class travels between Android components as a Parcelable by writing itself into
 * the Parcel as a single Serializable.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 宝宝被记录信息
 */
@DatabaseTable
public class ChildRecordSumProfile extends BaseTable implements Parcelable, Serializable {
    private static final long serialVersionUID = -1060046132659113002L;

    // 初始ID
    public static final long STATIC_ID = Integer.MAX_VALUE;

    /**
     * Integer codes for the two user kinds: 1 for a parent, 2 for a teacher.
     */
    public static class UserType {
        // 家长
        public static final int PARENT = 1;
        // 老师
        public static final int TEACHER = 2;
    }

    /**
     * The primary key, so the table holds at most one row per child.
     */
    @DatabaseField(id = true)
    private long childId;

    @DatabaseField
    private int replyCount;//留言数

    @DatabaseField
    private int flowerCount;

    @DatabaseField
    private int visitorCount;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getVisitorCount() {
        return visitorCount;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as one Serializable. createFromParcel reads it back and casts
        // it, so the two sides must stay matched.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<ChildRecordSumProfile> CREATOR = new Parcelable.Creator<ChildRecordSumProfile>() {

        @Override
        public ChildRecordSumProfile createFromParcel(Parcel in) {
            return (ChildRecordSumProfile) in.readSerializable();
        }

        @Override
        public ChildRecordSumProfile[] newArray(int size) {
            return new ChildRecordSumProfile[size];
        }
    };
}
