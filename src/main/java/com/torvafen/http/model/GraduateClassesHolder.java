/*
 * Groups ClassSimpleResponse entries into unfinished, finished and other lists, alongside a
 * canUpgrade flag and tip text; the whole set is parcelled as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class GraduateClassesHolder implements Parcelable, Serializable {
    public List<ClassSimpleResponse> unfinished;
    public List<ClassSimpleResponse> finished;
    public List<ClassSimpleResponse> others;
    public boolean canUpgrade;
    public String upgradeTip;

    public static final Creator<GraduateClassesHolder> CREATOR = new Creator(){
        @Override public final Object createFromParcel(Parcel source){return (GraduateClassesHolder) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new GraduateClassesHolder[size];}
    };
    @Override public int describeContents(){return 0;}
    /**
     * If one entry sits in two lists, deserialization keeps it as one shared instance, since Java
     * serialization preserves object identity within a graph.
     */
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
