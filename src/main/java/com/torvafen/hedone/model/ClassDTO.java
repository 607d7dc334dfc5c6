/*
 * Holds a class's id and name, and parcels itself by Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 班级实体
 */
public class ClassDTO extends BaseModel implements Parcelable, Serializable {

    public long classId;
    public String className;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields inherited from BaseModel travel with these two only if BaseModel is itself
        // Serializable. Otherwise BaseModel's no-argument constructor sets them when the object is
        // read back.
        parcel.writeSerializable(this);
    }

    public static final Parcelable.Creator<ClassDTO> CREATOR = new Creator<ClassDTO>() {
        @Override
        public ClassDTO createFromParcel(Parcel source) {
            return (ClassDTO) source.readSerializable();
        }

        @Override
        public ClassDTO[] newArray(int size) {
            return new ClassDTO[size];
        }
    };
}
