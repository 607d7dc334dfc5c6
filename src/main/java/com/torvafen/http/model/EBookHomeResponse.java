/*
 * Combines loop pictures, a recommendation, a category list and a book zone into one response;
 * parcelling serializes all of these nested objects together.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class EBookHomeResponse implements Parcelable, Serializable {
    public List<DiscoverLoopPicture> loops;
    public RecommendBookDTO recommend;
    public List<BookCategoryDTO> categorys;
    public BookZoneDTO bookZone;

    public static final Creator<EBookHomeResponse> CREATOR = new Creator(){
         // Rebuilds the entire nested graph from the parcel and casts the root.
         @Override public final Object createFromParcel(Parcel source){return (EBookHomeResponse) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new EBookHomeResponse[size];}
    };
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
