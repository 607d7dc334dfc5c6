/*
 * Share text, share URL and a list of ChildVipInfoDTO entries, bundled into one Parcelable that
 * writes itself via Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class EBookEntryResponse implements Parcelable, Serializable {
    public String shareInfo;
    public String shareUrl;
    public List<ChildVipInfoDTO> child;

    public static final Creator<EBookEntryResponse> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (EBookEntryResponse) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new EBookEntryResponse[size];}
    };
    @Override public int describeContents(){return 0;}
    /**
     * The child list and each of its elements are serialized along with this object.
     */
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
