/*
 * Flat class summary that pairs each class id, status, type and name with an "old" counterpart,
 * plus four counts; it does not extend Resource and parcels itself by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassSimpleResponse implements Parcelable, Serializable{
    public long classId;
    public long oldClassId;
    public int classStatus;
    public int oldClassStatus;
    public int classType;
    public int oldClassType;
    public String className;
    public String oldClassName;
    public int albumCount;
    public int childCount;
    public int noticeCount;
    public int teacherCount;

    public static final Creator<ClassSimpleResponse> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (ClassSimpleResponse) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new ClassSimpleResponse[size];}
    };
    @Override public int describeContents(){return 0;}
    /**
     * The receiving side gets a deserialized copy, so edits made to it never reach the sender's
     * instance.
     */
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
