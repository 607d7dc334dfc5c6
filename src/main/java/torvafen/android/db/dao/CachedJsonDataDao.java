/*
 * Caches a list as one JSON string per CachedJsonDataType, reusing the row that findData finds for
 * the type. It also records the newest updateTime among the saved items and any earlier save.
 * getUpdateTime, and its alias findUpdateTime, return that time, so callers can ask for changes
 * since it. Lookup errors are logged and treated as a missing row.
 */
package torvafen.android.db.dao;

import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

import torvafen.android.db.po.relation.UpdateTimeField;
import torvafen.android.db.table.CachedJsonData;
import torvafen.android.libary.utils.JsonUtils;

public final class CachedJsonDataDao extends BaseDao<CachedJsonData> {
    /**
     * Created lazily on the first getInstance call and shared from then on.
     */
    private static CachedJsonDataDao instance;
    public static CachedJsonDataDao getInstance() {
        if (instance == null) {
            instance = new CachedJsonDataDao();
        }
        return instance;
    }

    private CachedJsonDataDao() {
        super(CachedJsonData.class);
    }

    /**
     * 保存列表数据
     */
    public final <T extends UpdateTimeField> void saveJsonData(List<T> list, CachedJsonData.CachedJsonDataType type) {
        // A null list is ignored. An empty list still replaces the stored JSON.
        if (list == null) return;
        // Reusing the existing row keeps one cached entry per type instead of adding rows.
        CachedJsonData cachedJsonData = findData(type);
        if (cachedJsonData == null) {
            cachedJsonData = new CachedJsonData();
            cachedJsonData.setType(type);
        }
        cachedJsonData.setJsonData(JsonUtils.toJson(list));
        // 最后更新时间
        long maxUpdateTime = cachedJsonData.getUpdateTime();
        for (T t : list) {
            if (t.getUpdateTime() > maxUpdateTime) {
                maxUpdateTime = t.getUpdateTime();
            }
        }
        cachedJsonData.setUpdateTime(maxUpdateTime);
        saveOrUpdate(cachedJsonData);
    }

    /**
     * 获得指定类型的更新时间
     */
    public final long getUpdateTime(CachedJsonData.CachedJsonDataType type) {
        // Stays 0 when no row exists for the type or the lookup fails.
        long result = 0L;
        try {
            CachedJsonData cachedJsonData = findData(type);
            if (cachedJsonData != null) {
                result = cachedJsonData.getUpdateTime();
            }
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
        return result;
    }

    public final long findUpdateTime(CachedJsonData.CachedJsonDataType type) {
        return getUpdateTime(type);
    }

    /**
     * 根据类型查找
     */
    public final CachedJsonData findData(CachedJsonData.CachedJsonDataType type) {
        CachedJsonData cachedJsonData = null;
        try {
            QueryBuilder<CachedJsonData, Long> queryBuilder = getDao2().queryBuilder();
            queryBuilder.where().eq("type", type);
            // queryForFirst gives the first matching row, or null when none match.
            cachedJsonData = queryBuilder.queryForFirst();
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
        return cachedJsonData;
    }
}
