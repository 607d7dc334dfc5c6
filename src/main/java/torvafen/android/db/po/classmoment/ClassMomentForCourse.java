/*
 * Carries a class moment with its pictures, replies and week tasks, used when creating or editing
 * one. Parcelable is built on Java serialization: writeToParcel writes the whole object with
 * writeSerializable, and CREATOR casts the result of readSerializable back. Every object reachable
 * from these fields, including those inherited from BasePO, must therefore be Serializable, or
 * writing the parcel throws NotSerializableException.
 */
package torvafen.android.db.po.classmoment;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.db.po.BasePO;
import torvafen.android.db.po.ClassMomentPicture;

/**
 * 修改、新增classMoment使用此结构
 */
public class ClassMomentForCourse extends BasePO implements Parcelable, Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7181960225961689393L;

    public long classId;                // "classId": 0,     0:为校园公告
    public ClassGroupMenu type;         // "type": "CLAZZ_HOMEWORK", 班级动态类型

    public List<ClassMomentPicture> momentPictures; // "momentPictures": [], 图片列表
    public List<ClassMomentReply> momentReplys;     // "momentReplys": [],   评论列表

    public String senderPicture;        // "senderPicture": "http://a.com",
    public long childId;                // "childId": 0,
    public long replyCount;             // "replyCount": 0,  回复总数
    public long senderId;               // "senderId": 1,
    public String cover;                // "cover": "http://a.com", 封面
    public List<ClassMoment> weekTasks; // "weekTasks": [], //  待办事项列表

    public String content;              // "content": "",   内容
    public String senderName;           // "senderName": "班级动态",
    public String title;                // "title": "班级动态",   标题
    public int pictureCount;            // "pictureCount": 0,   图片数
    public long likeCount;              // "likeCount": 0,  点赞数
    public long weekTime;               // "weekTime": 0    周开始时间

    /**
     * The three lists start empty instead of null, so callers can append pictures, replies or
     * tasks directly.
     */
    public ClassMomentForCourse() {
        this.momentReplys = new ArrayList<>();
        this.momentPictures = new ArrayList<>();
        this.weekTasks = new ArrayList<>();
    }

    /**
     * Only exposes the serialization constant above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * A classId of 0 marks school-level data rather than data for one class. Example: classId 0
     * returns true, and classId 12 returns false.
     */
    public boolean isSchoolData() {
        return this.classId == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the entire object graph rather than writing fields one by one, so there is no
        // field order to keep in step with CREATOR.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<ClassMomentForCourse> CREATOR = new Creator<ClassMomentForCourse>() {
        @Override
        public ClassMomentForCourse createFromParcel(Parcel source) {
            // The cast holds only if the parcel was written by writeToParcel above.
            return (ClassMomentForCourse) source.readSerializable();
        }

        @Override
        public ClassMomentForCourse[] newArray(int size) {
            return new ClassMomentForCourse[size];
        }
    };
}
