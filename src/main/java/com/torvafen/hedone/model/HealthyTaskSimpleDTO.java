/*
 * Reduced task record of name, task and score, parcelled by writing the object as a single
 * serialized value.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HealthyTaskSimpleDTO implements Parcelable, Serializable {

    public String name;
    public int task;
    public int score;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * createFromParcel must read the same way writeToParcel wrote, here both through
     * serialization, or the parcel is misread.
     */
    public static final Parcelable.Creator<HealthyTaskSimpleDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public HealthyTaskSimpleDTO createFromParcel(Parcel source) {
            return (HealthyTaskSimpleDTO) source.readSerializable();
        }

        @Override
        public HealthyTaskSimpleDTO[] newArray(int size) {
            return new HealthyTaskSimpleDTO[size];
        }
    };
}
