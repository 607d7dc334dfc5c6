/*
 * Holds a payment call's outcome (appCall, a result flag and a url) and passes it between Android
 * components by serializing the whole object into a Parcel and reading it back.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PayResponse implements Parcelable, Serializable {
    public String appCall;
    public boolean result;
    public String url;

    public static final Parcelable.Creator<PayResponse> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new PayResponse[size];
        }

        public final Object createFromParcel(Parcel in) {
            // Casts the deserialized object back. A parcel holding some other serialized type
            // makes this cast throw.
            return (PayResponse) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
