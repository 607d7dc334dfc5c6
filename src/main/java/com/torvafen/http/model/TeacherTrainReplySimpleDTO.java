/*
 * A single reply beneath a course comment, recording its sender and the comment and user it
 * answers; TeacherTrainReplyResponse.replySimples holds lists of these. It parcels itself whole
 * via Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 线下培训，评论回复
 */
public class TeacherTrainReplySimpleDTO implements Parcelable, Serializable {

    /**
     * 回复ID
     */
    public long id;

    /**
     * 发送者id
     */
    public long senderId;

    /**
     * 发送者名称
     */
    public String senderName;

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
     * 回复内容
     */
    public String content;

    public static final Creator<TeacherTrainReplySimpleDTO> CREATOR = new Creator<TeacherTrainReplySimpleDTO>() {
        @Override
        public TeacherTrainReplySimpleDTO createFromParcel(Parcel source) {
            // The cast succeeds for data from this class's writeToParcel; other payloads throw
            // ClassCastException.
            return (TeacherTrainReplySimpleDTO) source.readSerializable();
        }

        @Override
        public TeacherTrainReplySimpleDTO[] newArray(int size) {
            return new TeacherTrainReplySimpleDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Its fields are only primitives and strings, so each reply serializes on its own or
        // inside its parent's stream.
        dest.writeSerializable(this);
    }

}
