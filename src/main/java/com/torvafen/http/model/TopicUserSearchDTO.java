/*
 * Holds one user hit from a topic search, with its picture, id, name and title, and crosses
 * Parcels as a Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TopicUserSearchDTO implements Parcelable, Serializable {

    public static final Creator<TopicUserSearchDTO> CREATOR = new Creator() {
        public TopicUserSearchDTO createFromParcel(Parcel source) {
            // Deserialization fills the fields straight from the stream without running this
            // class's constructor or field initializers.
            return (TopicUserSearchDTO) source.readSerializable();
        }

        public TopicUserSearchDTO[] newArray(int size) {
            return new TopicUserSearchDTO[size];
        }
    };

    /**
     * 图片
     */
    public String picture;
    /**
     * ID
     */
    public long id;

    /**
     * 名称
     */
    public String name;

    /**
     * 头衔
     */
    public String title;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
