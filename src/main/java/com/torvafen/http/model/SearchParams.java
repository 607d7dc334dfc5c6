/*
 * Holds the filters of a school search: keyword, city code, status, tag, install rate and activity
 * rate. They pass through a Parcel as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SearchParams implements Parcelable, Serializable {
    public String keyword;
    public String cityCode;
    /**
     * An unset status stays 0, and that 0 is parcelled and restored like any other value.
     */
    public int status;
    public String tag;
    public String installRate;
    public String activiRate;

    public static final Parcelable.Creator<SearchParams> CREATOR = new Parcelable.Creator<SearchParams>() {
        @Override
        public SearchParams createFromParcel(Parcel source) {
            return (SearchParams) source.readSerializable();
        }

        @Override
        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
