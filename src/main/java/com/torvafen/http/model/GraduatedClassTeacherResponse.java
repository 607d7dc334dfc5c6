/*
 * Teacher id, name and picture in one Parcelable that writes and reads itself as a single
 * Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GraduatedClassTeacherResponse implements Parcelable, Serializable{
    public long teacherId;
    public String teacherName;
    public String teacherPicture;

    public static final Creator<GraduatedClassTeacherResponse> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (GraduatedClassTeacherResponse) source.readSerializable();}
        // Allocates a typed array so Parcel array reads produce GraduatedClassTeacherResponse[]
        // rather than Object[].
        @Override public final Object[] newArray(int size){return new GraduatedClassTeacherResponse[size];}
    };
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
