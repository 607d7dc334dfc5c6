/*
 * Bundles the teacher news index: the news items and the carousel pictures. Both lists travel
 * inside one Java-serialized value when parcelled, so every TeacherNewsDTO and DiscoverLoopPicture
 * in them must be serializable for writeToParcel to succeed.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TeacherNewsIndexResponse implements Parcelable, Serializable {
    /**
     * 资讯列表
     */
    public List<TeacherNewsDTO>  teacherNews;
    /**
     * 轮播图列表
     */
    public List<DiscoverLoopPicture> loopPictures;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherNewsIndexResponse> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherNewsIndexResponse[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            // Casts the single deserialized value back to this class.
            return (TeacherNewsIndexResponse) source.readSerializable();
        }
    };
}
