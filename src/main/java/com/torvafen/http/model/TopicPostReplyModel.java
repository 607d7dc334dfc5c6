/*
 * Full record of one reply on a post: the post id kept as a string, content, picture, the comment
 * it answers with that comment's index, the shielded, deleted and top flags, sender details, time,
 * likes and the reply's own index. The object is parceled by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 帖子评论内容
 *
 * @see com.torvafen.http.model.TopicPostReplySimpleDTO
 */
public class TopicPostReplyModel implements Parcelable, Serializable {
    /**
     * 回复id
     */
    public long id;

    /**
     * 回复所在帖子id
     */
    public String postId;

    /**
     * 回复内容
     */
    public String content;

    /**
     * 回复图片
     */
    public String picture;

    /**
     * 回复评论的id
     */
    public long replyToId;

    /**
     * 回复评论的index
     */
    public int replyToIndex;

    /**
     * 回复评论的发送者id
     */
    public long replyToUserId;

    /**
     * 回复评论的发送者名字
     */
    public String replyToUserName;

    /**
     * 是否被屏蔽掉
     */
    public boolean shielded;

    /**
     * 发送者id
     */
    public long senderId;

    /**
     * 发送者姓名
     */
    public String senderName;

    /**
     * 发送者图片
     */
    public String senderPicture;

    /**
     * 发送者角色
     */
    public String senderRole;

    /**
     * 发送者用户类型
     */
    public String senderUserType;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 点赞数量
     */
    public int likeCount;

    /**
     * 是否点赞
     */
    public boolean liked;

    /**
     * 是否删除
     */
    public boolean deleted;

    /**
     * 被置顶
     */
    public boolean top;

    /**
     * 回复序号
     */
    public int index;

    public static final Creator<TopicPostReplyModel> CREATOR = new Creator<TopicPostReplyModel>() {
        @Override
        public TopicPostReplyModel createFromParcel(Parcel source) {
            // The cast restores the object from writeToParcel; postId stays a string, so comparing
            // it with long ids requires a conversion.
            return (TopicPostReplyModel) source.readSerializable();
        }

        @Override
        public TopicPostReplyModel[] newArray(int size) {
            // Parcel calls this when reading typed arrays of replies.
            return new TopicPostReplyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field here is a primitive or a string, so the write depends on no other class.
        dest.writeSerializable(this);
    }
}
