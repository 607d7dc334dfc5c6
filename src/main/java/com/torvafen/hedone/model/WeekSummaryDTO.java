package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcelled as one Serializable blob, so every field, including any added later, travels without
 * changes to the parcel code.
 */
public class WeekSummaryDTO implements Parcelable, Serializable {

    /**
     * id : 主键
     * createTime : 创建时间
     * updateTime : 修改时间
     * status : 状态
     * weekTime : 周总结的时间星期
     * weekDetail : 周详细
     * weekDesp : 周简介
     * teacherSaid : 老师评语
     * classId : 班级id
     * schoolId : 学校id
     * childId : 孩子id
     * byTeacherId : 出自老师id
     * byTeacherName : 出自老师名
     * byParentId : 出自家长id
     * byParentName : 出自家长名
     * parentSaid : 家长评语
     * childIcon : 孩子头像
     * childName : 孩子名
     */

    public long id;
    public long createTime;
    public long updateTime;
    public int status;
    public long weekTime;
    public String weekDetail;
    public String weekDesp;
    public String teacherSaid;
    public long classId;
    public long schoolId;
    public long childId;
    public long byTeacherId;
    public String byTeacherName;
    public long byParentId;
    public String byParentName;
    public String parentSaid;
    public String childIcon;
    public String childName;

    @Override
    public int describeContents() {
        // Nothing like a file descriptor is written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object through Java serialization and ignores flags. The creator below
        // must read it back the same way.
        dest.writeSerializable(this);
    }

    public static final Creator<WeekSummaryDTO> CREATOR = new Creator<WeekSummaryDTO>() {
        @Override
        public WeekSummaryDTO createFromParcel(Parcel source) {
            // The cast fails if the parcel holds a different Serializable type.
            return (WeekSummaryDTO) source.readSerializable();
        }

        @Override
        public WeekSummaryDTO[] newArray(int size) {
            return new WeekSummaryDTO[size];
        }
    };
}
