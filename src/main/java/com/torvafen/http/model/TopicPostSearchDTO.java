/*
 * Holds one post hit from a topic search and carries it between Android components by writing the
 * whole object through Java serialization inside a Parcel.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TopicPostSearchDTO implements Parcelable, Serializable {

    public static final Creator<TopicPostSearchDTO> CREATOR = new Creator() {
        public TopicPostSearchDTO createFromParcel(Parcel source) {
            // Reads back the object that writeToParcel serialized and casts it, so this read must
            // line up with that write in the same Parcel order.
            return (TopicPostSearchDTO) source.readSerializable();
        }

        public TopicPostSearchDTO[] newArray(int size) {
            return new TopicPostSearchDTO[size];
        }
    };
    public int commentCount;

    public long createTime;

    /**
     * 帖子ID
     */
    public long id;

    /**
     * 贴子图片
     */
    public String picture;

    /**
     * 发送人名字
     */
    public String senderName;
    /**
     * 贴子标题
     */
    public String title;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
