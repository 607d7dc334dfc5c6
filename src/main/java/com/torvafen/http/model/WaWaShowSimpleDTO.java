/*
 * Carries a compact form of one show item: sender, child name, birthday and info, label, pictures,
 * content, like and reply counts, the liked flag and a list of WaWaShowReplyDTO replies. All of
 * it, nested reply lists included, crosses Parcels as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class WaWaShowSimpleDTO implements Parcelable, Serializable {
    //秀宝宝id
    public long id;
    //频道id
    public long channelId;
    //发送人id
    public long senderId;
    //发送人姓名
    public String senderName;
    //发送人头像
    public String senderPicture;
    //宝宝名字
    public String childName;
    //宝宝生日(毫秒)
    public long childBirthday;
    //简介
    public String childInfo;
    //标签
    public String label;
    //介绍图片列表
    public List<String> pictures;
    //内容
    public String content;
    //点赞数量
    public int likeCount;
    //回复数量
    public int replyCount;
    //是否点赞
    public boolean liked;
    //回复列表
    public List<WaWaShowReplyDTO> replys;

    public static final Creator<WaWaShowSimpleDTO> CREATOR = new Creator<WaWaShowSimpleDTO>() {
        @Override
        public WaWaShowSimpleDTO createFromParcel(Parcel source) {
            // Rebuilds the full reply tree, down to each reply's replySimples, in this one call;
            // nothing is read lazily.
            return (WaWaShowSimpleDTO) source.readSerializable();
        }

        @Override
        public WaWaShowSimpleDTO[] newArray(int size) {
            return new WaWaShowSimpleDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
