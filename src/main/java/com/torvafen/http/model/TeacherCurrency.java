/*
 * Holds one teacher currency entry: teacher id, name and picture, an integer amount, a key name
 * and a creation time. It is parcelled as a single Java-serialized object and restored by casting
 * what readSerializable returns.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherCurrency implements Parcelable, Serializable {

    public long teacherId;

    public int currency;

    public String keyName;

    public String teacherName;

    public String teacherPicture;

    public long createTime;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object as one value instead of field by field.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherCurrency> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherCurrency[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (TeacherCurrency) source.readSerializable();
        }
    };

}
