/*
 * Carries an account binding request: a platform name, a unique key and an account. It moves
 * through a Parcel as one Java-serialized object, which CREATOR reads back and casts.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BoundRequest implements Parcelable, Serializable {

    public String platform;

    public String uniqueKey;

    public String account;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Any null field is preserved as null in the serialized form.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<BoundRequest> CREATOR = new Parcelable.Creator<BoundRequest>() {
        @Override
        public BoundRequest createFromParcel(Parcel source) {
            return (BoundRequest) source.readSerializable();
        }

        @Override
        public BoundRequest[] newArray(int size) {
            return new BoundRequest[size];
        }
    };
}
