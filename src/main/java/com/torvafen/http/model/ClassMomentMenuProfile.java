/*
 * Collects the moment menu entries with a sync time, the book menu item and a
 * PictureBookBorrowResponse, and parcels the whole group as one serialized object, so every nested
 * object must also be Serializable for writeToParcel to succeed.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ClassMomentMenuProfile implements Parcelable, Serializable {

    public List<ClassMomentMenu> menuList;

    public long syncTime;

    public ClassMomentBookMenuDTO bookMenu;

    public PictureBookBorrowResponse pictureBook;

    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassMomentMenuProfile> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassMomentMenuProfile) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassMomentMenuProfile[size];
        }
    };
}
