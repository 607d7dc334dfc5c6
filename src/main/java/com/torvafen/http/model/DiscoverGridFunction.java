/*
 * Grid entry of icon, title, location and tags strings, used as the element type of
 * DiscoverIndex.gridFunctions and parcelled by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DiscoverGridFunction  implements Parcelable, Serializable {
    public String icon;
    public String title;
    public String location;
    public String tags;

    public static final Creator<DiscoverGridFunction> CREATOR = new Creator(){
        // Returns a brand-new deserialized instance on each call, never a cached one.
        @Override public final Object createFromParcel(Parcel source){return (DiscoverGridFunction) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new DiscoverGridFunction[size];}
    };
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
