/*
 * Carries three lists of name-value tags, one each for school tags, install rates and activity
 * rates. All three are parcelled together as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolRateResponse implements Parcelable, Serializable {
    public List<SchoolTagDTO> schoolTags;
    public List<SchoolTagDTO> installRates;
    public List<SchoolTagDTO> activiRates;

    public static final Parcelable.Creator<SchoolRateResponse> CREATOR = new Parcelable.Creator<SchoolRateResponse>() {
        @Override
        public SchoolRateResponse createFromParcel(Parcel source) {
            return (SchoolRateResponse) source.readSerializable();
        }

        @Override
        public SchoolRateResponse[] newArray(int size) {
            return new SchoolRateResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three lists and their SchoolTagDTO entries are written in a single call, so a reader
        // gets them back only through this class's CREATOR.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
