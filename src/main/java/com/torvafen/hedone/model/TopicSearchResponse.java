/*
 * Bundles two search result lists, posts and users, into one object that crosses a Parcel by Java
 * serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TopicSearchResponse implements Parcelable ,Serializable{

	/**
     * 精彩帖子
     */
    public java.util.List<TopicPostSearchDTO> postSearch;

    /**
     * 精彩用户
     */
    public java.util.List<WaWaShowUserSearchDTO> userSearch;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Both lists and every element in them are serialized here; a null list is written as null
		// and comes back null.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TopicSearchResponse> CREATOR = new Parcelable.Creator<TopicSearchResponse>() {
	    @Override
	    public TopicSearchResponse createFromParcel(Parcel source) {
	        return (TopicSearchResponse) source.readSerializable();
	    }

	    @Override
	    public TopicSearchResponse[] newArray(int size) {
	        return new TopicSearchResponse[size];
	    }
	};
}
