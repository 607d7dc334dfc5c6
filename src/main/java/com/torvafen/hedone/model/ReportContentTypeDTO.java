/*
 * Pairs a name string with an int value and carries the pair through Parcels by Java
 * serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ReportContentTypeDTO implements Parcelable, Serializable {
    public String name;
    public int value;

    public static final Parcelable.Creator<ReportContentTypeDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new ReportContentTypeDTO[size];
        }

        // Reads back the serialized pair. A parcel holding another serialized type makes the cast
        // throw.
        public final Object createFromParcel(Parcel in) {
            return (ReportContentTypeDTO) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
