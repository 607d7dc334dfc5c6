/*
 * Adds a userId to the inherited paging request and moves through Parcels by Java serialization of
 * the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Inherited PageRequest fields travel only if PageRequest is itself Serializable. Otherwise it
 * needs an accessible no-arg constructor, and its fields come back at that constructor's values.
 */
public class PortalContentRequest extends PageRequest implements Parcelable, Serializable {
    public long userId;

    public static final Parcelable.Creator<PortalContentRequest> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new PortalContentRequest[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (PortalContentRequest) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
