/*
 * Carries the id, deleted flag and creation and update times shared by server records. It passes
 * between Android components by serializing the whole object into a Parcel.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Fields that every server record has.
 */
public class BasePO implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    public boolean deleted;
    public long createTime;
    public long updateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses inherit this method, so a subclass instance is written with all of its own
        // fields as well.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<BasePO> CREATOR = new Parcelable.Creator<BasePO>() {
        @Override
        public BasePO createFromParcel(Parcel source) {
            // The object read back keeps its real class, so a subclass written here can be cast
            // down again.
            return (BasePO) source.readSerializable();
        }

        @Override
        public BasePO[] newArray(int size) {
            return new BasePO[size];
        }
    };
}
