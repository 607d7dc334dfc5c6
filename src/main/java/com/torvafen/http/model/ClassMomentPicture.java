/*
 * Represents one picture of a moment, with its momentId, picture string, description and
 * pictureIndex on top of Resource; it is parcelled through Java serialization and appears in the
 * momentPictures lists of the album and moment models.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassMomentPicture extends Resource implements Parcelable, Serializable {
    public long momentId;
    public String picture;
    public String description;
    public int pictureIndex;

    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassMomentPicture> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassMomentPicture) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassMomentPicture[size];
        }
    };
}
