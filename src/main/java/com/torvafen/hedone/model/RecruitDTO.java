/*
 * Holds five strings (chargeStand, classes, consultPhone, date and toWho) and parcels them by
 * serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RecruitDTO implements Parcelable, Serializable {
    public String chargeStand;
    public String classes;
    public String consultPhone;
    /**
     * date is kept as free text, so no parsing or format check happens on either side of the
     * Parcel.
     */
    public String date;
    public String toWho;

    public static final Parcelable.Creator<RecruitDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new RecruitDTO[size];
        }

        // RecruitRequest has the same fields, but a parcel written from one class cannot be read
        // as the other, because this cast fails.
        public final Object createFromParcel(Parcel in) {
            return (RecruitDTO) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
