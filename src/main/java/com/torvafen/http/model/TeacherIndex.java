/*
 * Collects the data for a teacher index screen: carousel pictures, two URL strings and an update
 * time. Parcelling Java-serializes the object along with its picture list, so each
 * DiscoverLoopPicture must be serializable or the write fails.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 精英老师签到轮播列表
 */
public class TeacherIndex implements Parcelable, Serializable {
    public List<DiscoverLoopPicture> loopPictures;
    public String readingUrl;
    public String serviceUrl;
    public long updateTime;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherIndex> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherIndex[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            // Returns a newly deserialized object, not the instance that was written.
            return (TeacherIndex) source.readSerializable();
        }
    };
}
