/*
 * Holds the carousel pictures and the offline-training list for one index page, and moves between
 * Android components by serializing itself whole into a Parcel.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 线下培训列表
 */
public class TeacherTrainIndexResponse implements Parcelable, Serializable {

    /**
     * 轮播图
     */
    public List<DiscoverLoopPicture> loopPictures;

    /**
     * 商品列表
     */
    public List<TeacherTrainSimpleDTO> teacherTrains;

    public static final Creator<TeacherTrainIndexResponse> CREATOR = new Creator<TeacherTrainIndexResponse>() {
        @Override
        public TeacherTrainIndexResponse createFromParcel(Parcel source) {
            // Casts the deserialized object back; a parcel holding some other Serializable type
            // throws ClassCastException here.
            return (TeacherTrainIndexResponse) source.readSerializable();
        }

        @Override
        public TeacherTrainIndexResponse[] newArray(int size) {
            return new TeacherTrainIndexResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization walks both lists, so each list and every element must be serializable
        // or the write fails.
        dest.writeSerializable(this);
    }

}
