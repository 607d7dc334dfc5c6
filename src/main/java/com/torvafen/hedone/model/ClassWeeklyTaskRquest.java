/*
 * Carries a weekly task's title, text and picture ids for a request, and passes through parcels by
 * serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** 班级周任务 */
public class ClassWeeklyTaskRquest implements Parcelable, Serializable {
    /**
     * 是	周任务标题
     */
    public String title;
    /**
     * 是	周任务内容
     */
    public String content;
    /**
     * 否	图片地址，多个","隔开
     */
    public String pictureIds;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Picture ids stay one comma-separated String, for example "7,9" for two pictures. They
        // are not split during writing or reading.
        parcel.writeSerializable(this);
    }

    public static final Parcelable.Creator<ClassWeeklyTaskRquest>
            CREATOR = new Creator<ClassWeeklyTaskRquest>() {
        @Override
        public ClassWeeklyTaskRquest createFromParcel(Parcel source) {
            return (ClassWeeklyTaskRquest)source.readSerializable();
        }

        @Override
        public ClassWeeklyTaskRquest[] newArray(int size) {
            return new ClassWeeklyTaskRquest[size];
        }
    };
}
