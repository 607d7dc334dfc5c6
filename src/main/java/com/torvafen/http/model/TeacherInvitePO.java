/*
 * Holds a teacher-to-parent invitation as a BasePO subclass: teacher id and name, the invitee's
 * user id, name, phone and password string, a status code, the class id and a registration time.
 * Parcelling Java-serializes the whole object, inherited BasePO state included when BasePO is
 * serializable, and createFromParcel casts the value back to this class.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 老师邀请信息
 */
public class TeacherInvitePO extends BasePO implements Parcelable, Serializable {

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
     * 状态：0未注册，1已注册
     */
    public int status;

    /**
     * 班级ID
     */
    public long classId;

    /**
     * 注册时间
     */
    public long registerTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<TeacherInvitePO> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherInvitePO[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            // If the parcel holds a value of another type, this cast throws ClassCastException.
            return (TeacherInvitePO) source.readSerializable();
        }
    };
}
