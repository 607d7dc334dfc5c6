/*
 * Request body for posting a comment or reply on an offline-training course, carrying the text,
 * the target comment and its author, and a score. Parceling writes the whole object through Java
 * serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 线下培训课程评论 and 回复新增
 */
public class TeacherTrainReplyCreateRequest implements Parcelable, Serializable {

    /**
     * 评论内容
     */
    public String content;

    /**
     * 回复评论的id
     */
    public long replyToId;

    /**
     * 回复评论的发送者id
     */
    public long replyToUserId;

    /**
     * 回复评论的发送者名称
     */
    public String replyToUserName;

    /**
     * 评分
     */
    public int score;

    public static final Creator<TeacherTrainReplyCreateRequest> CREATOR = new Creator<TeacherTrainReplyCreateRequest>() {
        @Override
        public TeacherTrainReplyCreateRequest createFromParcel(Parcel source) {
            // Restores the request written by writeToParcel; ids and score come back exactly, so a
            // replyToId of 0 reads back as 0.
            return (TeacherTrainReplyCreateRequest) source.readSerializable();
        }

        @Override
        public TeacherTrainReplyCreateRequest[] newArray(int size) {
            return new TeacherTrainReplyCreateRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only primitives and strings are written, so this needs no other serializable type.
        dest.writeSerializable(this);
    }

}
