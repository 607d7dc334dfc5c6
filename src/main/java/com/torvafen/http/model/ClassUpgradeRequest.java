/*
 * Wraps an upgraded flag, a prompt and a list of ClassUpgradeProfile entries, and writes the whole
 * tree to a Parcel as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassUpgradeRequest  implements Parcelable, Serializable {
    public boolean upgraded;
    public String prompt;
    public List<ClassUpgradeProfile> classes;

    public static final Creator<ClassUpgradeRequest> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (ClassUpgradeRequest) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new ClassUpgradeRequest[size];}
    };
    @Override public int describeContents(){return 0;}
    /**
     * Throws a runtime exception if the list's implementation is not serializable; a null list
     * simply round-trips as null.
     */
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
