package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether the app must log in: not at all, with the stored session key, or with the login screen.
 */
public enum NeedLoginType implements Parcelable {
    NOT_NEED_LOGIN,
    SESSION_KEY_LOGIN,
    NEED_LOGIN;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<NeedLoginType> CREATOR = new Parcelable.Creator<NeedLoginType>() {
        @Override
        public NeedLoginType createFromParcel(Parcel source) {
            return values()[source.readInt()];
        }

        @Override
        public NeedLoginType[] newArray(int size) {
            return new NeedLoginType[size];
        }
    };
}
