/*
 * Holds one teacher-to-parent invitation: a record id, the teacher's id and name, the invitee's
 * user id, name, phone and password string, the class id, and creation and registration times. It
 * is parcelled by Java-serializing the whole object, so every field goes into the parcel as one
 * value, and the creator casts the value read back to this class.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 老师邀请信息
 */
public class TeacherInviteModel implements Parcelable, Serializable {

    /**
     * 主ID
     */
    public long id;

    /**
     * 老师ID
     */
    public long teacherId;

    /**
     * 老师姓名
     */
    public String teacherName;

    /**
     * 家长ID
     */
    public long inviteeUserId;

    /**
     * 家长姓名
     */
    public String inviteeUserName;

    /**
     * 家长手机
     */
    public String inviteePhone;

    /**
     * 家长注册时的密码
     */
    public String inviteePass;

    /**
     * 班级ID
     */
    public long classId;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 注册时间
     */
    public long registerTime;

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors for this object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<TeacherInviteModel> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherInviteModel[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (TeacherInviteModel) source.readSerializable();
        }
    };
}
