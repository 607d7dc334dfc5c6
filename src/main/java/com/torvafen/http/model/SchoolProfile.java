/*
 * Holds a school's summary record: full and short names, status, contact, referral code and city.
 * It also carries counts of classes, teachers, children and parents, the creation time, a sales
 * contact, health, install and activity values, a visit flag, a tag, a channel and earnings. The
 * object is parcelled as one serialized item.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolProfile extends Resource implements Parcelable, Serializable {
    /*
    * 学校全称
    * */
    public String fullName;
    public String shortName;
    public int status;
    /*
    * 联系人
    * */
    public String contact;
    /*
    * 推荐码
    * */
    public String source;
    /*
    * 市
    * */
    public String city;
    /*
    * 班级数量
    * */
    public int classCount;
    /*
    * 教师数量
    * */
    public int teacherCount;
    /*
    * 在园幼儿数量
    * */
    public int childCount;
    public int currentChildCount;
    /*
    * 家长数量
    * */
    public int parentCount;

    /*
    * 创建时间
    * */
    public long createTime;
    /*
    *销售
    * */
    public String salesManage;
    /**
     * 健康指数
     */
    public String healthValue;
    /**
     * 安装率
     */
    public String installRate;
    /**
     * 活跃度
     */
    public String activiRate;
    /**
     * 是否已经拜访过
     */
    public boolean visitRecorded;
    public String tag;
    /**
     * 渠道名称
     */
    public String channelName;
    /**
     * 社币收益
     */
    public int wawaCurrency;

    public static final Creator<SchoolProfile> CREATOR = new Creator<SchoolProfile>() {
        @Override
        public SchoolProfile createFromParcel(Parcel source) {
            return (SchoolProfile) source.readSerializable();
        }

        @Override
        public SchoolProfile[] newArray(int size) {
            return new SchoolProfile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes this profile, together with anything Java serialization picks up from Resource,
        // as one item. The flags argument is ignored, so PARCELABLE_WRITE_RETURN_VALUE changes
        // nothing.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled object holds no file descriptors.
        return 0;
    }
}
