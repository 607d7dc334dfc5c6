/*
 * Serializable result of a class upgrade: whether grades moved, the affected class profiles, and a
 * prompt for the user.
 */
package torvafen.android.db.po.schoolmgmt;

import java.io.Serializable;
import java.util.List;

import torvafen.android.db.table.ClassProfile;

public class ClassesProfileForUpgrade implements Serializable {
	private static final long serialVersionUID = 8717555980351762056L;
	public boolean upgraded; // 是否升降级 
    public List<ClassProfile> classes; // 班级列表
    public String prompt; // 提示信息

}
