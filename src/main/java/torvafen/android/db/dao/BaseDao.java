/*
 * Generic base for the singleton DAOs. It holds the entity class and resolves an ORMLite Dao<T,
 * Long> from the current user database each time one is needed. The write, read and delete helpers
 * wrap ORMLite calls, log SQL errors under the "UI" tag and swallow them, so callers see null,
 * false or no effect instead of an exception. Several methods are aliases of each other: save,
 * saveOrUpdate and upsert; update and update2; deleteById and deleteById2. Only the non-final ones
 * can be overridden, as ChatMessageDao and PicBookBorrowDataDao do with saveOrUpdate.
 */
package torvafen.android.db.dao;

import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import torvafen.android.db.UserDatabaseManager;
import torvafen.android.db.UserDbHelper;
import torvafen.android.db.table.BaseTable;
import torvafen.android.libary.utils.StringUtils;

/**
 * 顶层的数据库操作类
 */
public class BaseDao<T extends BaseTable> {
    /**
     * Entity class passed to the helper's getDao; it is set once by the subclass constructor.
     */
    private Class<T> entityClass;

    protected BaseDao(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    /**
     * The Dao is looked up on every call, not cached, so it follows whichever database
     * UserDatabaseManager currently reports. It is null when there is no manager or no helper.
     */
    protected final Dao<T, Long> getDao2() throws Exception {
        if (getSqlManager() == null) return null;
        return getSqlManager().getDao(entityClass);
    }

    protected final Dao<T, Long> getDao() throws Exception {
        return getDao2();
    }

    /**
     * Returns null, with an info log, when UserDatabaseManager has no instance. Returns the
     * helper, possibly null, otherwise.
     */
    protected static UserDbHelper getSqlManager() {
        if (UserDatabaseManager.instance == null) {
        	Log.i("UI", "BaseDAO getSqlManager DatabaseAccessor.getInstance() is null.");
            return null;
        }
        UserDbHelper sqlManager = UserDatabaseManager.getCurrentDb();
        if (sqlManager == null) {
        	Log.i("UI", "BaseDAO getSqlManager sqlManager is null.");
        }
        return sqlManager;
    }

    /**
     * Runs the callable through ORMLite's batch mode. Any failure, including from the callable, is
     * logged, and false is returned.
     */
    public final boolean executeBatch(Callable<Object> callable) {
        try {
            getDao2().callBatchTasks(callable);
            return true;
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
            return false;
        }
    }

    public void saveOrUpdate(T entity) {
        if (entity == null) return;
        try {
            getDao2().createOrUpdate(entity);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
    }

    /**
     * Each element goes through saveOrUpdate separately, so a subclass override applies per item
     * and a failure on one item does not stop the rest.
     */
    public void saveAll(Collection<T> list) {
        if (StringUtils.isEmpty(list)) return;
        for (T t : list) {
            saveOrUpdate(t);
        }
    }

    /**
     * Goes through saveOrUpdate, so subclass overrides apply here too.
     */
    public void save(T entity) {
        saveOrUpdate(entity);
    }

    /**
     * 更新操作
     * 
     * @param entity updateItem 记录
     */
    public final void update2(T entity) {
        if (entity == null) return;
        try {
            getDao2().update(entity);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
    }

    /**
     * 添加或修改
     * 
     * @param entity updateItem 记录
     */
    public final void upsert(T entity) {
        // Calls ORMLite directly rather than saveOrUpdate, so a subclass override of saveOrUpdate
        // is bypassed.
        if (entity == null) return;
        try {
            getDao2().createOrUpdate(entity);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
    }

    @SuppressWarnings("unchecked")
    public final T getById(long id) {
        BaseTable result = null;
        try {
            // queryForId yields null for an unknown id. Errors are logged and also give null.
            result = getDao2().queryForId(id);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
        return (T) result;
    }

    /**
     * 删除所有记录
     */
    public final void deleteAll() {
        try {
            // Loads every row, then deletes that list. If the query fails, nothing is deleted.
            List<T> list = getDao2().queryForAll();
            getDao2().delete(list);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
    }

    public void deleteById(Long id) {
        // Same as deleteById2, but overridable.
        deleteById2(id);
    }

    public void update(T entity) {
        update2(entity);
    }

    public void delete(T entity) {
        try {
            getDao2().delete(entity);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
    }

    /**
     * 根据Id删除记录
     */
    public final void deleteById2(Long id) {
        try {
            getDao2().deleteById(id);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
    }
}
