/*
 * Holds a school's weekly health score, its description and a list of per-class entries. The
 * object crosses a Parcel as one serialized item, written by writeToParcel and read back by
 * CREATOR.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolHealthyScoreResponse implements Parcelable, Serializable {
    public long schoolId;
    public long weekTime;
    public int score;
    public String scoreDesp;
    public List<ClassHealthyScoreDTO> classesHealthy;

    public static final Parcelable.Creator<SchoolHealthyScoreResponse> CREATOR = new Parcelable.Creator<SchoolHealthyScoreResponse>() {
        @Override
        public SchoolHealthyScoreResponse createFromParcel(Parcel source) {
            // The cast assumes the next parcel item was written by this class's writeToParcel. Any
            // other serialized class at that position makes it throw ClassCastException.
            return (SchoolHealthyScoreResponse) source.readSerializable();
        }

        @Override
        public SchoolHealthyScoreResponse[] newArray(int size) {
            return new SchoolHealthyScoreResponse[size];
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
