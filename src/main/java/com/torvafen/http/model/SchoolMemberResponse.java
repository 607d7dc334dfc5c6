/*
 * Groups a school's members into masters, classes with their teachers, and teachers with no class,
 * plus a summary text. The whole tree is parcelled as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SchoolMemberResponse implements Parcelable, Serializable {
    public List<SimpleUserModel> masters;
    public List<SchoolClassModel> schoolClasses;
    public List<SimpleUserModel> noClassTeachers;
    public String summary;

    public static final Parcelable.Creator<SchoolMemberResponse> CREATOR = new Parcelable.Creator<SchoolMemberResponse>() {
        @Override
        public SchoolMemberResponse createFromParcel(Parcel source) {
            return (SchoolMemberResponse) source.readSerializable();
        }

        @Override
        public SchoolMemberResponse[] newArray(int size) {
            return new SchoolMemberResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested SchoolClassModel and SimpleUserModel objects are written inside this one
        // serialized item. Their own writeToParcel methods are not called.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
