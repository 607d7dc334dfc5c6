/*
 * Represents one picture of a post, with an id, post id, picture and description. It can be built
 * from a TopicPostPictureDTO, implements PictureModel, and parcels itself through Java
 * serialization.
 */
package torvafen.android.db.po.topic;

import android.os.Parcel;
import android.os.Parcelable;
import com.torvafen.http.model.TopicPostPictureDTO;
import java.io.Serializable;

/**
 * 帖子的一张图片
 */
public class TopicPostPictureModel implements Parcelable, Serializable, torvafen.android.db.po.PictureModel {
	private static final long serialVersionUID = 1L;

	public long id;
	/**
	 * Links back to the owning post by id only; the picture holds no reference to a TopicPost
	 * object.
	 */
	public long postId;
	public String picture;
	public String description;

	/**
	 * Leaves the ids at 0 and the strings null, for callers that fill the fields afterwards.
	 */
	public TopicPostPictureModel() {
	}

	/**
	 * Copies the four matching DTO fields one by one. The DTO must be non-null, and later
	 * reassignments of the DTO's fields do not reach this object.
	 */
	public TopicPostPictureModel(TopicPostPictureDTO dto) {
		this.id = dto.id;
		this.postId = dto.postId;
		this.picture = dto.picture;
		this.description = dto.description;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<TopicPostPictureModel> CREATOR = new Parcelable.Creator<TopicPostPictureModel>() {
		@Override
		public TopicPostPictureModel createFromParcel(Parcel source) {
			return (TopicPostPictureModel) source.readSerializable();
		}

		@Override
		public TopicPostPictureModel[] newArray(int size) {
			return new TopicPostPictureModel[size];
		}
	};
}
