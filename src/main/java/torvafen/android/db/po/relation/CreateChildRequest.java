/*
 * Holds six private fields that are set through setters and read through getters; the class is
 * Serializable but not Parcelable.
 */
package torvafen.android.db.po.relation;

import java.io.Serializable;

/**
 * 创建孩子的请求
 */
public class CreateChildRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when never set, as do birthday and gender; the string fields default to null.
	 */
	private long id;
	private String displayName;
	private long birthday;
	private int gender;
	private String interesting;
	/**
	 * Held as a String, unlike the long id in this bean.
	 */
	private String createBy;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getInteresting() {
		return interesting;
	}

	public void setInteresting(String interesting) {
		this.interesting = interesting;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

}
