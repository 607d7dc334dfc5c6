/*
 * Carries one attachment for a school description: raw attachBytes, attachId, attachIndex,
 * description text and type. It is parceled by Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolDescAttachFormRequest implements Parcelable, Serializable {
    /**
     * The whole byte array is copied into the Parcel, so a large attachment grows the parcel to
     * match. Binder transactions have a size limit, so very large payloads can fail to send.
     */
    public byte[] attachBytes;
    public long attachId;
    public int attachIndex;
    public String description;
    public int type;

    public static final Parcelable.Creator<SchoolDescAttachFormRequest> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SchoolDescAttachFormRequest[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (SchoolDescAttachFormRequest) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
