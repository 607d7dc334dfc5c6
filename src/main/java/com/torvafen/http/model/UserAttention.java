/*
 * Describes one follow entry: the followed user's id, name and picture, the source and title of
 * the follow, whether it is mutual, and timeline freshness data. The object crosses Parcels by
 * Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserAttention implements Parcelable, Serializable {

    public static final Creator<UserAttention> CREATOR = new Creator() {
        public UserAttention createFromParcel(Parcel source) {
            return (UserAttention) source.readSerializable();
        }

        public UserAttention[] newArray(int size) {
            return new UserAttention[size];
        }
    };

    /** 关注者ID */
    public long attentionUserId;

    /** 关注者名称 */
    public String attentionUserName;

    /** 关注者图片 */
    public String attentionUserPicture;

    /** 关注原因 */
    public String attentionSource;

    /** 关注题目 */
    public String attentionTitle;

    /** 是否互相关注 */
    public boolean linked;

    /** 时间轴更新时间 */
    public long updateTime;

    /** 最新关注的时间轴消息个数 */
    public int newestMsgCount;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Primitive fields that were never set travel as their defaults, so a missing updateTime
        // arrives as 0, linked as false and newestMsgCount as 0.
        dest.writeSerializable(this);
    }
}
