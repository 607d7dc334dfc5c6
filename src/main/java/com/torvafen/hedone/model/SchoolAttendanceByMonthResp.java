/*
 * Holds the same three teacher groups as SchoolAttendanceByDayDTO, but as TeacherAttendanceDTO
 * objects instead of strings. It is parceled by Java serialization of the whole graph.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolAttendanceByMonthResp implements Parcelable, Serializable {
    /**
     * Every TeacherAttendanceDTO in the three lists is written inside this object's stream. That
     * class must be Serializable at runtime, or writing the response fails.
     */
    public List<TeacherAttendanceDTO> absenceTeachers;
    public List<TeacherAttendanceDTO> lateTeachers;
    public List<TeacherAttendanceDTO> leaveTeachers;

    public static final Parcelable.Creator<SchoolAttendanceByMonthResp> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SchoolAttendanceByMonthResp[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (SchoolAttendanceByMonthResp) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
