/*
 * ORMLite row of a logged-in user with its session key and two independent flags; nothing in this
 * class keeps the flags in step or clears them on other rows.
 */
package torvafen.android.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 系统表: 登录过的用户, active 为当前登录用户
 */
@DatabaseTable
public class SystemTable implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed so it stays null until the database assigns the generated key on insert.
	 */
	@DatabaseField(generatedId = true)
	private Long id;
	@DatabaseField
	private long userId;
	@DatabaseField
	private String sessionKey;
	@DatabaseField
	private boolean active;
	@DatabaseField
	private boolean lastLoginUser;

	/**
	 * Left empty for ORMLite, which builds rows through a no-argument constructor; both flags then
	 * read false and sessionKey is null.
	 */
	public SystemTable() {
	}

	/**
	 * A new row is the active user and the last login.
	 */
	public SystemTable(long userId, String sessionKey) {
		this.userId = userId;
		this.sessionKey = sessionKey;
		this.active = true;
		this.lastLoginUser = true;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isLastLoginUser() {
		return lastLoginUser;
	}

	public void setLastLoginUser(boolean lastLoginUser) {
		this.lastLoginUser = lastLoginUser;
	}

}
