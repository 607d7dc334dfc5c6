/*
 * Carries the full detail of one show item: sender, child info, pictures, counts of likes, reads
 * and replies, the liked, favourite and fans flags, highlighted replies and an editable flag. The
 * whole object, nested WaWaShowReplyDTO list included, goes into a Parcel as one Java-serialized
 * value, and CREATOR casts it back.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class WaWaShowDetailResponse implements Parcelable, Serializable {
    //秀宝宝id
    public long id;
    //频道id
    public long channelId;
    //秀宝宝权限
    public int purview;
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
    //创建时间(毫秒)
    public long createTime;
    //介绍图片列表
    public List<String> pictures;
    //内容
    public String content;
    //点赞数量
    public int likeCount;
    //阅读数量
    public int readCount;
    //精彩留言数量
    public int wonderfulReplyCount;
    //回复数量
    public int freshReplyCount;
    //是否点赞
    public boolean liked;
    //是否收藏
    public boolean favourite;
    //是否关注
    public boolean fans;
    //精彩留言
    public List<WaWaShowReplyDTO> wonderfulReplys;
    //是否可编辑，发送人为自己时true，否则为false
    public boolean editable;
    //频道/板块名称
    public String channelName;

    public static final Creator<WaWaShowDetailResponse> CREATOR = new Creator<WaWaShowDetailResponse>() {
        @Override
        public WaWaShowDetailResponse createFromParcel(Parcel source) {
            return (WaWaShowDetailResponse) source.readSerializable();
        }

        @Override
        public WaWaShowDetailResponse[] newArray(int size) {
            return new WaWaShowDetailResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each highlighted reply carries its own replySimples list, so the written stream grows
        // with the whole reply tree, and a large detail can approach the Parcel transaction size
        // limit.
        dest.writeSerializable(this);
    }
}
