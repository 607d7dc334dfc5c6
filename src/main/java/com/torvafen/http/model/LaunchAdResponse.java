/*
 * Holds a picture string, a URL, an id and an opened flag, passing through Parcels as one
 * serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LaunchAdResponse implements Parcelable, Serializable {
    public String picture;
    public String url;
    public long id;
    public boolean opened;

    public static final Creator<LaunchAdResponse> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (LaunchAdResponse) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new LaunchAdResponse[size];}
    };
    @Override public int describeContents(){return 0;}
    /**
     * The opened flag is copied as it stands, and the receiver gets its own instance to change.
     */
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
