/*
 * Holds the teacher-side data for publishing a weekly summary for one child in one class. Like the
 * other models, it goes through a Parcel by serializing the whole object, and createFromParcel
 * casts the value it reads back to this class.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WeekSummaryRequest implements Parcelable, Serializable {

    /**
     * weekTime : 周发布时间
     * weekDetail : 详细
     * weekDesp : 简介
     * teacherSaid : 老师寄语
     * classId : 班级
     * childId : 孩子
     * byTeacherId : 老师
     * byTeacherName : 老师名字
     */

    public long weekTime;
    public String weekDetail;
    public String weekDesp;
    public String teacherSaid;
    public long classId;
    public long childId;
    public long byTeacherId;
    public String byTeacherName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field needs no matching read or write code here, since serialization covers
        // every non-transient field.
        dest.writeSerializable(this);
    }

    public static final Creator<WeekSummaryRequest> CREATOR = new Creator<WeekSummaryRequest>() {
        @Override
        public WeekSummaryRequest createFromParcel(Parcel source) {
            // The cast assumes the parcel's current position holds an object written by
            // writeToParcel above.
            return (WeekSummaryRequest) source.readSerializable();
        }

        @Override
        public WeekSummaryRequest[] newArray(int size) {
            return new WeekSummaryRequest[size];
        }
    };
}
