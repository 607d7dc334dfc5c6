/*
 * Wraps one id for passing between Android components, parcelling just the long field rather than
 * the serialized object.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShowIDModel implements Parcelable, Serializable {

    public long id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the id, so createFromParcel must read exactly one long, in the same order.
        dest.writeLong(id);
    }

    public static final Parcelable.Creator<ShowIDModel> CREATOR = new Parcelable.Creator<ShowIDModel>() {
        public ShowIDModel createFromParcel(Parcel source) {
            ShowIDModel mShowIDModel = new ShowIDModel();
            // Rebuilds a fresh instance from that single long.
            mShowIDModel.id = source.readLong();
            return mShowIDModel;
        }

        public ShowIDModel[] newArray(int size) {
            return new ShowIDModel[size];
        }
    };
}
