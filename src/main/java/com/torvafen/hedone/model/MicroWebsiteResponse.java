/*
 * Describes a school site with name, logo, address, description, four picture attachment groups,
 * recruitment data and a book-library flag. It parcels itself by serializing the whole graph, so
 * PictruesDTO and RecruitDTO values must be serializable at runtime, or the write throws.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MicroWebsiteResponse implements Parcelable, Serializable {

    public long schoolId;

    public String name;
    public String logo;
    public String address;
    public String desp;
    /**
     * 图库附件
     */
    public PictruesDTO teacherAttachs;
    /**
     * 图库附件
     */
    public PictruesDTO dynaAttachs;
    /**
     * 图库附件
     */
    public PictruesDTO scenAttachs;

    /** 图书馆附件 */
   public PictruesDTO bookLibraryAttachs;

    /**
     * Nothing here ties this count to the attachment groups or any list.
     */
    public int size;

    /** 招生信息 */
    public RecruitDTO recruit;

    /** 招生班级id */
    public long recruitClassId;

    /** 是否开通图书馆 */
    public boolean openedBookLibrary;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<MicroWebsiteResponse> CREATOR = new Creator() {
        @Override
        public MicroWebsiteResponse createFromParcel(Parcel source) {
            return (MicroWebsiteResponse) source.readSerializable();
        }

        @Override
        public MicroWebsiteResponse[] newArray(int size) {
            return new MicroWebsiteResponse[size];
        }
    };
}
