/*
 * Maps one class menu entry to an ORMLite row with a generated key, holding menu type, title,
 * content, a time and a notification count. The two-argument constructor builds an entry from type
 * and title alone, leaving the other columns at their defaults. Parceling serializes the whole
 * object, so the unstored timeString survives a Parcel but not a database reload.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import torvafen.android.db.po.classmoment.ClassGroupMenu;

/**
 * 班级菜单 (classId -1 为所有班级共用的菜单). timeString is the shown time, set by whoever lists the menus; it is not stored.
 */
@DatabaseTable
public class GroupMenu extends BaseTable implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long so it is null until ORMLite inserts the row and fills in the generated key.
	 */
	@DatabaseField(generatedId = true)
	private Long id;
	@DatabaseField
	private long classId;
	@DatabaseField
	private ClassGroupMenu menuType;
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
	 * ORMLite needs a no-argument constructor to build objects from query rows.
	 */
	public GroupMenu() {
	}

	/**
	 * Leaves id null and both classId and time at 0. Set classId before storing, otherwise the row
	 * is saved with classId 0.
	 */
	public GroupMenu(ClassGroupMenu menuType, String title) {
		this.menuType = menuType;
		this.title = title;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public ClassGroupMenu getMenuType() {
		return menuType;
	}

	public void setMenuType(ClassGroupMenu menuType) {
		this.menuType = menuType;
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

	public static final Parcelable.Creator<GroupMenu> CREATOR = new Parcelable.Creator<GroupMenu>() {
		@Override
		public GroupMenu createFromParcel(Parcel source) {
			return (GroupMenu) source.readSerializable();
		}

		@Override
		public GroupMenu[] newArray(int size) {
			return new GroupMenu[size];
		}
	};
}
