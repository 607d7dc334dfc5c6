/*
 * One offline-training search hit with id, title, cover, city, date and a BigDecimal price,
 * parceled as a Java-serialized copy of itself.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 线下培训搜索响应
 */
public class TeacherTrainSearchDTO implements Parcelable, Serializable {

    /**
     * 培训id
     */
    public long id;

    /**
     * 培训标题
     */
    public String title;

    /**
     * 培训图片
     */
    public String cover;

    /**
     * 培训城市
     */
    public String city;

    /**
     * 培训时间
     */
    public String trainDate;

    /**
     * 培训价格
     */
    public BigDecimal discountPrice;

    public static final Creator<TeacherTrainSearchDTO> CREATOR = new Creator<TeacherTrainSearchDTO>() {
        @Override
        public TeacherTrainSearchDTO createFromParcel(Parcel source) {
            // BigDecimal keeps its scale through serialization, so a discountPrice of 99.50 reads
            // back as 99.50, not 99.5.
            return (TeacherTrainSearchDTO) source.readSerializable();
        }

        @Override
        public TeacherTrainSearchDTO[] newArray(int size) {
            return new TeacherTrainSearchDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is unused; the whole object, null fields included, goes into the parcel.
        dest.writeSerializable(this);
    }

}
