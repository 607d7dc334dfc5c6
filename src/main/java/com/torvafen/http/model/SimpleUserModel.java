/*
 * Holds a user's id, name, picture, type, update time and phone, and parcels itself as one
 * Java-serialized object. SchoolClassModel and SchoolMemberResponse nest it in lists, and
 * SchoolTeacherModel extends it.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SimpleUserModel implements Parcelable, Serializable {
    public long userId;
    public String userName;
    public String userPicture;
    public int userType;
    public long updateTime;
    public String userPhone;

    public static final Parcelable.Creator<SimpleUserModel> CREATOR = new Parcelable.Creator<SimpleUserModel>() {
        @Override
        public SimpleUserModel createFromParcel(Parcel source) {
            return (SimpleUserModel) source.readSerializable();
        }

        @Override
        public SimpleUserModel[] newArray(int size) {
            return new SimpleUserModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialization uses the runtime class, so a subclass instance written here keeps its
        // extra fields.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
