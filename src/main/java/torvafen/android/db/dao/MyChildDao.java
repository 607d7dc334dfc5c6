package torvafen.android.db.dao;

/**
 * The children of the logged-in user (kept in LoginDao).
 */
public final class MyChildDao {
    private static final MyChildDao instance = new MyChildDao();

    public static MyChildDao getInstance() {
        return instance;
    }

    private MyChildDao() {
    }

    public boolean isMyChild(long childId) {
        return LoginDao.getInstance().hasChild(childId);
    }
}
