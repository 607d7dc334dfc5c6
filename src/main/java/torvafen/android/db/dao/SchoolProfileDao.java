package torvafen.android.db.dao;

import java.util.List;

import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.SchoolProfile;

/**
 * Schools of the logged-in user: a school is known when one of the user's classes is in it.
 */
public final class SchoolProfileDao {
    private static final SchoolProfileDao instance = new SchoolProfileDao();

    public static SchoolProfileDao getInstance() {
        return instance;
    }

    private SchoolProfileDao() {
    }

    public SchoolProfile getById(long schoolId) {
        List<SimpleClassModel> classes = LoginDao.getInstance().getClasses();
        if (classes != null) {
            for (SimpleClassModel model : classes) {
                if (model.getSchoolId() == schoolId) {
                    SchoolProfile school = new SchoolProfile();
                    school.setId(schoolId);
                    return school;
                }
            }
        }
        return null;
    }
}
