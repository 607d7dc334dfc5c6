/*
 * Holds a class name and a class type, with the type kept as a string. It parcels itself as one
 * Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SingleClass implements Parcelable, Serializable {
    /*
    * 班级名称
    * */
    public String className;
    /*
    * 班级类型
    * */
    public String classType;

    public static final Creator<SingleClass> CREATOR = new Creator<SingleClass>() {
        @Override
        public SingleClass createFromParcel(Parcel source) {
            return (SingleClass) source.readSerializable();
        }

        @Override
        public SingleClass[] newArray(int size) {
            return new SingleClass[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored. Both strings are written unchanged, nulls included.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
