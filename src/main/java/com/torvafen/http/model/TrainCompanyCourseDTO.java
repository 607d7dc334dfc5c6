/*
 * Describes one course with its id, title, reply text, start time and a status string, and travels
 * through Parcels as a Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TrainCompanyCourseDTO implements Parcelable, Serializable {

    public static final Creator<TrainCompanyCourseDTO> CREATOR = new Creator() {
        public TrainCompanyCourseDTO createFromParcel(Parcel source) {
            return (TrainCompanyCourseDTO) source.readSerializable();
        }

        public TrainCompanyCourseDTO[] newArray(int size) {
            return new TrainCompanyCourseDTO[size];
        }
    };

    /** 课程ID */
    public long id;

    /** 标题 */
    public String title;

    /** 回复描述 */
    public String replyDesp;

    /** 开课时间 */
    public long startTime;

    /** 状态 ready报名中、beforeStart报名成功·等待开课(开课倒计时)、started开课中(参与直播入口)、closed课程结束(回看入口，回看次数) */
    public String status;


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The status string is written as is; nothing here checks it against the listed values, so
        // an unknown value comes back unchanged.
        dest.writeSerializable(this);
    }
}
