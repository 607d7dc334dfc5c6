/*
 * Holds one class's weekly health-care score together with its class, school, week time and JSON
 * detail string, and is parcelled by serializing the whole object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 班级每周保健评分对象
 * 
 */
public class ClassHealthyScoreDTO implements Parcelable, Serializable {
    // 班级ID
    public long classId;

    // 班级名称
    public String className;

    // 一周时间（文档来源）
    public long weekTime;

    // 总评分
    public int score;

    // json格式评分细则
    public String jsonDetail;

    // 学校ID
    public long schoolId;

    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ClassHealthyScoreDTO> CREATOR = new Parcelable.Creator() {
        public Object createFromParcel(Parcel in) {
            // Deserializing yields a new ClassHealthyScoreDTO in which jsonDetail is still an
            // unparsed string; nothing here parses it.
            return (ClassHealthyScoreDTO) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassHealthyScoreDTO[size];
        }
    };
}
