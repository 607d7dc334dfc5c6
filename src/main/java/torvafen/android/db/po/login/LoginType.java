/*
 * Login mode enum whose ordinal is both the value sent with the login request and the parcel
 * encoding. Reordering or inserting constants therefore changes the numbers that are sent and the
 * meaning of any parcel already written.
 */
package torvafen.android.db.po.login;

import android.os.Parcel;
import android.os.Parcelable;

public enum  LoginType implements Parcelable {
    USER_LOGIN,//普通登录
    TEACHER_INVITED,//老师邀请登录
    PARENT_INVITED;//家长邀请登录

    /**
     * The login type as the login request sends it.
     */
    public int getValue() {
        // Example: TEACHER_INVITED is the second constant, so this returns 1.
        return ordinal();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<LoginType> CREATOR = new Parcelable.Creator<LoginType>() {
        @Override
        public LoginType createFromParcel(Parcel source) {
            // Indexes values() directly, so an int outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            return values()[source.readInt()];
        }

        @Override
        public LoginType[] newArray(int size) {
            return new LoginType[size];
        }
    };
}
