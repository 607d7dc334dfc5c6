/*
 * Extends SimpleUserModel with a school-master flag and parcels itself as one serialized object.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SchoolTeacherModel extends SimpleUserModel implements Parcelable, Serializable {

    // 园长
    public boolean schoolMaster;

    /**
     * Hides the inherited CREATOR, so unparcelling as this type returns a SchoolTeacherModel. The
     * schoolMaster flag is restored alongside the inherited user fields.
     */
    public static final Parcelable.Creator<SchoolTeacherModel> CREATOR = new Parcelable.Creator<SchoolTeacherModel>() {
        @Override
        public SchoolTeacherModel createFromParcel(Parcel source) {
            return (SchoolTeacherModel) source.readSerializable();
        }

        @Override
        public SchoolTeacherModel[] newArray(int size) {
            return new SchoolTeacherModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialization uses the runtime class, so the inherited user fields and the flag travel
        // together in one item.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
