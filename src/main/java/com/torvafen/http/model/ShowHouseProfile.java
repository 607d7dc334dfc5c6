/*
 * Holds a child's house summary: the child profile plus counts of replies, visitors, flowers and
 * levels. It is parcelled as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShowHouseProfile implements Parcelable, Serializable {
    /**
     * 孩子小屋-孩子信息
     */
    public ChildProfile childProfile;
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

    public static final Parcelable.Creator<ShowHouseProfile> CREATOR = new Parcelable.Creator<ShowHouseProfile>() {
        @Override
        public ShowHouseProfile createFromParcel(Parcel source) {
            return (ShowHouseProfile) source.readSerializable();
        }

        @Override
        public ShowHouseProfile[] newArray(int size) {
            return new ShowHouseProfile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested ChildProfile is serialized with this object, so writing throws
        // NotSerializableException unless ChildProfile is Serializable or the field is null.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
