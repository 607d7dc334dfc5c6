/*
 * Holds an id, title and tags for entries of DiscoverIndex.topicPosts, passed through Parcels by
 * Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DiscoverTopicPost implements Parcelable, Serializable {
    public long id;
    public String title;
    public String tags;

    public static final Creator<DiscoverTopicPost> CREATOR = new Creator(){
        // Reads back the serialized copy and casts it to this type.
        @Override public final Object createFromParcel(Parcel source){return (DiscoverTopicPost) source.readSerializable();}
        @Override public final Object[] newArray(int size){return new DiscoverTopicPost[size];}
    };
    @Override public int describeContents(){return 0;}
    @Override public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
