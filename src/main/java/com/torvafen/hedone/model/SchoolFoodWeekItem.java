/*
 * Groups a week string with its list of RecipesItem entries and moves through Parcels as one
 * serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolFoodWeekItem implements Parcelable, Serializable {
    public List<RecipesItem> recipes;
    public String week;

    public static final Parcelable.Creator<SchoolFoodWeekItem> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SchoolFoodWeekItem[size];
        }

        // Reading back restores the recipe list as well. The cast throws if the parcel holds a
        // different serialized class.
        public final Object createFromParcel(Parcel in) {
            return (SchoolFoodWeekItem) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
