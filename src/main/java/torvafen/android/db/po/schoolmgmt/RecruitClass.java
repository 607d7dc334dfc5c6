/*
 * Serializable record pairing a joined class id and name with a recruitment class id.
 */
package torvafen.android.db.po.schoolmgmt;

import java.io.Serializable;

public class RecruitClass implements Serializable {
	private static final long serialVersionUID = -9120795167685104970L;
	public long joinClassId;
    public long recruitClassId;
    public String joinClassName;
    
}
