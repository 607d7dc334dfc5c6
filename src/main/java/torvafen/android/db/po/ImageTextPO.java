/*
 * Describes one picture with its caption waiting to be uploaded: its own id, the record it belongs
 * to, the local picture, its position, whether to send only the text, and what kind of record
 * receives it. The getters and setters work on the same public fields, so either access path sees
 * the same values. The whole object travels in a Parcel as one serialized value.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 一张图片及其说明, 等待上传. dataId is the id of the record the picture belongs to; ignorePicture sends the text without the picture.
 */
public class ImageTextPO implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public long dataId;
	public String picture;
	public String description;
	/**
	 * Position of this picture among the pictures that share the same dataId.
	 */
	public int pictureIndex;
	public boolean ignorePicture;
	/**
	 * Null until set, because an enum field has no other default.
	 */
	public SubmitType submitType;

	/**
	 * The kind of record the pictures are uploaded to.
	 */
	public enum SubmitType {
		/**
		 * The only constant, so submitType is either ClassMoment or null.
		 */
		ClassMoment
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getDataId() {
		return dataId;
	}

	public void setDataId(long dataId) {
		this.dataId = dataId;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPictureIndex() {
		return pictureIndex;
	}

	public void setPictureIndex(int pictureIndex) {
		this.pictureIndex = pictureIndex;
	}

	public boolean isIgnorePicture() {
		return ignorePicture;
	}

	public void setIgnorePicture(boolean ignorePicture) {
		this.ignorePicture = ignorePicture;
	}

	public SubmitType getSubmitType() {
		return submitType;
	}

	public void setSubmitType(SubmitType submitType) {
		this.submitType = submitType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The enum field is serialized by constant name, so renaming ClassMoment breaks reading
		// copies written earlier.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ImageTextPO> CREATOR = new Parcelable.Creator<ImageTextPO>() {
		@Override
		public ImageTextPO createFromParcel(Parcel source) {
			return (ImageTextPO) source.readSerializable();
		}

		@Override
		public ImageTextPO[] newArray(int size) {
			return new ImageTextPO[size];
		}
	};
}
