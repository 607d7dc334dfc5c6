package torvafen.android.db.dao;

import torvafen.android.db.po.CachedType;

/**
 * Cache times under the name other screens use; the data lives in CachedTimeDao.
 */
public final class CachedTimeDAO {
    private static final CachedTimeDAO instance = new CachedTimeDAO();

    public static CachedTimeDAO getInstance() {
        return instance;
    }

    private CachedTimeDAO() {
    }

    public long getCachedTime(CachedType cachedType, long dataId) {
        return CachedTimeDao.getInstance().getTimeValue(cachedType, dataId);
    }

    public void setValue(CachedType cachedType, long dataId, long timeValue) {
        CachedTimeDao.getInstance().saveTime(cachedType, dataId, timeValue);
    }
}
