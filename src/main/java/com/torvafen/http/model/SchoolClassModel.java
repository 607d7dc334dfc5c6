/*
 * Describes one class of a school: its type, name, teacher list, child count and status. It passes
 * through a Parcel as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolClassModel implements Parcelable, Serializable {
    public long classId;
    public int classType;
    public String className;
    // 班级老师
    public List<SimpleUserModel> teachers;
    /*
    * 小朋友个数
    * */
    public int childCount;
    /*
    * 状态
    * */
    public int status;

    public static final Parcelable.Creator<SchoolClassModel> CREATOR = new Parcelable.Creator<SchoolClassModel>() {
        @Override
        public SchoolClassModel createFromParcel(Parcel source) {
            return (SchoolClassModel) source.readSerializable();
        }

        @Override
        public SchoolClassModel[] newArray(int size) {
            return new SchoolClassModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialization walks the whole graph, so every SimpleUserModel in teachers is written
        // inside this one item. The flags argument is not used, so the write is the same for any
        // flags value.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
