/*
 * Describes one user message: sender, linked data (id, text, picture, url), its own content and
 * picture, a type string, category, extra text and a reply flag. It crosses Parcels by Java
 * serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserMessageModel implements Parcelable, Serializable {

    public static final Creator<UserMessageModel> CREATOR = new Creator() {
        public UserMessageModel createFromParcel(Parcel source) {
            return (UserMessageModel) source.readSerializable();
        }

        public UserMessageModel[] newArray(int size) {
            return new UserMessageModel[size];
        }
    };

    /** 消息ID */
    public long id;

    /** 发送人ID */
    public long senderId;

    /** 发送人名称 */
    public String senderName;

    /** 发送人头像 */
    public String senderPicture;

    /** 关联其它实体ID */
    public long dataId;

    public String dataContent;

    public String dataPicture;

    public String dataUrl;

    /** 发送时间 */
    public long createTime;

    /** 内容 */
    public String content;

    public String picture;

    /** 类型:Post新贴子;Comment点赞 */
    public String type;

    public int category;

    public String addition;

    /**
     * Defaults to false, so a message written without setting it reads back as not replyable.
     */
    public boolean replyable;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
