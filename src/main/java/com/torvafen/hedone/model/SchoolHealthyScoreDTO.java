/*
 * Adds a scoreDesp string to HealthyScoreDTO and is parceled by Java serialization of the whole
 * object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Inherited HealthyScoreDTO fields travel only if HealthyScoreDTO is Serializable. Otherwise it
 * needs an accessible no-arg constructor, and those fields are rebuilt by that constructor rather
 * than read from the parcel.
 */
public class SchoolHealthyScoreDTO extends HealthyScoreDTO implements Parcelable, Serializable {
    public String scoreDesp;

    public static final Parcelable.Creator<SchoolHealthyScoreDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SchoolHealthyScoreDTO[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (SchoolHealthyScoreDTO) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
