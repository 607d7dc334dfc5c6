/*
 * List section with icon, title, location and nested DiscoverListFunctionItem entries; it appears
 * in DiscoverIndex.listFunctions and travels through Parcels as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class DiscoverListFunction implements Parcelable, Serializable {
    public String icon;
    public String title;
    public String location;
    public List<DiscoverListFunctionItem> functionItems;

    public static final Creator<DiscoverListFunction> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (DiscoverListFunction) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new DiscoverListFunction[size];}
    };
    @Override public int describeContents(){return 0;}
    /**
     * Serializing this also serializes functionItems, so every nested item adds to the parcel
     * size.
     */
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
