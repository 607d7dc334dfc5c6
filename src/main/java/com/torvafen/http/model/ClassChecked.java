/*
 * Holds a class's id and name, the int counters childCheckIn and childNoCheckIn and the type flag,
 * and parcels itself as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassChecked implements Parcelable, Serializable {
    public long classId;
    public String className;
    public int childCheckIn;
    public int childNoCheckIn;
    public int type;//0:未布置签到  1：已经布置签到
    
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<ClassChecked> CREATOR = new Parcelable.Creator() {
        public Object createFromParcel(Parcel in) {
            // readSerializable rebuilds the exact class that was written, so this cast throws
            // ClassCastException if another Serializable type sits at this position.
            return (ClassChecked) in.readSerializable();
        }
        public Object[] newArray(int size) {
            return new ClassChecked[size];
        }
    };
}
