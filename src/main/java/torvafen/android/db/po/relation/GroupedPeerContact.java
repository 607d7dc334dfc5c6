/*
 * Contacts who can receive messages, grouped under one group name.
 */
package torvafen.android.db.po.relation;

import java.util.ArrayList;
import java.util.List;

/**
 * 可发消息的联系人，数据库数据
 * <p/>
 * 根据网络数据组织联系人
 */
public class GroupedPeerContact {
    public String groupName;

    public List<ChatContactsUserModel> datas;

    /**
     * The list starts empty, so contacts can be added straight away.
     */
    public GroupedPeerContact() {
        datas = new ArrayList<ChatContactsUserModel>();
    }

}
