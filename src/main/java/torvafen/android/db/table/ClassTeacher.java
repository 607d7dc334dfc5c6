/*
 * Maps one link between a class and a teacher user to an ORMLite row with an isMaster flag and an
 * int status. It is Serializable only and holds accessors alone.
 */
package torvafen.android.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 班级与老师的关联
 */
@DatabaseTable
public class ClassTeacher extends BaseTable implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private Long id;
	@DatabaseField
	private boolean isMaster;
	@DatabaseField
	private long classId;
	@DatabaseField
	private long userId;
	@DatabaseField
	private int status;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The getter carries the "is" prefix twice because it is built from the field name isMaster.
	 * Bean-style property lookup therefore sees this property as isMaster.
	 */
	public boolean isIsMaster() {
		return isMaster;
	}

	public void setIsMaster(boolean isMaster) {
		this.isMaster = isMaster;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
