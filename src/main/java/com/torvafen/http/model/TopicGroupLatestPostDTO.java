/*
 * Id and title of a group's newest post, nested in TopicGroupDTO.topicGroupPost and parceled by
 * Java-serializing the object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 话题最新帖子信息
 *
 * @see com.torvafen.http.model.TopicGroupDTO#topicGroupPost
 */
public class TopicGroupLatestPostDTO implements Parcelable, Serializable {
    /**
     * 帖子id
     */
    public long id;

    /**
     * 帖子名称
     */
    public String title;

    public static final Creator<TopicGroupLatestPostDTO> CREATOR = new Creator<TopicGroupLatestPostDTO>() {
        @Override
        public TopicGroupLatestPostDTO createFromParcel(Parcel source) {
            // readSerializable yields null only when null was written, which writeToParcel here
            // never does.
            return (TopicGroupLatestPostDTO) source.readSerializable();
        }

        @Override
        public TopicGroupLatestPostDTO[] newArray(int size) {
            return new TopicGroupLatestPostDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only a long and a string are written, so this write needs no other serializable type.
        dest.writeSerializable(this);
    }
}
