/*
 * Keeps at most one borrow record: every saveOrUpdate deletes all rows before writing, so saveAll
 * leaves only its last item.
 */
package torvafen.android.db.dao;

import torvafen.android.db.table.PicBookBorrowData;

/**
 * 绘本借阅信息dao类
 */
public final class PicBookBorrowDataDao extends BaseDao<PicBookBorrowData> {
    private static PicBookBorrowDataDao instance;
    public static PicBookBorrowDataDao getInstance() {
        if (instance == null) {
            instance = new PicBookBorrowDataDao();
        }
        return instance;
    }

    private PicBookBorrowDataDao() {
        super(PicBookBorrowData.class);
    }

    @Override
    public final void saveOrUpdate(PicBookBorrowData entity) {
        // If deleteAll fails it only logs, and the new row is still saved alongside any old ones.
        deleteAll();
        super.saveOrUpdate(entity);
    }
}
