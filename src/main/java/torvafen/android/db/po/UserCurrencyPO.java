/*
 * Model holding one tip string, made parcelable by writing the whole object as a Serializable and
 * reading it back with a cast.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 小红花Model
 *
 */
public class UserCurrencyPO implements Parcelable ,Serializable {

    private static final long serialVersionUID = -603404187751011972L;

    public String tip;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read and write both use the single serialized form; any extra parcel write here would
        // leave the Creator reading the wrong data.
        dest.writeSerializable(this);
    }


    public static final Parcelable.Creator<UserCurrencyPO> CREATOR = new Parcelable.Creator<UserCurrencyPO>() {
        public UserCurrencyPO createFromParcel(Parcel source) {
            return (UserCurrencyPO) source.readSerializable();
        }

        public UserCurrencyPO[] newArray(int size) {
            return new UserCurrencyPO[size];
        }
    };
}
