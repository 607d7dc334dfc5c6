/*
 * Pairs a classId with a content string and parcels both by Java serialization of the object;
 * describeContents returns 0 because no file descriptors are carried.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassCourseContentRequest  implements Parcelable, Serializable {

    public long classId;
    public String content;

    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassCourseContentRequest> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassCourseContentRequest) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassCourseContentRequest[size];
        }
    };
}
