/*
 * Extends SimpleChildModel with birthday, gender, the child's status in the class, classId and a
 * recordCover string, and is parcelled by Java-serializing the whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassChildModel extends SimpleChildModel implements Parcelable, Serializable {

    /**
     * 出生日期
     */
    public long birthday;

    /**
     * 宝宝性别，
     * 1: 男生
     * 2: 女生
     */

    public int gender;

    // 在该班级的状态，0正常，1： 已删除；2 待审核

    public int classChildStatus;

    public long classId;

    public String recordCover;

    public void writeToParcel(Parcel out, int flags) {
        // Writer and reader must use the same build of this class, because with no declared
        // serialVersionUID the stream id is derived from the class's fields.
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassChildModel> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassChildModel) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassChildModel[size];
        }
    };
}
