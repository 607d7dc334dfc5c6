/*
 * Holds a class id, a menu title and the warnIco boolean, and is moved between components by
 * writing the object into a Parcel with Java serialization; ClassMomentMenuProfile embeds it as
 * bookMenu.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassMomentBookMenuDTO implements Parcelable, Serializable {
    public long classId;

    public String title;

    public boolean warnIco;

    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassMomentBookMenuDTO> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassMomentBookMenuDTO) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassMomentBookMenuDTO[size];
        }
    };
}
