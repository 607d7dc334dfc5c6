/*
 * Pairs a code with a display name for an offline-training menu entry, parceled by writing the
 * whole object through Java serialization.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 线下培训，菜单
 */
public class TeacherTrainMenuDTO implements Parcelable, Serializable {

    /**
     * 标识
     */
    public String code;

    /**
     * 名称
     */
    public String name;

    public static final Creator<TeacherTrainMenuDTO> CREATOR = new Creator<TeacherTrainMenuDTO>() {
        @Override
        public TeacherTrainMenuDTO createFromParcel(Parcel source) {
            // readSerializable builds a new object, so the reader never shares state with the
            // writer's instance.
            return (TeacherTrainMenuDTO) source.readSerializable();
        }

        @Override
        public TeacherTrainMenuDTO[] newArray(int size) {
            return new TeacherTrainMenuDTO[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero marks that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

}
