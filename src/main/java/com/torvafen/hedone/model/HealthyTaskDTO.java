/*
 * Describes a task with a name, description text, counters and a completed flag, moved between
 * components by serializing the whole object into a parcel.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HealthyTaskDTO implements Parcelable, Serializable {

    public String name;
    public String desp;
    public int task;
    public int haveDone;
    public int completeDone;
    /**
     * Stored separately from haveDone and completeDone, so nothing here keeps it consistent with
     * those counts.
     */
    public boolean completed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<HealthyTaskDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public HealthyTaskDTO createFromParcel(Parcel source) {
            return (HealthyTaskDTO) source.readSerializable();
        }

        @Override
        public HealthyTaskDTO[] newArray(int size) {
            return new HealthyTaskDTO[size];
        }
    };
}
