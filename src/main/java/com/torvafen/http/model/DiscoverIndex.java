/*
 * Aggregate payload holding an update time and five lists of entry types; writing it to a Parcel
 * serializes every list and all nested entries in one call, so each element type must be
 * Serializable.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class DiscoverIndex implements Parcelable, Serializable {
    public long updateTime;
    public List<DiscoverLoopPicture> loopPictures;
    public List<ChildRecordPicture> childRecordPictures;
    public List<DiscoverGridFunction> gridFunctions;
    public List<DiscoverListFunction> listFunctions;
    public List<DiscoverTopicPost> topicPosts;

    public static final Creator<DiscoverIndex> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel source){return (DiscoverIndex) source.readSerializable();}
        @Override
        public final Object[] newArray(int size){return new DiscoverIndex[size];}
    };
    @Override
    public int describeContents(){return 0;}
    @Override
    public void writeToParcel(Parcel dest, int flags){dest.writeSerializable(this);}
}
