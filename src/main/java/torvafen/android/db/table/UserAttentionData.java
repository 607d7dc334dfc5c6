/*
 * ORMLite table row holding a user's attention counts: followed moments, followings, fans, newly
 * added fans, a level count, and an update time. It is keyed by a long id, with STATIC_ID
 * available as a fixed key. It can be passed as a Parcelable, which serializes the whole object.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 我的关注数
 */
@DatabaseTable
public class UserAttentionData extends BaseTable implements Parcelable, Serializable {
    private static final long serialVersionUID = 843266399101489425L;
    /**
     * Integer.MAX_VALUE widened to long, which is 2147483647. Saving every instance under this id
     * keeps at most one row, since id is the primary key.
     */
    public static final long STATIC_ID = Integer.MAX_VALUE;

    /**
     * Caller-supplied primary key; a fresh object has id 0 until one is set.
     */
    @DatabaseField(id = true)
    private long id;
    /**关注动态数*/
    @DatabaseField
    private int attentionMoment;
    /**我的关注数*/
    @DatabaseField
    private int myAttentionCount;
    /**我的粉丝数*/
    @DatabaseField
    private int myFansCount;

    @DatabaseField
    private int levelCount;

    /**
     * A separate stored count; nothing here derives it from myFansCount or keeps it below that
     * count.
     */
    @DatabaseField
    private int myFansAddCount;

    /**
     * Set only through setUpdateTime; this class never stamps it on its own.
     */
    @DatabaseField
    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public int getAttentionMoment() {
        return attentionMoment;
    }
    public void setAttentionMoment(int attentionMoment) {
        this.attentionMoment = attentionMoment;
    }
    public int getMyAttentionCount() {
        return myAttentionCount;
    }
    public void setMyAttentionCount(int myAttentionCount) {
        this.myAttentionCount = myAttentionCount;
    }
    public int getMyFansCount() {
        return myFansCount;
    }
    public void setMyFansCount(int myFansCount) {
        this.myFansCount = myFansCount;
    }

    public int getMyFansAddCount() {
        return myFansAddCount;
    }

    public void setMyFansAddCount(int myFansAddCount) {
        this.myFansAddCount = myFansAddCount;
    }


    public static final Parcelable.Creator<UserAttentionData> CREATOR = new Parcelable.Creator<UserAttentionData>() {
        @Override
        public UserAttentionData createFromParcel(Parcel source) {
            // Reads back the object serialized by writeToParcel and casts it to this type.
            return (UserAttentionData) source.readSerializable();
        }

        @Override
        public UserAttentionData[] newArray(int size) {
            return new UserAttentionData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field through Java serialization, including the id.
        dest.writeSerializable(this);
    }
}
