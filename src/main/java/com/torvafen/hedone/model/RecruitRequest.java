/*
 * Holds the same five recruit strings as RecruitDTO in a separate class, and is parceled by Java
 * serialization of the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RecruitRequest implements Parcelable, Serializable {
    public String chargeStand;
    public String classes;
    public String consultPhone;
    public String date;
    public String toWho;

    public static final Parcelable.Creator<RecruitRequest> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new RecruitRequest[size];
        }

        // The serialized stream records its class, so only RecruitRequest instances read back
        // here. A RecruitDTO parcel with identical fields throws ClassCastException.
        public final Object createFromParcel(Parcel in) {
            return (RecruitRequest) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
