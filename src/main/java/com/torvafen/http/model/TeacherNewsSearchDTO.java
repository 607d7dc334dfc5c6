/*
 * Describes one news hit in a teacher search: id, title, cover picture, summary, and read and
 * reply counts. It crosses a Parcel as a single Java-serialized object, so writeToParcel and
 * createFromParcel stay in step with no field order to keep.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherNewsSearchDTO implements Parcelable, Serializable {
    /**
     * 资讯id
     */
    public long   id;
    /**
     * 标题
     */
    public String title;
    /**
     * 封面
     */
    public String picture;
    /**
     * 摘要
     */
    public String desp;
    /**
     * 阅读量
     */
    public int    readCount;
    /**
     * 回复量
     */
    public int    replyCount;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeacherNewsSearchDTO> CREATOR = new Parcelable.Creator() {
        @Override
        public Object[] newArray(int size) {
            return new TeacherNewsSearchDTO[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            // Throws ClassCastException if the value read is not of this class.
            return (TeacherNewsSearchDTO) source.readSerializable();
        }
    };
}
