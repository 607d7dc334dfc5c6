/*
 * Stores one school description record: content, cover, title, type, schoolId, senderId,
 * createTime, updateTime and a deleted flag. It is parceled by serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolDescriptionDTO implements Parcelable, Serializable {
    public String content;
    public String cover;
    public long createTime;
    /**
     * A boxed Boolean, so unlike the primitive fields it can be null, and a null survives the
     * Parcel round trip. Unboxing it without a null check throws NullPointerException.
     */
    public Boolean deleted;
    public long id;
    public long schoolId;
    public long senderId;
    public String title;
    public int type;
    public long updateTime;

    public static final Parcelable.Creator<SchoolDescriptionDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SchoolDescriptionDTO[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (SchoolDescriptionDTO) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
