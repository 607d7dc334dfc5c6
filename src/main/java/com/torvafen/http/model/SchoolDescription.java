/*
 * Carries one school description entry with its text, cover, title, picture list, update time and
 * type. It parcels itself as a single Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolDescription implements Parcelable, Serializable {
    public long momentId;
    /**
     * 文字
     */
    public String content;
    /**
     * 封面
     */
    public String cover;
    /**
     * 图片列表
     */
    public List<ClassMomentPicture> descriptionPictures;
    /**
     * 标题
     */
    public String title;
    public long updateTime;

    public String type;

    public static final Parcelable.Creator<SchoolDescription> CREATOR = new Parcelable.Creator<SchoolDescription>() {
        @Override
        public SchoolDescription createFromParcel(Parcel source) {
            return (SchoolDescription) source.readSerializable();
        }

        @Override
        public SchoolDescription[] newArray(int size) {
            return new SchoolDescription[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization also walks into descriptionPictures, so writing throws
        // NotSerializableException if any ClassMomentPicture in the list is not Serializable. A
        // null list is simply written as null.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
