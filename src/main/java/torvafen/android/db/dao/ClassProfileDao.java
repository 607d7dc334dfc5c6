package torvafen.android.db.dao;

import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.ClassProfile;

/**
 * Classes of the logged-in user, from the classes of the login data (LoginDao).
 */
public final class ClassProfileDao {
    private static final ClassProfileDao instance = new ClassProfileDao();

    public static ClassProfileDao getInstance() {
        return instance;
    }

    private ClassProfileDao() {
    }

    /**
     * Null for a class the user is not in.
     */
    public ClassProfile getById(long classId) {
        SimpleClassModel model = LoginDao.getInstance().getClassById(classId);
        if (model == null) {
            return null;
        }
        ClassProfile profile = new ClassProfile();
        profile.setId(model.getClassId());
        profile.setClassName(model.getClassName());
        profile.setSchoolId(model.getSchoolId());
        return profile;
    }
}
