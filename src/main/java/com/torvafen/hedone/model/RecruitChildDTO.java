/*
 * Records a child's name, age and gender with the parent's name and cellphone, a createTime, a
 * handled flag with handlerName, and a recruitId. It moves through Parcels by Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RecruitChildDTO implements Parcelable, Serializable {
    public String childAge;
    public String childGender;
    public String childName;
    public long createTime;
    public boolean handled;
    public String handlerName;
    public String parentCellphone;
    public String parentName;
    /**
     * Links the entry to a recruit record by id. The value is only copied through serialization;
     * nothing here checks it.
     */
    public long recruitId;

    public static final Parcelable.Creator<RecruitChildDTO> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new RecruitChildDTO[size];
        }

        public final Object createFromParcel(Parcel in) {
            return (RecruitChildDTO) in.readSerializable();
        }
    };

    public void writeToParcel(Parcel dest, int flags){
        dest.writeSerializable(this);
    }

    public int describeContents(){
        return 0;
    }
}
