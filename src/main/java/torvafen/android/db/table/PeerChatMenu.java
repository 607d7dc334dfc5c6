/*
 * Maps one private-chat list entry to an ORMLite row keyed by chatId, holding picture, title,
 * content, time and notification count, plus a timeString kept only in memory. The full
 * constructor fills every field at once, including timeString. Parceling serializes the whole
 * object, so timeString survives a Parcel but comes back null after a database reload.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 私聊菜单, 每个聊天对象一条, chatId 为对方 id. timeString is the shown time and is not stored.
 */
@DatabaseTable
public class PeerChatMenu extends BaseTable implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * id = true on a primitive means the caller supplies the key. Creating a second row with the
	 * same chatId conflicts with the primary key, while ORMLite's createOrUpdate replaces the
	 * existing entry.
	 */
	@DatabaseField(id = true)
	private long chatId;
	@DatabaseField
	private String picture;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	@DatabaseField
	private long time;
	@DatabaseField
	private int notificationCount;
	private String timeString;

	/**
	 * ORMLite needs this no-argument constructor to build objects from query rows.
	 */
	public PeerChatMenu() {
	}

	/**
	 * Arguments follow field order. title and content are both strings, so swapping them compiles
	 * without error.
	 */
	public PeerChatMenu(long chatId, String picture, String title, String content, long time, int notificationCount, String timeString) {
		this.chatId = chatId;
		this.picture = picture;
		this.title = title;
		this.content = content;
		this.time = time;
		this.notificationCount = notificationCount;
		this.timeString = timeString;
	}

	public long getChatId() {
		return chatId;
	}

	public void setChatId(long chatId) {
		this.chatId = chatId;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(int notificationCount) {
		this.notificationCount = notificationCount;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<PeerChatMenu> CREATOR = new Parcelable.Creator<PeerChatMenu>() {
		@Override
		public PeerChatMenu createFromParcel(Parcel source) {
			return (PeerChatMenu) source.readSerializable();
		}

		@Override
		public PeerChatMenu[] newArray(int size) {
			return new PeerChatMenu[size];
		}
	};
}
