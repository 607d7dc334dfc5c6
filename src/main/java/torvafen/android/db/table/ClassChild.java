/*
 * Maps one link between a class and a child to an ORMLite row with an int status. It is
 * Serializable only and holds just columns and accessors.
 */
package torvafen.android.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 班级与孩子的关联
 */
@DatabaseTable
public class ClassChild extends BaseTable implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until ORMLite inserts the row and writes back the generated key.
	 */
	@DatabaseField(generatedId = true)
	private Long id;
	@DatabaseField
	private long childId;
	@DatabaseField
	private long classId;
	@DatabaseField
	private int status;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getChildId() {
		return childId;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
