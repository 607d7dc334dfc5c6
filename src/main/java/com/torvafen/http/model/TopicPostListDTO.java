/*
 * One post row in a category list, held by TopicMenuIndexResponse.topicposts: title, counts,
 * content, time, picture URLs, sender, category, the liked and best flags, and tags. The class
 * flattens into a parcel by Java-serializing itself, pictureList included.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 话题帖子详情列表
 *
 * @see com.torvafen.http.model.TopicMenuIndexResponse#topicposts
 */
public class TopicPostListDTO implements Parcelable, Serializable {
    /**
     * 帖子id
     */
    public long id;

    /**
     * 标题
     */
    public String title;

    /**
     * 点赞数量
     */
    public int likeCount;

    /**
     * 阅读数量
     */
    public int readCount;

    /**
     * 评论数量
     */
    public int commentCount;

    /**
     * 帖子内容
     */
    public String content;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 帖子图片列表
     */
    public List<String> pictureList;

    /**
     * 发送者id
     */
    public long senderId;

    /**
     * 发送者图标
     */
    public String senderPicture;

    /**
     * 发送者名称
     */
    public String senderName;

    /**
     * 帖子所在分类id
     */
    public long menuId;

    /**
     * 帖子所在分类名称
     */
    public String menuName;

    /**
     * 是否点赞
     */
    public boolean liked;

    /**
     * 是否是最佳帖子
     */
    public boolean best;

    /**
     * 帖子标签
     */
    public String tags;


    public static final Creator<TopicPostListDTO> CREATOR = new Creator<TopicPostListDTO>() {
        @Override
        public TopicPostListDTO createFromParcel(Parcel source) {
            // pictureList returns as a new list holding equal strings; a null list stays null.
            return (TopicPostListDTO) source.readSerializable();
        }

        @Override
        public TopicPostListDTO[] newArray(int size) {
            // Parcel calls this for typed arrays, leaving each element null until it is filled.
            return new TopicPostListDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write needs pictureList's runtime list class to be serializable; ArrayList is, so a
        // list built with it parcels without error.
        dest.writeSerializable(this);
    }
}
