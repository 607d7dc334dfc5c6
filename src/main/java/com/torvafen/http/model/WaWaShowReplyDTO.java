/*
 * Describes one reply with its sender, creation time in milliseconds, text, like count and liked
 * flag, plus a list of nested WaWaShowReplySimpleDTO replies. The reply and its nested list pass
 * through Parcels together as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class WaWaShowReplyDTO implements Parcelable, Serializable {
    //回复id
    public long id;
    //发送人id
    public long senderId;
    //发送人名字
    public String senderName;
    //发送人图片
    public String senderPicture;
    //回复创建时间(毫秒)
    public long createTime;
    //回复内容
    public String content;
    //回复点赞数
    public int likeCount;
    //当前用户是否已经点赞回复
    public boolean liked;
    //楼中楼
    public List<WaWaShowReplySimpleDTO> replySimples;

    public static final Creator<WaWaShowReplyDTO> CREATOR = new Creator<WaWaShowReplyDTO>() {
        @Override
        public WaWaShowReplyDTO createFromParcel(Parcel source) {
            return (WaWaShowReplyDTO) source.readSerializable();
        }

        @Override
        public WaWaShowReplyDTO[] newArray(int size) {
            return new WaWaShowReplyDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested replies are written in the same stream, so the reading side gets its own
        // copies rather than references shared with the writer.
        dest.writeSerializable(this);
    }
}
