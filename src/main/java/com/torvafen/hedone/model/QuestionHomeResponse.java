/*
 * Bundles a freeList of simple question rows, a loopPicture list and a toAnswerCount value. All of
 * it is parceled as one Java-serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class QuestionHomeResponse implements Parcelable, Serializable {
    public List<QuestionListSimpleDTO> freeList;
    public List<LoopPictureDTO> loopPicture;
    public long toAnswerCount;

    public static final Parcelable.Creator<QuestionHomeResponse> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new QuestionHomeResponse[size];
        }

        // Reads back the whole graph, including both lists, in one call. The cast throws if the
        // parcel holds another serialized type.
        public final Object createFromParcel(Parcel in) {
            return (QuestionHomeResponse) in.readSerializable();
        }
    };


    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
