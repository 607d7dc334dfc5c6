/*
 * Models one like or comment on a moment, holding sender and target user details, the momentId,
 * the int type, the text and three picture strings; like the other models, it is parcelled by
 * serializing itself.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassMomentReply extends Resource implements Parcelable, Serializable {
    //评论或者赞的发表人UserId
    public long senderId;
    //评论或者赞的发表人名字
    public String senderName;
    //评论或者赞的发表人图片
    public String senderPicture;
    //评论或者赞的发表人类型: 1: 老师 2:家长
    public String senderUserType;
    //留言或者赞的人的用户id
    public long replyId;
    //留言或者赞的人的名字
    public String replyName;
    //留言或者赞的人的类型
    public String replyUserType;
    //留言或者赞的人的图片
    public String replyPiture;
    //日志ID
    public long momentId;
    //0: 点赞 1: 留言
    public int type;
    //留言内容
    public String content;
    //第一个头像图片
    public String firstPicture;
    //第二个头像图片
    public String secondPicture;
    //第三个头像图片
    public String thirdPicture;

    /**
     * senderUserType holds its 1 and 2 codes as a String while type is an int, so compare each
     * with the matching kind of value.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<ClassMomentReply> CREATOR = new Parcelable.Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassMomentReply) in.readSerializable();
        }
        public Object[] newArray(int size) {
            return new ClassMomentReply[size];
        }
    };
}
