package torvafen.android.db.dao;

import torvafen.android.db.po.UserMessageCategory;

/**
 * User messages under the name other screens use; the data lives in UserMessageDao.
 */
public final class UserMessageDAO {
    private static final UserMessageDAO instance = new UserMessageDAO();

    public static UserMessageDAO getInstance() {
        return instance;
    }

    private UserMessageDAO() {
    }

    public long getUnreadMsgCount(UserMessageCategory category) {
        return UserMessageDao.getInstance().getUnreadCount(category);
    }
}
