/*
 * Groups a chart title with its list of HealthyScoreDTO points, parcelled by serializing the
 * object and its list together.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class HealthyChartDTO implements Parcelable, Serializable {

    public String title;
    /**
     * Each element is a HealthyScoreDTO, which is serializable, but the List implementation itself
     * must be too for the parcel write to succeed.
     */
    public List<HealthyScoreDTO> sealthyScores;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<HealthyChartDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public HealthyChartDTO createFromParcel(Parcel source) {
            return (HealthyChartDTO) source.readSerializable();
        }

        @Override
        public HealthyChartDTO[] newArray(int size) {
            return new HealthyChartDTO[size];
        }
    };
}
