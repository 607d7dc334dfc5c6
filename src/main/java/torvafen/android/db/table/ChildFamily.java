/*
 * Maps one link between a user and a child to an ORMLite row, with relation and status kept as
 * free strings. It is Serializable only, not Parcelable, and holds nothing beyond its columns and
 * accessors.
 */
package torvafen.android.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 宝宝、家长关联关系
 */
@DatabaseTable
public class ChildFamily extends BaseTable implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Generated key, null before insert. No unique constraint is declared on userId and childId,
	 * so the same pair can be stored twice.
	 */
	@DatabaseField(generatedId = true)
	private Long id;
	@DatabaseField
	private long userId;
	@DatabaseField
	private long childId;
	@DatabaseField
	private String relation;
	@DatabaseField
	private String status;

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

	public long getChildId() {
		return childId;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
