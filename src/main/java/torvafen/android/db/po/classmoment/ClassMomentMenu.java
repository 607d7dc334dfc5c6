/*
 * Holds the server's update for one menu of a class: which menu, its latest content, when it
 * changed and a count. It is parcelled as one serialized object.
 */
package torvafen.android.db.po.classmoment;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 服务器的班级菜单通知: 类型, 最新内容, 时间与条数
 */
public class ClassMomentMenu implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public long classId;
	/**
	 * ClassGroupMenu is Parcelable itself, but here it is serialized by constant name as part of
	 * this object.
	 */
	public ClassGroupMenu momentType;
	public String content;
	public long updateTime;
	public int count;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassMomentMenu> CREATOR = new Parcelable.Creator<ClassMomentMenu>() {
		@Override
		public ClassMomentMenu createFromParcel(Parcel source) {
			return (ClassMomentMenu) source.readSerializable();
		}

		@Override
		public ClassMomentMenu[] newArray(int size) {
			return new ClassMomentMenu[size];
		}
	};
}
