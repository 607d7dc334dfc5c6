/*
 * Describes one school archive entry: className, cover, id, title, mediaType and type ints, and
 * updateTime. It is carried through Parcels by serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolArchiveDTO implements Parcelable, Serializable {
    public String className;
    public String cover;
    public long id;
    /**
     * mediaType and type are separate raw ints copied as they are; this class defines no constants
     * for them.
     */
    public int mediaType;
    public String title;
    public int type;
    public long updateTime;

    public static final Parcelable.Creator<SchoolArchiveDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SchoolArchiveDTO[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (SchoolArchiveDTO) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
