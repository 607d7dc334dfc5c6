/*
 * Extends Resource with a class name and lists of teacher, parent and child profiles; writing it
 * to a Parcel serializes each list and the profiles in them, so UserProfile and ChildProfile must
 * be Serializable at runtime for the write to succeed.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassGroup extends Resource implements Parcelable, Serializable {
    public String className;
    public List<UserProfile> teachers;
    public List<UserProfile> parents;
    public List<ChildProfile> children;
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<ClassGroup> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return (ClassGroup) in.readSerializable();
        }
        public Object[] newArray(int size) {
            return new ClassGroup[size];
        }
    };
}
