/*
 * Graduated class record with year, class id and name, four counts, and a graduate time stored
 * both as a long and as a preformatted string; it parcels itself by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GraduatedClassResponse implements Parcelable, Serializable {
    public int graduateYear;
    public long classId;
    public String className;
    public int noticeCount;
    public int albumCount;
    public int childCount;
    public int teacherCount;
    /**
     * Nothing in this class links graduateTimeStr to graduateTime; both are copied as they stand.
     */
    public long graduateTime;
    public String graduateTimeStr;

    public static final Creator<GraduatedClassResponse> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (GraduatedClassResponse) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new GraduatedClassResponse[size];}
    };
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
