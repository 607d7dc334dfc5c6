/*
 * Chat contact entry extending SimpleUserModel with a note for users who share a name and a new
 * group name. The update-time methods required by UpdateTimeField are not declared here, so they
 * are inherited.
 */
package torvafen.android.db.po.relation;

import torvafen.android.db.table.SimpleUserModel;

public class ChatContactsUserModel extends SimpleUserModel implements UpdateTimeField {
    //重名用户备注,多重名则为
    private String desp;
    //新的分组
    private String groupName;

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
