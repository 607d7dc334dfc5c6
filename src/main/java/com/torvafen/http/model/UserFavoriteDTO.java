/*
 * Describes one favourite or like entry with its owner, target type and id, the acting user's name
 * and picture, content, display fields and timestamps, and passes it through Parcels by Java
 * serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserFavoriteDTO implements Parcelable, Serializable {

    public static final Creator<UserFavoriteDTO> CREATOR = new Creator() {
        public UserFavoriteDTO createFromParcel(Parcel source) {
            // The cast expects a UserFavoriteDTO at this point in the Parcel; any other serialized
            // type there makes it throw ClassCastException.
            return (UserFavoriteDTO) source.readSerializable();
        }

        public UserFavoriteDTO[] newArray(int size) {
            return new UserFavoriteDTO[size];
        }
    };

    /** 唯一标识id */
    public long id;

    /** 用户ID */
    public long userId;

    public String type;

    public long favouriteId;

    /** 评论/赞者用户名称 */
    public String favouriteUserName;

    /** 评论/赞者用户图片 */
    public String favouriteUserPicture;

    /** 内容 */
    public String content;

    /** 对象类型名称 */
    public String typeName;

    /** 图片 */
    public String picture;

    /** 标题 */
    public String title;

    /** 创建时间 */
    public long createTime;

    /** 更新时间 */
    public long updateTime;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
