/*
 * One menu entry made of content and type strings. SchoolFoodWeekItem holds lists of these, and
 * each entry is parceled by serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RecipesItem implements Parcelable, Serializable {
    public String content;
    public String type;

    public static final Parcelable.Creator<RecipesItem> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new RecipesItem[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (RecipesItem) in.readSerializable();
        }
    };

    /**
     * When a week item is written to a Parcel, its recipe items go through the same Java
     * serialization stream, not through this method.
     */
    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
