/*
 * Turns picture DTOs into parcelable entries: translateList copies each DTO's imageUrl and
 * location into a new object, and the two overriding getters serve the PagerImagesModel interface.
 * Parceling goes through Java serialization of the whole object.
 */
package torvafen.android.db.po.discover;

import android.os.Parcel;
import android.os.Parcelable;
import com.torvafen.hedone.model.LoopPictureDTO;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图片
 */
public class DiscoverLoopPicture implements Parcelable, Serializable, PagerImagesModel {
	private static final long serialVersionUID = 1L;

	public String imageUrl;
	public String location;

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public String getLocation() {
		return location;
	}

	/**
	 * Never returns null, because a null input yields an empty list. Input order is kept, so two
	 * DTOs give a two-element list in the same order. Each element must be non-null, since its
	 * fields are read directly.
	 */
	public static List<DiscoverLoopPicture> translateList(List<LoopPictureDTO> dtos) {
		List<DiscoverLoopPicture> list = new ArrayList<DiscoverLoopPicture>();
		if (dtos != null) {
			for (LoopPictureDTO dto : dtos) {
				DiscoverLoopPicture picture = new DiscoverLoopPicture();
				picture.imageUrl = dto.imageUrl;
				picture.location = dto.location;
				list.add(picture);
			}
		}
		return list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<DiscoverLoopPicture> CREATOR = new Parcelable.Creator<DiscoverLoopPicture>() {
		@Override
		public DiscoverLoopPicture createFromParcel(Parcel source) {
			return (DiscoverLoopPicture) source.readSerializable();
		}

		@Override
		public DiscoverLoopPicture[] newArray(int size) {
			return new DiscoverLoopPicture[size];
		}
	};
}
