/*
 * Gathers one question's full detail: asker, answerMan, content, like and listener counts, liked
 * users' pictures, payStatus, price, status and timestamps. The whole object is passed through a
 * Parcel as one Java-serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailResponse implements Parcelable, Serializable {
    /**
     * The nested answerMan and asker objects are written inside this object's stream. Each must be
     * Serializable at runtime, or writeSerializable fails for the whole response.
     */
    public AnswerManDTO answerMan;
    public SimpleUserDTO asker;
    public long audioDuration;
    public String content;
    public long createTime;
    public long expireTime;
    public long id;
    public boolean liked;
    public int likedCount;
    public List<String> likedUserPictures;
    public int listenerCount;
    public int payStatus;
    public String price;
    public int status;

    public static final Parcelable.Creator<QuestionDetailResponse> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new QuestionDetailResponse[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (QuestionDetailResponse) in.readSerializable();
        }
    };


    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
