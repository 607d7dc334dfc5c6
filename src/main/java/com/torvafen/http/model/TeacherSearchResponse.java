/*
 * Returns teacher search results in two lists, news hits and training hits. Parcelling serializes
 * both lists with the object, so each TeacherNewsSearchDTO and TeacherTrainSearchDTO must be
 * serializable, and the creator rebuilds the lists by casting the deserialized value.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TeacherSearchResponse implements Parcelable, Serializable {
    /**
     * 进修资讯
     */
    public List<TeacherNewsSearchDTO> newsSearchs;

    /**
     * 培训信息
     */
    public List<TeacherTrainSearchDTO> trainSearchs;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One call stores both lists and every element they hold.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherSearchResponse> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherSearchResponse[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return (TeacherSearchResponse) source.readSerializable();
        }
    };
}
