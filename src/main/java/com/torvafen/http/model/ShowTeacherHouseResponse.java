/*
 * Holds a teacher's house summary: user id, name and picture, counts of replies, visitors, flowers
 * and levels, and a cover picture. It is parcelled as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShowTeacherHouseResponse implements Parcelable, Serializable {
    public long userId;
    /**
     * 用户名称
     */
    public String userName;
    /**
     * 用户头像
     */
    public String userPicture;
    /**
     * 留言数量
     */
    public int replyCount;
    /**
     * 访客数量
     */
    public int visitorCount;
    /**
     * 鲜花数
     */
    public int flowerCount;
    /**
     * 等级数
     */
    public int levelCount;
    /**
     * 封面图
     */
    public String coverPicture;

    /**
     * The framework finds this static field by name. createFromParcel rebuilds the object from its
     * serialized item, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ShowTeacherHouseResponse> CREATOR = new Parcelable.Creator<ShowTeacherHouseResponse>() {
        @Override
        public ShowTeacherHouseResponse createFromParcel(Parcel source) {
            return (ShowTeacherHouseResponse) source.readSerializable();
        }

        @Override
        public ShowTeacherHouseResponse[] newArray(int size) {
            return new ShowTeacherHouseResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
