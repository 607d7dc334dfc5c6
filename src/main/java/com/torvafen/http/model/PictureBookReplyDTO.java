/*
 * Describes one reply tied to a bookId: the sender's id, name and picture, the text content, three
 * picture strings, a like count and flag, a top flag and an update time. It is written into
 * Parcels as one Java-serialized value, and CREATOR restores it.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PictureBookReplyDTO implements Parcelable, Serializable {

	public boolean top;
	public long id;
	public long senderId;
	public String senderName;
	public String content;
	public String secondPicture;
	public String firstPicture;
	public long updateTime;
	public String thirdPicture;
	public int likeCount;
	public String senderPicture;
	public long bookId;
	public boolean liked;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeSerializable(this);
	}

	public static final Creator<PictureBookReplyDTO> CREATOR = new Creator<PictureBookReplyDTO>() {

		@Override
		public PictureBookReplyDTO[] newArray(int size) {
			// Returns an array of nulls for the Parcel framework to fill.
			return new PictureBookReplyDTO[size];
		}

		@Override
		public PictureBookReplyDTO createFromParcel(Parcel in) {
			return (PictureBookReplyDTO) in.readSerializable();
		}
	};
}
