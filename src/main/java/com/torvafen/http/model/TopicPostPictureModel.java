/*
 * One image-text entry of a post, with group, post and sender ids, picture, description and
 * pictureIndex; TopicPostModel.imageTextList and TopicPostDetailResponse.imageTextList hold lists
 * of these. It is parceled by Java-serializing the object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 帖子图文详细信息
 *
 * @see com.torvafen.http.model.TopicPostModel#imageTextList
 */
public class TopicPostPictureModel implements Parcelable, Serializable {
    /**
     * 图文id
     */
    public long id;

    /**
     * 帖子所在小组id
     */
    public long groupId;

    /**
     * 帖子id
     */
    public long postId;

    /**
     * 发送者id
     */
    public long senderId;

    /**
     * 图片地址
     */
    public String picture;

    /**
     * 图片描述
     */
    public String description;

    /**
     * 图片序号
     */
    public int pictureIndex;

    public static final Creator<TopicPostPictureModel> CREATOR = new Creator<TopicPostPictureModel>() {
        @Override
        public TopicPostPictureModel createFromParcel(Parcel source) {
            // pictureIndex returns as written, so an entry read from a parcel keeps its position
            // value.
            return (TopicPostPictureModel) source.readSerializable();
        }

        @Override
        public TopicPostPictureModel[] newArray(int size) {
            return new TopicPostPictureModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because the class is Serializable, whole lists of these can be written inside the parent
        // post's stream.
        dest.writeSerializable(this);
    }
}
