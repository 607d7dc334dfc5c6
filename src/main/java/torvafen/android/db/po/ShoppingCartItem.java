/*
 * Holds one book in the shopping cart and how many copies are wanted. The count is changed by
 * increase and decrease, and the object is parcelled as a single serialized value.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import com.torvafen.http.model.PictureBookDetailResponse;
import java.io.Serializable;

/**
 * 购物车中的一本书及其数量
 */
public class ShoppingCartItem implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public PictureBookDetailResponse item;
	public int count;

	/**
	 * Leaves item null and count at 0, which is below the floor that decrease keeps.
	 */
	public ShoppingCartItem() {
	}

	public ShoppingCartItem(PictureBookDetailResponse item) {
		this.item = item;
		// A new cart line starts with one copy, so a first decrease leaves it at one.
		this.count = 1;
	}

	public void increase() {
		// No upper bound is applied here.
		count++;
	}

	/**
	 * The count never drops below one.
	 */
	public void decrease() {
		if (count > 1) {
			count--;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ShoppingCartItem> CREATOR = new Parcelable.Creator<ShoppingCartItem>() {
		@Override
		public ShoppingCartItem createFromParcel(Parcel source) {
			return (ShoppingCartItem) source.readSerializable();
		}

		@Override
		public ShoppingCartItem[] newArray(int size) {
			return new ShoppingCartItem[size];
		}
	};
}
