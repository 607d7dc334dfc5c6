/*
 * Pairs an id with an interest string in private fields behind getters and setters, and is
 * Serializable with no Parcel support.
 */
package torvafen.android.db.po.relation;

import java.io.Serializable;

/**
 * 修改孩子兴趣的请求
 */
public class ChildInterestingRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String interesting;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getInteresting() {
		return interesting;
	}

	public void setInteresting(String interesting) {
		this.interesting = interesting;
	}

}
