/*
 * Leaf entry with title, description, tags and location strings, nested inside
 * DiscoverListFunction; Parcelable is implemented by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DiscoverListFunctionItem implements Parcelable, Serializable {
    public String title;
    public String description;
    public String tags;
    public String location;

    public static final Creator<DiscoverListFunctionItem> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (DiscoverListFunctionItem) source.readSerializable();}
        // Allocates a typed DiscoverListFunctionItem array even though the raw Creator declares
        // Object[].
        @Override public final Object[] newArray(int size){return new DiscoverListFunctionItem[size];}
    };
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
