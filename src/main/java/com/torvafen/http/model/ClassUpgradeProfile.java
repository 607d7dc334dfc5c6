/*
 * Upgrade record that keeps the current class name, status and type beside their new values, plus
 * contact details; it is the element type of ClassUpgradeRequest.classes and parcels itself by
 * serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassUpgradeProfile extends Resource implements Parcelable, Serializable {
    public String className;
    public String newClassName;
    public String cellphone;
    public String contact;
    public long schoolId;
    public String remark;
    public int status;

    public int type;
    public int newStatus;
    public int newType;

    public static final Creator<ClassUpgradeProfile> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (ClassUpgradeProfile) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new ClassUpgradeProfile[size];}
    };
    @Override public int describeContents(){return 0;}
    /**
     * The list in ClassUpgradeRequest is serialized together with its elements, so this class has
     * to stay Serializable.
     */
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
