package torvafen.android.db.dao;

import java.util.List;

import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.UserProfile;

/**
 * The login data under the name other screens use; the data lives in LoginDao.
 */
public final class LoginResultDAO {
    private static final LoginResultDAO instance = new LoginResultDAO();

    public static LoginResultDAO getInstance() {
        return instance;
    }

    private LoginResultDAO() {
    }

    public UserProfile getLoginUser() {
        return LoginDao.getInstance().getUserProfile();
    }

    public List<ChildProfile> getChildren() {
        return LoginDao.getInstance().getChildren();
    }

    public ChildProfile getChildById(long childId) {
        return LoginDao.getInstance().getChildById(childId);
    }

    public long getCurrentSchoolId() {
        return LoginDao.getInstance().getCurrentSchoolId();
    }

    public boolean isCurrentUserChild(long childId) {
        return LoginDao.getInstance().hasChild(childId);
    }

    /**
     * Stores the changed child in the login data, keeping its class.
     */
    public void handleUpdateChildProfile(ChildProfile child) {
        LoginDao.getInstance().saveChild(child, true);
    }
}
