/*
 * Holds one show post as shown in a stream, with channel, counters, sender and child fields,
 * pictures, a ContentOffset and a list of WaWaShowReplyDTO replies. WWShowStreamRequest also
 * carries a ContentOffset. The whole object, replies included, crosses a Parcel by Java
 * serialization and is rebuilt by CREATOR.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WaWaShowSimpleDTO implements Parcelable ,Serializable{

	/**
     * 话题帖子ID
     */
    public long id;
    
    /**
     * 栏目ID
     */
    public long channelId;
    
    /**
     * Channel name for channelId; it is copied as is and stays null if never set.
     */
    public String channelName;
    
    /**
     * 是否为推荐帖
     */
    public boolean recommend;
    
    /**
     * 点赞数
     */
    public int likeCount;
    
    /**
     * 回复数
     */
    public int replyCount;
    
    /**
     * Like flag, a primitive that defaults to false when unset.
     */
    public boolean liked;

   

    /**
     * 帖子快照时间
     */
    public long updateTime;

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
     * 帖子内容
     */
    public String content;

    /**
     * 附件类型
     */
    public int attachType;

    /**
     * 小孩信息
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
     * 帖子图片
     */
    public java.util.List<String> pictures;

    /**
     * 帖子标签
     */
    public String label;

    /**
     * 偏移量
     */
    public ContentOffset offsets;

    /**
     * 留言列表
     */
    public java.util.List<WaWaShowReplyDTO> replys;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// offsets and the replys list are serialized with the post, so ContentOffset must be
		// Serializable for this write to succeed.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WaWaShowSimpleDTO> CREATOR = new Parcelable.Creator<WaWaShowSimpleDTO>() {
	    @Override
	    public WaWaShowSimpleDTO createFromParcel(Parcel source) {
	        return (WaWaShowSimpleDTO) source.readSerializable();
	    }

	    @Override
	    public WaWaShowSimpleDTO[] newArray(int size) {
	        return new WaWaShowSimpleDTO[size];
	    }
	};
}
