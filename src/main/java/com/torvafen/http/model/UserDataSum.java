/*
 * Carries a user's summary counters (follows, fans, replies, level figures, moments and posts)
 * with two sync times, and moves them through Parcels by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserDataSum implements Parcelable, Serializable {

    public static final Creator<UserDataSum> CREATOR = new Creator() {
        public UserDataSum createFromParcel(Parcel source) {
            return (UserDataSum) source.readSerializable();
        }

        public UserDataSum[] newArray(int size) {
            return new UserDataSum[size];
        }
    };

    /** 我的关注总数 */
    public int myAttentionCount;

    /** 我的粉丝总数 */
    public int myFansCount;

    /** 我的评论总数 */
    public int replyCount;

    public int levelCount;

    public int levelAddCount;

    public int myFansAddCount;

    /** 我的关注朋友圈总数 */
    public int attentionMoment;

    /** 我的关注朋友圈更新时间 */
    public long attentionSyncTime;

    public int topicPostCount;

    /** 该统计信息入库时间 */
    public long updateTime;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // All counters are plain ints defaulting to 0, so a fresh instance written before any
        // assignment reads back with every counter and both times at 0.
        dest.writeSerializable(this);
    }
}
