/*
 * Class profile record that extends Resource and sends itself through a Parcel as one
 * Java-serialized object instead of field-by-field writes.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassProfile extends Resource implements Parcelable, Serializable {
    public String cellphone;
    public String className;
    public String contact;
    public String remark;
    public long schoolId;
    public int status;
    public int type;

    public static final Creator<ClassProfile> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (ClassProfile) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new ClassProfile[size];}
    };
    @Override public int describeContents(){return 0;}
    /**
     * The whole object is written at once, so any field type added here must itself be
     * Serializable or the write fails.
     */
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
