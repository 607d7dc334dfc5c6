/*
 * Wraps a ClassCourseScheduleDTO together with raw attachment bytes, so both move through a parcel
 * as one serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassCourseScheduleFormRequest implements Parcelable, Serializable {
    public ClassCourseScheduleDTO classCourseRequest;

    /**
     * The array is copied into the parcel in full, so its length adds directly to the parcel size.
     * That size must stay within Binder's transaction buffer when the object is passed in an
     * Intent or Bundle.
     */
    public byte[] attachBytes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(this);
    }

    public static final Parcelable.Creator<ClassCourseScheduleFormRequest> CREATOR = new Creator<ClassCourseScheduleFormRequest>() {
        @Override
        public ClassCourseScheduleFormRequest createFromParcel(Parcel source) {
            return (ClassCourseScheduleFormRequest) source.readSerializable();
        }

        @Override
        public ClassCourseScheduleFormRequest[] newArray(int size) {
            return new ClassCourseScheduleFormRequest[size];
        }
    };
}
