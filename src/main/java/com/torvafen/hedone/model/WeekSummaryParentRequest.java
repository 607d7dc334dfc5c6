/*
 * Carries a parent's reply to a weekly summary as public fields. Parcelling writes the whole
 * object with Java serialization as one value, and the creator reads it back with a cast, so every
 * field type must stay serializable.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WeekSummaryParentRequest implements Parcelable, Serializable{

    /**
     * byTeacherName : 出自老师名
     * byParentId : 出自家长id
     * byParentName : 出自家长名
     * parentSaid : 家长评语
     */

    public String byTeacherName;
    public long byParentId;
    public String byParentName;
    public String parentSaid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are ignored, and the parcel holds one serialized object rather than one write per
        // field.
        dest.writeSerializable(this);
    }

    public static final Creator<WeekSummaryParentRequest> CREATOR = new Creator<WeekSummaryParentRequest>() {
        @Override
        public WeekSummaryParentRequest createFromParcel(Parcel source) {
            return (WeekSummaryParentRequest) source.readSerializable();
        }

        @Override
        public WeekSummaryParentRequest[] newArray(int size) {
            return new WeekSummaryParentRequest[size];
        }
    };
}
