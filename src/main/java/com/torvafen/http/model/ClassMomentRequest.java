/*
 * Holds the title, content, a pictureIds string and a type string for a new class moment, and is
 * parcelled as a single serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassMomentRequest implements Parcelable, Serializable {
    //日志标题
    public String title;
    //内容
    public String content;
    //图片ID列表
    public String pictureIds;
    //日志类型.
    // translog: 宝贝日志. picturbook: 绘本. activity: 活动. homework: 家庭任务.
    // notification: 通知. contact: 教育局长对话. question：校长问答.
    public String type;

    public void writeToParcel(Parcel out, int flags) {
        // pictureIds is one String, not a list, so however many ids it carries travel as a single
        // value.
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassMomentRequest> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassMomentRequest) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassMomentRequest[size];
        }
    };
}
