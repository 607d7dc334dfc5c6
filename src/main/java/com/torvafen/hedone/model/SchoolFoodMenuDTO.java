/*
 * Holds a school food menu as id, schoolId, updateTime and a list of week items, each with its
 * recipe items. The whole nested graph is parceled by one Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolFoodMenuDTO implements Parcelable, Serializable {
    public long id;
    /**
     * The nesting is a list of SchoolFoodWeekItem, each with a list of RecipesItem, and all levels
     * travel in the single writeSerializable call.
     */
    public List<SchoolFoodWeekItem> schoolFoodMenu;
    public long schoolId;
    public long updateTime;

    public static final Parcelable.Creator<SchoolFoodMenuDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SchoolFoodMenuDTO[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (SchoolFoodMenuDTO) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
