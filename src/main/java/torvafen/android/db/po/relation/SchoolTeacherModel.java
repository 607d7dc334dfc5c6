/*
 * Teacher user model that adds a flag for whether the teacher is the school master.
 */
package torvafen.android.db.po.relation;

import torvafen.android.db.table.SimpleUserModel;

/**
 * 老师信息
 */
public class SchoolTeacherModel extends SimpleUserModel {

    /**
     * Defaults to false until setSchoolMaster is called.
     */
    private boolean schoolMaster;

    public boolean isSchoolMaster() {
        return this.schoolMaster;
    }

    public void setSchoolMaster(boolean schoolMaster) {
        this.schoolMaster = schoolMaster;
    }
}
