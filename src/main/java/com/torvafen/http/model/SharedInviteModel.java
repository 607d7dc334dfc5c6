/*
 * Holds the data of an invitation share: invite URL, school name, school picture and description.
 * It parcels itself as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SharedInviteModel implements Parcelable, Serializable {
    public String inviteUrl;
    public String schoolName;
    public String schoolPicture;
    public String desp;

    public static final Creator<SharedInviteModel> CREATOR = new Creator<SharedInviteModel>() {
        @Override
        public SharedInviteModel createFromParcel(Parcel source) {
            // Reads the object that writeToParcel wrote. Any other class at that parcel position
            // makes the cast throw ClassCastException.
            return (SharedInviteModel) source.readSerializable();
        }

        @Override
        public SharedInviteModel[] newArray(int size) {
            return new SharedInviteModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
