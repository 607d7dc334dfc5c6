/*
 * Adds a needAttendanceed flag to SimpleAttendanceUser and parcels itself by serializing the
 * object. Inherited fields go into the parcel only if SimpleAttendanceUser is itself Serializable.
 * Otherwise its no-arg constructor rebuilds them on reading.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NoAttendanceTeacherDTO extends SimpleAttendanceUser implements Parcelable, Serializable {

    /**
     * 未考勤是否需要
     */
    public boolean needAttendanceed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<NoAttendanceTeacherDTO> CREATOR = new Creator() {
        @Override
        public NoAttendanceTeacherDTO createFromParcel(Parcel source) {
            return (NoAttendanceTeacherDTO) source.readSerializable();
        }

        @Override
        public NoAttendanceTeacherDTO[] newArray(int size) {
            return new NoAttendanceTeacherDTO[size];
        }
    };
}
