/*
 * Carries one data sync result: user, class and child profiles, child-family links, class teachers
 * and class children, the ids of deleted classes, a reset flag and the sync time. The whole graph
 * is written to a Parcel as a single Java-serialized object, so every nested list element and the
 * id set must be serializable.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class SyncDataResult implements Parcelable, Serializable {

    public List<UserProfile> userProfiles;

    public boolean resetData;

    public long syncTime;

    public List<ClassProfile> classProfiles;

    public List<ChildProfile> childProfiles;

    public List<ChildFamily> childFamily;

    public List<ClassTeacher> classTeachers;

    public Set<Long> deletedClasses;

    public List<ClassChild> classChildren;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SyncDataResult> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new SyncDataResult[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (SyncDataResult) source.readSerializable();
        }
    };
}
