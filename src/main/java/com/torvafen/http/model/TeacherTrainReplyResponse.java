/*
 * One course comment with sender details, time, score and the replies nested under it in
 * replySimples. The comment and its replies are parceled as a single Java-serialized graph.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 线下培训课程评论 and 回复响应
 */
public class TeacherTrainReplyResponse implements Parcelable, Serializable {

    /**
     * 评论id
     */
    public long id;

    /**
     * 评论内容
     */
    public String content;

    /**
     * 发送者id
     */
    public long senderId;

    /**
     * 发送者名称
     */
    public String senderName;

    /**
     * 发送者图片地址
     */
    public String senderPicture;

    /**
     * 评论时间
     */
    public long createTime;

    /**
     * 课程评分
     */
    public int score;

    /**
     * 回复评论集合
     */
    public List<TeacherTrainReplySimpleDTO> replySimples;

    public static final Creator<TeacherTrainReplyResponse> CREATOR = new Creator<TeacherTrainReplyResponse>() {
        @Override
        public TeacherTrainReplyResponse createFromParcel(Parcel source) {
            // Deserialization rebuilds the comment and every TeacherTrainReplySimpleDTO in
            // replySimples as new objects.
            return (TeacherTrainReplyResponse) source.readSerializable();
        }

        @Override
        public TeacherTrainReplyResponse[] newArray(int size) {
            return new TeacherTrainReplyResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializing fails if replySimples holds a list class that is not serializable; a null
        // list is written as null.
        dest.writeSerializable(this);
    }

}
