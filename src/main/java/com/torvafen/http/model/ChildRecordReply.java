/*
 * Records a like or comment on a child record, with the author, a reply-user id and a time. The
 * object parcels itself whole through Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 宝贝动态赞或者评论
 *
 */
public class ChildRecordReply extends Resource implements Parcelable,Serializable {
	/** 宝宝记录的id*/
	public long childRecordId;
	/** 点赞或者评论人的id*/
	public long userId;
	/** 点赞或者评论的内容*/
	public String content;
	/** 回复人ID*/
	public long replyUserId;
	/** 点赞或者评论的时间*/
	public long createTime;
	public long id;
	
	public static final Parcelable.Creator<ChildRecordReply> CREATOR =
			new Parcelable.Creator<ChildRecordReply>() {
        @Override
        public ChildRecordReply createFromParcel(Parcel source) {
        	return (ChildRecordReply) source.readSerializable();
        }
        
        @Override
        public ChildRecordReply[] newArray(int size) {
            return new ChildRecordReply[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createTime and the ids are longs, so unset values read back as 0. content may be null
        // and stays null after the round trip.
        dest.writeSerializable(this); 
    }
}
