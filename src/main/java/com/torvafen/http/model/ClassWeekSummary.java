/*
 * Weekly record tied to a child id and class id, holding week time, status, parent and teacher
 * remarks with their author ids and names; it extends Resource and crosses Parcels as a single
 * serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassWeekSummary extends Resource implements Parcelable, Serializable {
    public long byParent;
    public long byTeacher;
    public int status;
    public String weekDetail;
    public long classId;
    public long weekTime;
    public long childId;

    public String weekDesp;
    public String parentSaid;
    public String teacherSaid;
    public String byParentName;
    public String byTeacherName;


    public static final Creator<ClassWeekSummary> CREATOR = new Creator(){
        // The cast fails with ClassCastException if reads and writes on the parcel get out of
        // order.
        @Override public final Object createFromParcel(Parcel source){return (ClassWeekSummary) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new ClassWeekSummary[size];}
    };
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
