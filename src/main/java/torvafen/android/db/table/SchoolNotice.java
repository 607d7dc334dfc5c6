/*
 * Maps one school notice to an ORMLite row with title, content, creation time and image URL. It is
 * Serializable only, not Parcelable, and holds just columns and accessors.
 */
package torvafen.android.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 学校公告
 */
@DatabaseTable
public class SchoolNotice extends BaseTable implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long so it is null until ORMLite inserts the row and writes back the generated key.
	 * Nothing marks a notice as unique, so storing the same notice twice yields two rows.
	 */
	@DatabaseField(generatedId = true)
	private Long id;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	@DatabaseField
	private long createTime;
	@DatabaseField
	private String imgUrl;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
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

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
