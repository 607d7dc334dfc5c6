/*
 * Carries one child's summary text with the child's id, name, picture and an int status, plus
 * three int fields PARENT_SAID, TEACHER_SAID and NO_SAID that are ordinary per-instance fields,
 * not constants, so each is serialized along with the object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildWeekSummaryModel implements Parcelable, Serializable {
    
    public long childId;
    
    public String childName;
    
    public String content;
    
    public int status;
    
    public String childPicture;
    
    public int PARENT_SAID;
    
    public int TEACHER_SAID;
    
    public int NO_SAID;
    
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<ChildWeekSummaryModel> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ChildWeekSummaryModel) in.readSerializable();
        }
        
        public Object[] newArray(int size) {
            return new ChildWeekSummaryModel[size];
        }
    };
    
}
