/*
 * Holds one archive entry with its title, cover, content, type, archive flag, timestamps and album
 * type. It crosses an Android Parcel by Java-serializing the whole object as a single parcel item
 * rather than writing the fields one by one.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolArchivesModel implements Parcelable, Serializable {
    public long id;
    /**
     * 标题
     */
    public String title;
    /**
     * 封面
     */
    public String cover;
    /**
     * 内容
     */
    public String content;
    /**
     * 类型
     */
    public String type;
    /**
     * 是否归档
     */
    public boolean archived;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * 档案相册类型
     */
    public Integer albumType;

    public static final Parcelable.Creator<SchoolArchivesModel> CREATOR = new Parcelable.Creator<SchoolArchivesModel>() {
        @Override
        public SchoolArchivesModel createFromParcel(Parcel source) {
            // Reads back the one serialized item that writeToParcel wrote. If the parcel's next
            // item is some other serialized class, the cast throws ClassCastException.
            return (SchoolArchivesModel) source.readSerializable();
        }

        @Override
        public SchoolArchivesModel[] newArray(int size) {
            return new SchoolArchivesModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
