/*
 * Result record with a boolean results flag, user id, user name, phone and picture, child name and
 * picture, and a sync time, layered on Resource; Parcelable is implemented by serializing the
 * whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FamilyMergeProfile extends Resource implements Parcelable, Serializable {
    public boolean results;
    public long userId;
    public String userName;
    public String userPhone;
    public String userPicture;
    public String childName;
    public String childPicture;

    public long syncTime;            //数据同步时间

    public static final Creator<FamilyMergeProfile> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (FamilyMergeProfile) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new FamilyMergeProfile[size];}
    };
    @Override public int describeContents(){return 0;}
    /**
     * Every field, syncTime included, goes into the single serialized object.
     */
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
