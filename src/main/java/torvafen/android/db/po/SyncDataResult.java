/*
 * Carries the result of one data sync. It holds lists of class, child, user, class-child,
 * class-teacher and child-family records, a set of deleted class ids, an optional school profile,
 * and a reset flag. The constructor creates every collection empty, so only schoolProfile starts
 * null. isNeedNotification reports whether anything arrived at all.
 */
package torvafen.android.db.po;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import torvafen.android.db.table.ChildFamily;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.ClassChild;
import torvafen.android.db.table.ClassProfile;
import torvafen.android.db.table.ClassTeacher;
import torvafen.android.db.table.SchoolProfile;
import torvafen.android.db.table.UserProfile;

/**
 * 数据同步实体
 */
public class SyncDataResult {
	private List<ClassProfile> classProfiles;

	private List<ChildFamily> childFamily; // 宝宝、家长关联关系记录

	private List<ChildProfile> childProfiles;

	private List<UserProfile> userProfiles;

	/**
	 * A Set of class ids, so an id listed twice counts once.
	 */
	private Set<Long> deletedClasses;

	private SchoolProfile schoolProfile;

	private List<ClassChild> classChildren;

	private List<ClassTeacher> classTeachers;

	/**
	 * Starts false. isNeedNotification does not look at it, so a reset alone does not request a
	 * notification.
	 */
	private boolean resetData;

	/**
	 * Every collection starts empty rather than null, and isNeedNotification relies on this
	 * because it calls size() on each one. A setter given null therefore makes that call throw.
	 */
	public SyncDataResult() {
		classProfiles = new ArrayList<ClassProfile>();
		childProfiles = new ArrayList<ChildProfile>();
		userProfiles = new ArrayList<UserProfile>();
		deletedClasses = new HashSet<Long>();
		classChildren = new ArrayList<ClassChild>();
		classTeachers = new ArrayList<ClassTeacher>();
		childFamily = new ArrayList<ChildFamily>();
	}

	public List<ClassProfile> getClassProfiles() {
		return classProfiles;
	}

	public void setClassProfiles(List<ClassProfile> classProfiles) {
		this.classProfiles = classProfiles;
	}

	public List<ChildProfile> getChildProfiles() {
		return childProfiles;
	}

	public void setChildProfiles(List<ChildProfile> childProfiles) {
		this.childProfiles = childProfiles;
	}

	public List<UserProfile> getUserProfiles() {
		return userProfiles;
	}

	public void setUserProfiles(List<UserProfile> userProfiles) {
		this.userProfiles = userProfiles;
	}

	public Set<Long> getDeletedClasses() {
		return deletedClasses;
	}

	public void setDeletedClasses(Set<Long> deletedClasses) {
		this.deletedClasses = deletedClasses;
	}

	public SchoolProfile getSchoolProfile() {
		return schoolProfile;
	}

	public void setSchoolProfile(SchoolProfile schoolProfile) {
		this.schoolProfile = schoolProfile;
	}

	public List<ClassChild> getClassChildren() {
		return classChildren;
	}

	public void setClassChildren(List<ClassChild> classChildren) {
		this.classChildren = classChildren;
	}

	public List<ClassTeacher> getClassTeachers() {
		return classTeachers;
	}

	public void setClassTeachers(List<ClassTeacher> classTeachers) {
		this.classTeachers = classTeachers;
	}

	/**
	 * 当前数据是否需要通知
	 */
	public boolean isNeedNotification() {

		// ORs one flag per field. For example, if everything is empty except deletedClasses = {7},
		// the flags are false until hasRemovedClasses, and the method returns true.
		boolean needNotification = false;

		boolean needRefreshClassProfiles = this.classProfiles.size() > 0;
		needNotification |= needRefreshClassProfiles; // 班级信息需要刷新

		boolean needRefreshChildren = this.childProfiles.size() > 0;
		needNotification |= needRefreshChildren; // 宝宝信息需要刷新

		boolean needRefreshTeacherProfiles = this.userProfiles.size() > 0;
		needNotification |= needRefreshTeacherProfiles; // 用户信息需要刷新

		boolean needRefreshClassChild = this.classChildren.size() > 0;
		needNotification |= needRefreshClassChild; // 宝宝与班级关联关系信息需要刷新

		boolean needRefreshClassTeacher = this.classTeachers.size() > 0;
		needNotification |= needRefreshClassTeacher; // 老师与班级关联关系信息需要刷新

		boolean hasRemovedClasses = this.deletedClasses.size() > 0;
		needNotification |= hasRemovedClasses; // 是否有班级被删除

		needNotification |= childFamily.size() > 0; // 宝宝、家长关联关系是否需要更新

		// The school profile is the only part tested for null rather than size, since it is a
		// single object.
		needNotification |= schoolProfile != null; // 幼儿园信息刷新

		return needNotification;
	}

	/**
	 * 是否清除数据
	 */
	public boolean isResetData() {
		return resetData;
	}

	/**
	 * 是否清除数据
	 */
	public void setResetData(boolean resetData) {
		this.resetData = resetData;
	}

	/**
	 * 获取宝宝、家长关联关系集合
	 */
	public List<ChildFamily> getChildFamily() {
		return childFamily;
	}

	/**
	 * 设置宝宝、家长关联关系集合
	 */
	public void setChildFamily(List<ChildFamily> childFamily) {
		this.childFamily = childFamily;
	}
}
