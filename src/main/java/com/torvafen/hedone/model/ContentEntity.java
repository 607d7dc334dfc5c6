/*
 * Carries one content item, with its sender, channel, counters, pictures and paging offsets,
 * between Android components by writing the whole object as one Java serialized blob.
 * writeToParcel and CREATOR must stay in step: one writes through writeSerializable, and the other
 * reads through readSerializable and casts the result back. Because of this, every nested value,
 * including the pictures list and offsets, must be serializable at runtime.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing fields changes it.
 */
public class ContentEntity implements Parcelable, Serializable {

    public long id;
    /**
     * 标签
     */
    public String label;
    /**
     * 附件类型
     */
    public int attachType;
    /**
     * 内容类型
     */
    public int contentType;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 发布人ID
     */
    public long senderId;
    /**
     * 发布人名称
     */
    public String senderName;
    public String senderPicture;
    /**
     * 更新时间
     */
    public long updateTime;
    /**
     * 图片地址列表
     */
    public List<String> pictures;
    public String content;
    /**
     * 回答数量
     */
    public int replyCount;
    /**
     * 点赞数量
     */
    public int likeCount;
    /**
     * 频道ID
     */
    public long channelId;
    /**
     * 频道名称
     */
    public String channelName;
    /**
     * 是否点赞
     */
    public Boolean liked;
    /**
     * Boxed like liked, so either may be null when unset, and unboxing a null throws
     * NullPointerException.
     */
    public Boolean recommend;

    public int tag;
    public ContentOffset offsets;

    /**
     * 阅读量
     */
    public int readCount;

    public String briefDesc;

    /**
     * 语音回答包含时间
     */
    public int playTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * Android finds this static field by reflection, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<ContentEntity> CREATOR = new Creator() {
        @Override
        public ContentEntity createFromParcel(Parcel source) {
            return (ContentEntity) source.readSerializable();
        }

        @Override
        public ContentEntity[] newArray(int size) {
            return new ContentEntity[size];
        }
    };
}
