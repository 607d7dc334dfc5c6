/*
 * Holds one attention entry: a user id, picture, name and description. It is parcelled as one
 * Java-serialized object, and createFromParcel casts the value read back to this class.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SystemAttention implements Parcelable, Serializable {
    public long   attentionUserId;
    public String attentionUserPicture;
    public String attentionUserName;
    public String attentionDescription;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SystemAttention> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new SystemAttention[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            // Reads the next serializable value in the parcel, so it must start at the same
            // position that writeToParcel wrote to.
            return (SystemAttention) source.readSerializable();
        }
    };
}
