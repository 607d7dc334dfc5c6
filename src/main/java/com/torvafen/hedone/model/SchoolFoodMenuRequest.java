/*
 * Sends a schoolId with a list of week items for a school food menu, parceled by serializing the
 * whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolFoodMenuRequest implements Parcelable, Serializable {
    /**
     * Uses the same week-item list type as SchoolFoodMenuDTO, but the classes differ, so a parcel
     * from one cannot be read back as the other.
     */
    public List<SchoolFoodWeekItem> schoolFoodMenu;
    public long schoolId;

    public static final Parcelable.Creator<SchoolFoodMenuRequest> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SchoolFoodMenuRequest[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (SchoolFoodMenuRequest) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
