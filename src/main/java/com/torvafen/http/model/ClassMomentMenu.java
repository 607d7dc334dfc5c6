/*
 * Describes one menu entry of class moments: the class id, a momentType string, content text,
 * update time and a count, all serialized together when the object is parcelled;
 * ClassMomentMenuProfile keeps a list of these.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassMomentMenu implements Parcelable, Serializable {

    public long classId;
    public String momentType;
    public String content;
    public long updateTime;
    public int count;

    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassMomentMenu> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassMomentMenu) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassMomentMenu[size];
        }
    };
}
