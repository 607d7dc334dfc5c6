/*
 * Short form of one post image (id, post id, description and picture address), a leaner
 * counterpart of TopicPostPictureModel. It parcels as a Java-serialized copy of itself.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 帖子图文简单信息
 *
 * @see com.torvafen.http.model.TopicPostPictureModel
 */

public class TopicPostPictureDTO implements Parcelable, Serializable {
    /**
     * 图文id
     */
    public long id;

    /**
     * 帖子id
     */
    public long postId;

    /**
     * 图片描述
     */
    public String description;

    /**
     * 图片
     */
    public String picture;

    public static final Creator<TopicPostPictureDTO> CREATOR = new Creator<TopicPostPictureDTO>() {
        @Override
        public TopicPostPictureDTO createFromParcel(Parcel source) {
            // Returns a new instance whose four fields match the written ones.
            return (TopicPostPictureDTO) source.readSerializable();
        }

        @Override
        public TopicPostPictureDTO[] newArray(int size) {
            return new TopicPostPictureDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longs and strings alone make this write independent of any other type.
        dest.writeSerializable(this);
    }
}
