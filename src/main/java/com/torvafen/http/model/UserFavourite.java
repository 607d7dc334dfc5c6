/*
 * Extends Resource with a user's favourite entry, meaning type, picture, target id, liker name and
 * picture, content and type name, and crosses Parcels as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * If Resource is not Serializable, its fields are skipped on write and reset by its no-arg
 * constructor on read.
 */
public class UserFavourite extends Resource implements Parcelable, Serializable {

    public static final Creator<UserFavourite> CREATOR = new Creator() {
        public UserFavourite createFromParcel(Parcel source) {
            return (UserFavourite) source.readSerializable();
        }

        public UserFavourite[] newArray(int size) {
            return new UserFavourite[size];
        }
    };

    /** 用户ID */
    public long userId;

    /** 类型 */
    public String type;

    /** 图片 */
    public String picture;

    public long favouriteId;

    /** 赞者用户名称 */
    public String favouriteUserName;

    /** 赞者用户图片 */
    public String favouriteUserPicture;

    /** 内容 */
    public String content;

    /** 对象类型名称 */
    public String typeName;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
