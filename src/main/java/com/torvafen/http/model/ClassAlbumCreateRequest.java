/*
 * Bundles a class id, a content string and an albumType int, and is parcelled by writing the whole
 * object through Java serialization rather than field by field.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassAlbumCreateRequest implements Parcelable, Serializable {
    public long classId;
    public String content;
    public int albumType;
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<ClassAlbumCreateRequest> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            // Deserialization builds a new object, so edits made after unparcelling never reach
            // the sender's instance.
            return (ClassAlbumCreateRequest) in.readSerializable();
        }
        
        public Object[] newArray(int size) {
            return new ClassAlbumCreateRequest[size];
        }
    };
}
