/*
 * Describes one question as a list row: answerMan, askerPicture, content, listener count,
 * payStatus, price, status and createTime. It is parceled by Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QuestionListDTO implements Parcelable, Serializable {
    public AnswerManDTO answerMan;
    public String askerPicture;
    /**
     * Here audioDuration is a String rather than the long used in QuestionDetailResponse, so it is
     * serialized as text.
     */
    public String audioDuration;
    public String content;
    public long createTime;
    public long id;
    public int listenerCount;
    public int payStatus;
    public String price;
    public int status;

    public static final Parcelable.Creator<QuestionListDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new QuestionListDTO[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (QuestionListDTO) in.readSerializable();
        }
    };


    /**
     * Writes the whole object, including the nested answerMan, so AnswerManDTO must be
     * Serializable at runtime.
     */
    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
