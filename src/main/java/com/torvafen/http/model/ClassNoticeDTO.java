/*
 * Notice record whose public fields are set and read directly; it crosses Android Parcels by
 * serializing itself whole.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassNoticeDTO extends Resource  implements Parcelable, Serializable {
    public long classId;
    public long senderId;
    public String content;
    public String cover;
    public int replyCount;
    public String title;

    public static final Creator<ClassNoticeDTO> CREATOR = new Creator(){
        // Deserializes a fresh copy and casts it, so the parcel must hold a ClassNoticeDTO at this
        // read position.
        @Override public final Object createFromParcel(Parcel source){return (ClassNoticeDTO) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new ClassNoticeDTO[size];}
    };
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
