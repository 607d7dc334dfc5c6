/*
 * Carries content, id, schoolId, title and type for a school description, parceled as one
 * Java-serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolDescriptionRequest implements Parcelable, Serializable {
    public String content;
    /**
     * id is a primitive long, so an unset id is sent as 0 rather than null.
     */
    public long id;
    public long schoolId;
    public String title;
    public int type;

    public static final Parcelable.Creator<SchoolDescriptionRequest> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SchoolDescriptionRequest[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (SchoolDescriptionRequest) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
