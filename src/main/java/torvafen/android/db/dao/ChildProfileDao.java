package torvafen.android.db.dao;

import torvafen.android.db.table.ChildProfile;

/**
 * Child profiles of the logged-in user (kept in LoginDao).
 */
public final class ChildProfileDao {
    private static final ChildProfileDao instance = new ChildProfileDao();

    public static ChildProfileDao getInstance() {
        return instance;
    }

    private ChildProfileDao() {
    }

    /**
     * Null for a child that is not the user's.
     */
    public ChildProfile getById(long childId) {
        return LoginDao.getInstance().getChildById(childId);
    }
}
