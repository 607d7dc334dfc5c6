/*
 * Pairs a code string with an int status; Parcelable is satisfied by writing and reading the
 * object through Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ConsumptionCodeDTO  implements Parcelable, Serializable {
    public int status;

    public String code;



    public static final Creator<ConsumptionCodeDTO> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (ConsumptionCodeDTO) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new ConsumptionCodeDTO[size];}
    };
    @Override public int describeContents(){return 0;}
    /**
     * The flags argument is ignored; both fields go into one serialized object.
     */
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
