/*
 * Bundles an album post's id, class id, text and type code for a request, and parcels itself by
 * serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassAlbumRequest implements Parcelable, Serializable {
	/**
	 * id
	 */
	public long id;
	/**
	 * 班级id
	 */
	public long classId;
	/**
	 * 文本内容
	 */
	public String content;
	/**
	 * 发送类型：1：照片、2：视频、3：语音，0.表示　文本
	 */
	public int albumType;

	@Override
	public int describeContents() {
		// Zero means no file descriptors are inside, which matches a form made only of primitive
		// and String fields.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassAlbumRequest> CREATOR = new Creator<ClassAlbumRequest>() {
		@Override
		public ClassAlbumRequest createFromParcel(Parcel source) {
			return (ClassAlbumRequest)source.readSerializable();
		}
		@Override
		public ClassAlbumRequest[] newArray(int size) {
			return new ClassAlbumRequest[size];
		}
	};
}
