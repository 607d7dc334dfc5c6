/*
 * Pairs a score with a weekTime value, and parcels itself by writing the object as one serialized
 * value.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HealthyScoreDTO implements Parcelable, Serializable {

    public long weekTime;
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
     * Android reads this field by reflection when unparcelling, and the anonymous raw Creator
     * returns typed instances through the casts below.
     */
    public static final Parcelable.Creator<HealthyScoreDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public HealthyScoreDTO createFromParcel(Parcel source) {
            return (HealthyScoreDTO) source.readSerializable();
        }

        @Override
        public HealthyScoreDTO[] newArray(int size) {
            return new HealthyScoreDTO[size];
        }
    };
}
