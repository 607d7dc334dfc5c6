/*
 * Holds a child's id, name and picture, both parents' names and an int type; Parcelable support
 * goes through Java serialization of the whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GraduatedClassChildResponse implements Parcelable, Serializable{
    public long childId;
    public String childName;
    public String childPicture;
    public String fatherName;
    public String motherName;
    public int type;


    public static final Creator<GraduatedClassChildResponse> CREATOR = new Creator(){
        // Returns a fresh deserialized copy cast back to this type.
        @Override public final Object createFromParcel(Parcel source){return (GraduatedClassChildResponse) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new GraduatedClassChildResponse[size];}
    };
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
