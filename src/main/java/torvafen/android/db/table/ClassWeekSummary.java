/*
 * Plain data holder for one child's weekly summary in a class. It has a detail text, teacher and
 * parent comments with the ids and names of their authors, a status code, and a week description.
 * It has no ORMLite annotations, so it is not a database table row. It moves between Android
 * components as a Parcelable by serializing the whole object, and CREATOR restores it with a cast.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 每周总结
 */
public class ClassWeekSummary implements Parcelable, Serializable  {
	private static final long serialVersionUID = -1556193982313744332L;
	private long id;
	private long classId;
	private long childId;
	/**
	 * A long week value; this class fixes neither its unit nor its starting point.
	 */
	private long weekTime;
	private String weekDetail;
	private String teacherSaid;
	private String parentSaid;
	/**
	 * The author ids are set separately from byTeacherName and byParentName, and nothing here
	 * keeps an id and its name in agreement.
	 */
	private long byTeacher;
	private long byParent;
	/**
	 * An int code whose allowed values are not defined in this class.
	 */
	private int status;
	private String weekDesp;
	private String byParentName;
	private String byTeacherName;

	/**
	 * 获取ID
	 * 获取该条周总结记录的id
	 * @return
	 */
	public long getId() {
		return id;
	}
	/*
	 * 设置ID
	 * 设置该条周总结记录的id
	 */
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * 获取班级ID
	 * 
	 * @return
	 */
	public long getClassId() {
		return classId;
	}
	/**
	 * 设置班级ID
	 * 
	 * @param classId
	 */
	public void setClassId(long classId) {
		this.classId = classId;
	}
	/**
	 * 获取儿童ID
	 * 
	 * @return
	 */
	public long getChildId() {
		return childId;
	}
	/**
	 * 设置儿童ID
	 * 
	 * @param childId
	 */
	public void setChildId(long childId) {
		this.childId = childId;
	}
	/**
	 * 获取周总结时间
	 * 
	 * @return
	 */
	public long getWeekTime() {
		return weekTime;
	}
	/**
	 * 设置周总结时间
	 * 
	 * @param weekTime
	 */
	public void setWeekTime(long weekTime) {
		this.weekTime = weekTime;
	}
	/**
	 * 获取周详情
	 * 
	 * @return
	 */
	public String getWeekDetail() {
		return weekDetail;
	}
	/**
	 * 设置周详情
	 * 
	 * @param weekDetail
	 */
	public void setWeekDetail(String weekDetail) {
		this.weekDetail = weekDetail;
	}
	/**
	 * 获取老师评语
	 * 
	 * @return
	 */
	public String getTeacherSaid() {
		return teacherSaid;
	}
	/**
	 * 设置老师评语
	 * 
	 * @param teacherSaid
	 */
	public void setTeacherSaid(String teacherSaid) {
		this.teacherSaid = teacherSaid;
	}
	/**
	 * 获取家长评语
	 * 
	 * @return
	 */
	public String getParentSaid() {
		return parentSaid;
	}
	/**
	 * 设置家长评语
	 * 
	 * @param parentSaid
	 */
	public void setParentSaid(String parentSaid) {
		this.parentSaid = parentSaid;
	}
	/**
	 * 获取老师用户ID
	 * 
	 * @return
	 */
	public long getByTeacher() {
		return byTeacher;
	}
	/**
	 * 设置老师用户ID(写评语的老师的用户ID)
	 * 
	 * @param byTeacher
	 */
	public void setByTeacher(long byTeacher) {
		this.byTeacher = byTeacher;
	}
	/**
	 * 获取家长用户ID
	 * @return
	 */
	public long getByParent() {
		return byParent;
	}
	/**
	 * 设置家长ID(写评语的家长的用户ID)
	 * @param byParent
	 */
	public void setByParent(long byParent) {
		this.byParent = byParent;
	}
	/**
	 * 获取状态
	 * 
	 * @return
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * 设置状态
	 * 
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * 获取周描述
	 * 
	 * @return
	 */
	public String getWeekDesp() {
		return weekDesp;
	}
	/**
	 * 设置周描述
	 * 
	 * @param weekDesp
	 */
	public void setWeekDesp(String weekDesp) {
		this.weekDesp = weekDesp;
	}
	/**
	 * 获取写家长评语的家长姓名
	 * @return
	 */
	public String getByParentName() {
		return byParentName;
	}
	/**
	 * 设置写家长评语的家长姓名	
	 * @param byParentName
	 */
	public void setByParentName(String byParentName) {
		this.byParentName = byParentName;
	}
	/**
	 * 获取写老师评语的老师姓名
	 * @return
	 */
	public String getByTeacherName() {
		return byTeacherName;
	}
	/**
	 * 设置写老师评语的老师姓名
	 * @param byTeacherName
	 */
	public void setByTeacherName(String byTeacherName) {
		this.byTeacherName = byTeacherName;
	}
	@Override
	public int describeContents() {
		// 0 because the parcel holds only serialized data and no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the fields written here survive the trip, and all of them are primitives or
		// strings.
		dest.writeSerializable(this);
	}
	public static final Parcelable.Creator<ClassWeekSummary> CREATOR = new Parcelable.Creator<ClassWeekSummary>() {
		@Override
		public ClassWeekSummary createFromParcel(Parcel source) {
			// Returns whatever writeToParcel serialized; the cast succeeds only when the parcel
			// was written by this class.
			return (ClassWeekSummary) source.readSerializable();

		}
		@Override
		public ClassWeekSummary[] newArray(int size) {
			return new ClassWeekSummary[size];
		}
	};
}
