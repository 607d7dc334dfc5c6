/*
 * Records one visit to a school: the school id, record time, admin id and name, type and content.
 * It extends Resource and parcels itself as one Java-serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolVisitRecord extends Resource implements Parcelable, Serializable {

    public long schoolId;
    public long recordTime;
    public long adminId;
    public String adminName;
    public String type;
    public String content;
    public static final Parcelable.Creator<SchoolVisitRecord> CREATOR = new Parcelable.Creator<SchoolVisitRecord>() {
        @Override
        public SchoolVisitRecord createFromParcel(Parcel source) {
            // Fields from Resource come back only if Resource is Serializable. Otherwise
            // Resource's no-argument constructor initializes them.
            return (SchoolVisitRecord) source.readSerializable();
        }

        @Override
        public SchoolVisitRecord[] newArray(int size) {
            return new SchoolVisitRecord[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
