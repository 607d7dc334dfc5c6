/*
 * Answers a class-member query with the child members, a second ClassChildMember list named
 * applingMembers, the invitees and the shared QR invite data; parcelling serializes all of these
 * together, including each ClassChildMember's father and mother.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 查看班级成员响应
 */
public class ClassMembersResponse implements Parcelable, Serializable {

    public List<ClassChildMember> childMembers;

    // 邀请成员列表
    public List<TeacherInviteModel> invitees;

    public List<ClassChildMember> applingMembers;
    // 分享班级二维码数据
    public SharedInviteModel sharedInviteModel;

    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassMembersResponse> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassMembersResponse) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassMembersResponse[size];
        }
    };
}
