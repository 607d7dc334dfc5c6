/*
 * Records one reply by a user, meaning its content, type, picture, the title and id of the data it
 * answers and a creation time, and crosses Parcels by Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserReply implements Parcelable, Serializable {

    public static final Creator<UserReply> CREATOR = new Creator() {
        public UserReply createFromParcel(Parcel source) {
            // A null entry written with writeSerializable reads back as null, and the cast keeps
            // it null.
            return (UserReply) source.readSerializable();
        }

        public UserReply[] newArray(int size) {
            return new UserReply[size];
        }
    };

    /** 唯一标识id */
    public long id;

    /** 内容 */
    public String content;

    /** 类型 */
    public String type;

    /** 图片 */
    public String picture;

    /** 标题 */
    public String dataTitle;

    /** 数据id */
    public long dataId;

    /** 创建时间 */
    public long createTime;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
