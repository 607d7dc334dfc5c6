/*
 * Extends Resource with a feedback thread's details: the user and user type, content, the assigned
 * sales contact, the last replier, unread count, school, move-in text and phone number, all passed
 * through Parcels by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserFeedback extends Resource implements Parcelable, Serializable {

    public static final Creator<UserFeedback> CREATOR = new Creator() {
        public UserFeedback createFromParcel(Parcel source) {
            return (UserFeedback) source.readSerializable();
        }

        public UserFeedback[] newArray(int size) {
            return new UserFeedback[size];
        }
    };

    /** 用户ID */
    public long userId;

    /** 用户名称 */
    public String userName;

    /** 用户类型：cs工作人员，user家长 */
    public String userType;

    /** 用户图片 */
    public String userPicture;

    /** 内容 */
    public String content;

    /** 接待的sales ID */
    public long salesId;

    /** 接待的sales name */
    public String salesNames;

    /** 最新回复者 */
    public String lastReplyer;

    /** 最新回复者id */
    public long lastReplyerId;

    /** 未读消息数 */
    public int unreadMsg;

    /** 学校名称 */
    public String schoolName;

    /** 学校ID */
    public long schoolId;

    /** 搬入信息 */
    public String moveInfo;

    /** 用户手机号码 */
    public String userCellphone;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written, userCellphone included, so the number is present in any Parcel
        // this object enters; unreadMsg is an int with no bounds check.
        dest.writeSerializable(this);
    }
}
