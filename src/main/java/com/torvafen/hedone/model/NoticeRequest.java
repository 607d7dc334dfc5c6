/*
 * Carries a notice title, content and the attachment ids to delete, and parcels itself by
 * serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 编辑发表公告实体
 */
public class NoticeRequest implements Parcelable, Serializable {
    /**
     * 公告标题
     */
    public String title;
    /**
     * 公告内容
     */
    public String content;
    /**
     * 需要删除的附件id列表(',')
     */
    public String delAttachIds;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The id list stays one comma-joined string, for example "3,7" for two ids, and it is copied
     * as is, not split.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<NoticeRequest> CREATOR = new Creator() {
        @Override
        public NoticeRequest createFromParcel(Parcel source) {
            return (NoticeRequest) source.readSerializable();
        }

        @Override
        public NoticeRequest[] newArray(int size) {
            return new NoticeRequest[size];
        }
    };
}
