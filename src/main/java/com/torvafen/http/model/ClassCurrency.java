/*
 * Holds a class id and name, the wawaCurrency int and the type flag that picks whose detail page
 * the data belongs to, and passes through a Parcel as one Java-serialized object read back by
 * CREATOR.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 班币实物模型
 */
public class ClassCurrency implements Parcelable, Serializable {
    public long classId;
    public String className;
    public int wawaCurrency;

    // 0: 是我的班币详情页面相关信息   1： 是别人的班币详情页面相关信息
    public int type;

    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassCurrency> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return (ClassCurrency) in.readSerializable();
        }

        public Object[] newArray(int size) {
            return new ClassCurrency[size];
        }
    };
}
