/*
 * Holds three string lists (absenceTeachers, lateTeachers and leaveTeachers) and parcels them as
 * one serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolAttendanceByDayDTO implements Parcelable, Serializable {
    /**
     * The three lists are independent, and nothing here stops the same teacher string from
     * appearing in more than one.
     */
    public List<String> absenceTeachers;
    public List<String> lateTeachers;
    public List<String> leaveTeachers;

    public static final Parcelable.Creator<SchoolAttendanceByDayDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SchoolAttendanceByDayDTO[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (SchoolAttendanceByDayDTO) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
