/*
 * Bundles a content type, data id, description and report type for a complaint request. The whole
 * object is parceled by serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ComplainRequest implements Parcelable, Serializable {
    public int contentType;
    public long dataId;
    public String desp;
    public int reportType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The int codes are written exactly as set. No range check happens here, so any value,
        // zero included, travels unchanged.
        parcel.writeSerializable(this);
    }

    public static final Parcelable.Creator<ComplainRequest> CREATOR = new Parcelable.Creator<ComplainRequest>() {
        @Override
        public ComplainRequest createFromParcel(Parcel source) {
            return (ComplainRequest) source.readSerializable();
        }

        @Override
        public ComplainRequest[] newArray(int size) {
            return new ComplainRequest[size];
        }
    };
}
