/*
 * Holds a short post summary for search results, grouped in lists by TopicSearchResponse and
 * WaWaShowSearchResponse, and moved through a Parcel by serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TopicPostSearchDTO implements Parcelable ,Serializable{

	/**
     * 帖子ID
     */
    public long id;

    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String content;

    /**
     * 图片
     */
    public String picture;

    /**
     * 创建时间
     */
    public long createTime;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TopicPostSearchDTO> CREATOR = new Parcelable.Creator<TopicPostSearchDTO>() {
	    @Override
	    public TopicPostSearchDTO createFromParcel(Parcel source) {
	        // Returns a fresh copy built from the serialized bytes; readSerializable consumes the
	        // entry that writeToParcel wrote.
	        return (TopicPostSearchDTO) source.readSerializable();
	    }

	    @Override
	    public TopicPostSearchDTO[] newArray(int size) {
	        return new TopicPostSearchDTO[size];
	    }
	};
}
