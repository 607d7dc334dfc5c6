/*
 * Holds the full detail of one show post: channel and visibility, counters, viewer flags, sender
 * fields, child fields, a picture list and a list of WaWaShowReplyDTO replies. The object travels
 * through a Parcel by serializing itself whole, so replies and their nested WaWaShowReplySimpleDTO
 * lists go with it and CREATOR rebuilds the entire tree.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowDetailResponse implements Parcelable ,Serializable{

	public long id;

    /**
     * 栏目ID
     */
    public long channelId;

    /**
     * 栏目名称
     */
    public String channelName;

    /**
     * 栏目可见范围
     */
    public int purview;

    /**
     * 阅读量
     */
    public int readCount;

    /**
     * 点赞数
     */
    public int likeCount;

    /**
     * 回复数
     */
    public int freshReplyCount;

    /**
     * 精彩回复数
     */
    public int wonderfulReplyCount;

    /**
     * 是否支持点赞
     */
    public boolean liked;

    /**
     * 是否已收藏
     */
    public boolean favourite;

    /**
     * 粉丝是否点亮
     */
    public boolean fans;

    /**
     * 发帖时间
     */
    public long createTime;

    /**
     * 发帖人ID
     */
    public long senderId;

    /**
     * 发帖人名称
     */
    public String senderName;

    /**
     * 发帖人头像
     */
    public String senderPicture;

    /**
     * 发帖人是否可编辑
     */
    public boolean editable;

    /**
     * 帖子内容
     */
    public String content;

    /**
     * 小孩小像信息(小孩名称、小孩生日、小孩头像)
     */
    public String childInfo;

    /**
     * 小孩名称
     */
    public String childName;

    /**
     * 小孩生日
     */
    public long childBirthday;

    /**
     * 帖子相册
     */
    public java.util.List<String> pictures;

    /**
     * 帖子标签
     */
    public String label;

    /**
     * 精彩留言
     */
    public java.util.List<WaWaShowReplyDTO> wonderfulReplys;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Serializing this graph writes each nested reply and sub-reply; a reply object shared by
		// two lists is written once and stays shared after reading.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WaWaShowDetailResponse> CREATOR = new Parcelable.Creator<WaWaShowDetailResponse>() {
	    @Override
	    public WaWaShowDetailResponse createFromParcel(Parcel source) {
	        // The cast fails with ClassCastException if the serialized object here is of another
	        // type.
	        return (WaWaShowDetailResponse) source.readSerializable();
	    }

	    @Override
	    public WaWaShowDetailResponse[] newArray(int size) {
	        return new WaWaShowDetailResponse[size];
	    }
	};
}
