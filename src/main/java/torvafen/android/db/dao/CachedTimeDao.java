package torvafen.android.db.dao;

import android.util.Log;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

import torvafen.android.db.po.CachedType;
import torvafen.android.db.table.CachedTime;

/**
 * 操作缓存时间的dao类
 */
public final class CachedTimeDao extends BaseDao<CachedTime> {
    private static CachedTimeDao instance;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized CachedTimeDao getInstance() {
        if (instance == null) {
            instance = new CachedTimeDao();
        }
        return instance;
    }

    protected CachedTimeDao() {
        super(CachedTime.class);
    }

    /**
     * 根据键值对，查找数据库中已经存在的记录
     */
    private CachedTime findTime(CachedType cachedType, long dataId) {
        // Keyed by the pair (cachedType, dataId), taking the first match. Errors are rethrown
        // unchecked, so a failed lookup is not mistaken for a missing row.
        try {
            QueryBuilder<CachedTime, Long> queryBuilder = getDao2().queryBuilder();
            queryBuilder.where().eq("cachedType", cachedType).and().eq("dataId", dataId);
            PreparedQuery<CachedTime> preparedQuery = queryBuilder.prepare();
            List<CachedTime> list = getDao2().query(preparedQuery);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * 根据键值对，获得缓存的字段
     * @return 如果数据库中不存在，返回0
     */
    public final long getTimeValue(CachedType cachedType, long dataId) {
        // Gives 0 both for a missing row and for a failed lookup.
        try {
            CachedTime cachedTime = findTime(cachedType, dataId);
            return cachedTime == null ? 0L : cachedTime.getTimeValue();
        } catch (RuntimeException e) {
            Log.e("UI", "DBException", e);
            return 0L;
        }
    }

    /**
     * 删除所有记录
     */
    public final void clearAll() {
        try {
            // Deletes every row in one statement. Errors are logged.
            getDao2().deleteBuilder().delete();
        } catch (Exception e) {
            Log.e("UI", "DBException", e);
        }
    }

    /**
     * 保存数据
     */
    public final void saveTime(CachedType cachedType, long dataId, long timeValue) {
        // Reusing the found row updates it instead of adding a second row for the same key. A
        // failed lookup is logged and nothing is saved.
        try {
            CachedTime cachedTime = findTime(cachedType, dataId);
            if (cachedTime == null) {
                cachedTime = new CachedTime();
                cachedTime.setCachedType(cachedType);
                cachedTime.setDataId(dataId);
            }
            cachedTime.setTimeValue(timeValue);
            getDao2().createOrUpdate(cachedTime);
        } catch (Exception e) {
            Log.e("UI", "DBException", e);
        }
    }
}
