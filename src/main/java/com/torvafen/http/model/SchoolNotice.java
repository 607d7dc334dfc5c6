/*
 * Holds one notice with a title, content, creation time and image URL. It extends Resource and
 * parcels itself as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolNotice extends Resource implements Parcelable, Serializable {
    public String title;
    public String content;
    public long createTime;
    public String imgUrl;

    public static final Creator<SchoolNotice> CREATOR = new Creator<SchoolNotice>() {
        @Override
        public SchoolNotice createFromParcel(Parcel source) {
            return (SchoolNotice) source.readSerializable();
        }

        @Override
        public SchoolNotice[] newArray(int size) {
            return new SchoolNotice[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields inherited from Resource go into the parcel only if Resource itself is
        // Serializable.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
