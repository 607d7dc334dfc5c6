/*
 * Gives one shared access object for the teacher class picture-book borrowing menu records, which
 * are kept per class id.
 */
package torvafen.android.db.dao;

import torvafen.android.db.table.TeacherBorrowMenuData;

/**
 * 老师版班级绘本借阅菜单, 按班级 id 保存
 */
public final class TeacherBorrowDao extends BaseDao<TeacherBorrowMenuData> {
    private static TeacherBorrowDao instance;

    public static TeacherBorrowDao getInstance() {
        if (instance == null) {
            instance = new TeacherBorrowDao();
        }
        return instance;
    }

    private TeacherBorrowDao() {
        // Tells BaseDao which record class this access object reads and writes.
        super(TeacherBorrowMenuData.class);
    }
}
