/*
 * Returns a school description's content, title, type, id, schoolId and updateTime, together with
 * a list of DescriptionAttachDTO pictures. It is parceled by Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolDescriptionResponse implements Parcelable, Serializable {
    public String content;
    public long id;
    /**
     * Each DescriptionAttachDTO in this list is written into the same stream, so it must be
     * Serializable at runtime. A null list reads back as null, and an empty one as empty.
     */
    public List<DescriptionAttachDTO> pictures;
    public long schoolId;
    public String title;
    public int type;
    public long updateTime;

    public static final Parcelable.Creator<SchoolDescriptionResponse> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SchoolDescriptionResponse[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (SchoolDescriptionResponse) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
