/*
 * Names one teacher news column by id and name. It is parcelled by Java-serializing the whole
 * object and read back by casting the deserialized value to this class.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherNewsMenuDTO implements Parcelable, Serializable {
    /**
     * 分类id
     */
    public long   id;
    /**
     * 栏目名称
     */
    public String name;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherNewsMenuDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            // Slots start as null, and the framework fills them when it reads a parcelled array.
            return new TeacherNewsMenuDTO[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (TeacherNewsMenuDTO) source.readSerializable();
        }
    };
}
