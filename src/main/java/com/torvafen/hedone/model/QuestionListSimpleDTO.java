/*
 * A smaller question row with answerMan, content, id, listenerCount and payStatus, sent through
 * Parcels as one serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QuestionListSimpleDTO implements Parcelable, Serializable {
    public AnswerManDTO answerMan;
    public String content;
    public long id;
    public int listenerCount;
    public int payStatus;

    public static final Parcelable.Creator<QuestionListSimpleDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new QuestionListSimpleDTO[size];
        }

        // Only a parcel holding a serialized QuestionListSimpleDTO reads back here. Any other
        // serialized type fails the cast.
        public final Object createFromParcel(Parcel in) {
            return (QuestionListSimpleDTO) in.readSerializable();
        }
    };


    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
