/*
 * Gathers a school's home-screen data: carousel pictures, update time, class, child and teacher
 * counts, book, reading and service addresses, a class name and check-in counts. It moves through
 * a Parcel as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolIndex implements Parcelable, Serializable {
    /**
     * 各轮播图片
     */
    public List<DiscoverLoopPicture> loopPictures;
    /**
     * 数据更新时间
     */
    public long updateTime;
    /**
     * 学校班级数
     */
    public int classNumber;
    /**
     * 学校儿童数
     */
    public int childNumber;
    /**
     * 学校教师数
     */
    public int teacherNumber;
    /**
     * 书籍地址
     */
    public String bookUrl;
    /**
     * 阅读地址
     */

    public String readingUrl;
    /**
     * 服务地址
     */
    public String serviceUrl;
    /**
     * 班级名称
     */
    public String className;
    /**
     * 未签到人数
     */
    public int childNoCheckIn;
    /**
     * 已签到人数
     */
    public int childCheckIn;

    /**
     * The framework looks up this static field to unparcel the type. createFromParcel restores the
     * object from its single serialized item, and newArray returns an array of nulls of the
     * requested size for the framework to fill.
     */
    public static final Parcelable.Creator<SchoolIndex> CREATOR = new Parcelable.Creator<SchoolIndex>() {
        @Override
        public SchoolIndex createFromParcel(Parcel source) {
            return (SchoolIndex) source.readSerializable();
        }

        @Override
        public SchoolIndex[] newArray(int size) {
            return new SchoolIndex[size];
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
