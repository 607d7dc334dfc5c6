/*
 * Maps picture-book borrowing info to an ORMLite row keyed by a caller-supplied id, holding a
 * title, content and a vip flag. isResponseEmpty lets callers treat a missing
 * PictureBookBorrowResponse and one with no text the same way.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torvafen.http.model.PictureBookBorrowResponse;
import java.io.Serializable;

/**
 * 绘本借阅信息, id 为班级 id
 */
@DatabaseTable
public class PicBookBorrowData extends BaseTable implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	@DatabaseField
	private boolean vip;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	/**
	 * A response with neither title nor content.
	 */
	public static boolean isResponseEmpty(PictureBookBorrowResponse response) {
		// A null title and a zero-length title both count as absent, and both fields must be
		// absent for true: title "" with content null gives true, while title "" with content "x"
		// gives false. A title of one space has length 1, so it is not empty. The null check on
		// response comes first, so a null response returns true without touching its fields.
		return response == null || ((response.title == null || response.title.length() == 0)
				&& (response.content == null || response.content.length() == 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<PicBookBorrowData> CREATOR = new Parcelable.Creator<PicBookBorrowData>() {
		@Override
		public PicBookBorrowData createFromParcel(Parcel source) {
			return (PicBookBorrowData) source.readSerializable();
		}

		@Override
		public PicBookBorrowData[] newArray(int size) {
			return new PicBookBorrowData[size];
		}
	};
}
