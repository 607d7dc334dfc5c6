/*
 * Holds a class id, user id, status and isMaster flag on top of Resource; Parcelable support
 * delegates entirely to Java serialization of the whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassTeacher extends Resource  implements Parcelable, Serializable {
    public boolean isMaster;
    public long classId;
    public long userId;

    public int status;

    public static final Creator<ClassTeacher> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (ClassTeacher) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new ClassTeacher[size];}
    };
    /**
     * Zero because the serialized form carries no file descriptors.
     */
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
