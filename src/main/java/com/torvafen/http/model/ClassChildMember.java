/*
 * Adds father and mother SimpleUserModel references to SimpleChildModel and is parcelled as one
 * serialized object, so any non-null parent object must itself be Serializable or writeToParcel
 * fails at runtime.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassChildMember extends SimpleChildModel implements Parcelable, Serializable {

    // 孩子的父亲
    public SimpleUserModel father;
    // 孩子的母亲
    public SimpleUserModel mother;

    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassChildMember> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassChildMember) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassChildMember[size];
        }
    };
}
