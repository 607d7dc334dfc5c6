/*
 * Carries one post's summary, meaning counts, flags, sender details, tags and two lists, and moves
 * it across Parcels by Java serialization of the whole object, so writeToParcel and
 * createFromParcel must stay paired.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing a
 * field makes bytes written before the change unreadable.
 */
public class TopicPostSimpleDTO implements Parcelable, Serializable {

    public static final Creator<TopicPostSimpleDTO> CREATOR = new Creator() {
        public TopicPostSimpleDTO createFromParcel(Parcel source) {
            return (TopicPostSimpleDTO) source.readSerializable();
        }

        public TopicPostSimpleDTO[] newArray(int size) {
            return new TopicPostSimpleDTO[size];
        }
    };
    /**
     * 评论数
     */
    public int commentCount;
    /**
     * 内容
     */
    public String content;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 是否允许ta看，true为'不允许ta看',false则允许
     */
    public boolean closed;
    /**
     * 是否加精
     */
    public boolean best;
    /**
     * 贴子id
     */
    public long id;
    /**
     * 图文列表
     */
    public List<TopicPostPictureDTO> imageTextList;
    /**
     * 点赞数
     */
    public int likeCount;
    /**
     * 图片列表
     */
    public List<String> pictureList;
    /**
     * 发送人id
     */
    public long senderId;
    /**
     * 发送人名称
     */
    public String senderName;
    /**
     * 发送人头像
     */
    public String senderPicture;
    /**
     * 发送人角色
     */
    public String senderRole;
    /**
     * tag
     */
    public String tags;
    /**
     * 标题
     */
    public String title;
    /**
     * 是否置顶
     */
    public boolean top;
    /**
     * 更新时间
     */
    public long updateTime;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Both lists are written with the object; each list and every element must be serializable
        // at runtime or the write throws, while a null list comes back null.
        dest.writeSerializable(this);
    }
}
