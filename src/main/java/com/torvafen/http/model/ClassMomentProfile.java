/*
 * Models one class moment: sender, class and child ids, title, content, cover, type string,
 * optional albumType, pictures with their count, replies with reply and like counts, week time and
 * nested weekTasks. Parcelling serializes the whole object graph, so the nested ClassMomentProfile
 * list and every picture and reply travel with it.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassMomentProfile extends Resource implements Parcelable, Serializable {
    // 孩子ID
    public long childId;
    // 发表人用户ID
    public long senderId;
    // 发表人名字
    public String senderName;
    // 发表人头像图片
    public String senderPicture;
    public long classId;
    public String title;
    public String content;
    public String cover;
    // 日志类型.
    // translog: 宝贝日志. picturbook: 绘本. activity: 活动. homework: 家庭任务.
    // notification: 通知. contact: 教育局长对话. question：校长问答.
    public String type;
    /**
     * Boxed Integer so the value can be absent; unboxing a null into an int throws
     * NullPointerException.
     */
    public Integer albumType;
    public List<ClassMomentPicture> momentPictures;
    public int pictureCount;
    public int replyCount;
    public int likeCount;
    public List<ClassMomentReply> momentReplys;
    // 长期课程任务的，显示多少周，非长期任务，0表示今天
    public long weekTime;

    public List<ClassMomentProfile> weekTasks;
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<ClassMomentProfile> CREATOR = new Parcelable.Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassMomentProfile) in.readSerializable();
        }
        public Object[] newArray(int size) {
            return new ClassMomentProfile[size];
        }
    };
}
