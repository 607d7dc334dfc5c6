/*
 * Holds one picture or text block inside a topic post, linked to its post by postId and ordered by
 * pictureIndex. It crosses a Parcel as a single serialized object through writeToParcel and
 * CREATOR.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TopicPostPictureDTO implements Parcelable ,Serializable{

	/**
     * 返回帖子内图文信息ID
     */
    public long id;

    /**
     * 返回正文帖子ID
     */
    public long postId;

    /**
     * 返回发帖者ID
     */
    public long senderId;

    /**
     * 返回图片内容 (支持以下标签:<font size="视图大小" color = "'#'六位RGB颜色值")
     */
    public String description;

    /**
     * true 附属类型为图片;false为文字
     */
    public short attachType;

    /**
     * 图文索引
     */
    public short pictureIndex;

    /**
     * 帖子所属广场
     */
    public long groupId;

    /**
     * 返回图片Key,用于生成图片实际路径
     */
    public String picture;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All eight fields go into one serialized blob rather than being written field by field,
		// so adding a field needs no extra parcel code.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TopicPostPictureDTO> CREATOR = new Parcelable.Creator<TopicPostPictureDTO>() {
	    @Override
	    public TopicPostPictureDTO createFromParcel(Parcel source) {
	        return (TopicPostPictureDTO) source.readSerializable();
	    }

	    @Override
	    public TopicPostPictureDTO[] newArray(int size) {
	        return new TopicPostPictureDTO[size];
	    }
	};
}
