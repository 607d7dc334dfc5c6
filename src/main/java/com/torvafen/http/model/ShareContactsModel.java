/*
 * Describes one shareable contact item with its data type and id, title, description, picture,
 * group name and update time. It is parcelled as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShareContactsModel implements Parcelable, Serializable {
    // 数据类型
    public int dataType;
    // 数据id
    public long dataId;
    // 标题
    public String title;
    // 描述
    public String desp;
    // 图片地址
    public String picture;
    // 组名称
    public String groupName;
    // 更新时间
    public long updateTime;
    // 家庭
    public int DATA_TYPE_PARENT;
    // 老师
    public int DATA_TYPE_TEACHER;
    // 组
    public int DATA_TYPE_GROUP;

    public static final Parcelable.Creator<ShareContactsModel> CREATOR = new Parcelable.Creator<ShareContactsModel>() {
        @Override
        public ShareContactsModel createFromParcel(Parcel source) {
            return (ShareContactsModel) source.readSerializable();
        }

        @Override
        public ShareContactsModel[] newArray(int size) {
            return new ShareContactsModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three DATA_TYPE_ fields are instance ints, not static constants. They are serialized
        // with each object and hold 0 unless assigned, and the flags argument is ignored.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
