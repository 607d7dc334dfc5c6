/*
 * Holds a shared record's description, picture, title and shared key, and crosses a Parcel as one
 * serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SharedRecordDTO implements Parcelable, Serializable {
    public String desp;
    public String picture;
    public String title;
    public String sharedKey;

    public static final Creator<SharedRecordDTO> CREATOR = new Creator<SharedRecordDTO>() {
        @Override
        public SharedRecordDTO createFromParcel(Parcel source) {
            return (SharedRecordDTO) source.readSerializable();
        }

        @Override
        public SharedRecordDTO[] newArray(int size) {
            return new SharedRecordDTO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored. All four strings are written unchanged, nulls included.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
