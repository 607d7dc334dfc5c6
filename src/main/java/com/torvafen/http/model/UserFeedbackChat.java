/*
 * Extends Resource with one feedback chat message: send time, sender and receiver, message type,
 * status, sender type, text, picture and device info, passed through Parcels by Java
 * serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserFeedbackChat extends Resource implements Parcelable, Serializable {

    public static final Creator<UserFeedbackChat> CREATOR = new Creator() {
        public UserFeedbackChat createFromParcel(Parcel source) {
            return (UserFeedbackChat) source.readSerializable();
        }

        public UserFeedbackChat[] newArray(int size) {
            return new UserFeedbackChat[size];
        }
    };

    /** 消息发送时间 */
    public long sendTime;

    /** 发送人名称 */
    public String senderName;

    /** 发送人头像 */
    public String senderPicture;

    /** 发送人id */
    public long senderId;

    /** 接收人id */
    public long receiverId;

    /** 0：普通消息，1：图片消息 */
    public Integer type;

    /** 状态 */
    public int status;

    public int senderType;

    public String content;

    public String picture;

    public String deviceInfo;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // type is a boxed Integer and may travel as null, unlike int fields such as status, which
        // default to 0; unboxing a null type throws NullPointerException.
        dest.writeSerializable(this);
    }
}
