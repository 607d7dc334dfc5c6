/*
 * Carries question content, a numeric questionType and a paymentPlatform string, and is parceled
 * by Java serialization of the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QuestionRequest implements Parcelable, Serializable {
    public String content;
    public long questionType;
    public String paymentPlatform;

    public static final Parcelable.Creator<QuestionRequest> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new QuestionRequest[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (QuestionRequest) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    /**
     * Returns 0 because the parcel holds only serialized bytes and no file descriptors.
     */
    public int describeContents(){
        return 0;
    }
}
