/*
 * Opens the shared system database, whose onCreate builds one table, SystemTable, with one row per
 * user who has logged in, holding a session key plus active and last-login flags. getInstance
 * hands out a single helper and counts each call, and close shuts the database only when that
 * count returns to zero, so every getInstance needs a matching close. saveLoginUser and
 * clearActiveUser reach the table through DbContextHolder.getSystemDb and move the active flag
 * between rows; getActiveSystemTable and getLoginResult read the active row back.
 */
package torvafen.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.table.SystemTable;

public final class SystemDbHelper extends OrmLiteSqliteOpenHelper {
	private static SystemDbHelper instance = null;
	/**
	 * Number of getInstance calls not yet matched by close.
	 */
	private final static AtomicInteger refCount = new AtomicInteger(0);

	/**
	 * Singleton
	 * 
	 * @param context
	 */
	public synchronized static SystemDbHelper getInstance(Context context, String dbPrefix) {
		if (instance == null) {
			instance = new SystemDbHelper(context, dbPrefix);
		}
		refCount.incrementAndGet();
		return instance;
	}

	private SystemDbHelper(Context context, String dbPrefix) {
		// The file name is the prefix joined to a fixed name; version 45 drives onUpgrade.
		super(context, dbPrefix + "wwfacesys.db",
				null, 45);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
		try {
			TableUtils.createTable(cs, SystemTable.class);
		} catch (Exception e) {
			Log.e("UI", "Unable to create datbases", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVer, int newVer) {
		try {
			// Any version change drops the table with all stored logins and rebuilds it empty.
			TableUtils.dropTable(cs, SystemTable.class, true);
			onCreate(db, cs);
		} catch (Exception e) {
			Log.e("UI", "Unable to create datbases", e);
		}
	}

	/* SystemTable dao begin */
	private Dao<SystemTable, Long> systemTableDao;

	private Dao<SystemTable, Long> getSystemTableDao() {
		if (systemTableDao == null) {
			try {
				systemTableDao = getDao(SystemTable.class);
			} catch (Exception e) {
				Log.e("UI", "sql exception, ", e);
			}
		}
		return systemTableDao;
	}

	public SystemTable getActiveSystemTable() {
		try {
			List<SystemTable> sysList = getSystemTableDao().queryForEq("active",
					true);
			// Returns null unless exactly one row is active, so zero active rows and two active
			// rows both give null.
			if (sysList != null && sysList.size() == 1) {
				return sysList.get(0);
			}
		} catch (Exception e) {
			Log.e("UI", "sql exception, ", e);
		}
		return null;
	}

	public static void saveLoginUser(long userId, String sessionKey) {
		try {
			UpdateBuilder<SystemTable, Long> ub = DbContextHolder.getSystemDb().getSystemTableDao()
					.updateBuilder();
			// This update has no where clause, so it first clears both flags on every row, leaving
			// the row written below as the single active one.
			ub.updateColumnValue("active", false);
			ub.updateColumnValue("lastLoginUser", false);
			ub.update();
			List<SystemTable> systeblist = DbContextHolder.getSystemDb().getSystemTableDao().queryForEq("userId",
					userId);
			if (systeblist == null || systeblist.size() == 0) {
				// create new
				DbContextHolder.getSystemDb().getSystemTableDao().create(new SystemTable(userId, sessionKey));
			} else {
				// update
				SystemTable st = systeblist.get(0);
				st.setActive(true);
				st.setLastLoginUser(true);
				st.setSessionKey(sessionKey);
				DbContextHolder.getSystemDb().getSystemTableDao().update(st);
			}
		} catch (Exception e) {
			Log.e("UI", "sql error", e);
		}
	}

	public static void clearActiveUser() {
		try {
			UpdateBuilder<SystemTable, Long> ub = DbContextHolder.getSystemDb().getSystemTableDao().updateBuilder();
			ub.updateColumnValue("active", false);
			// Only rows that were active change: they become inactive but keep lastLoginUser true,
			// marking who was logged in last.
			ub.updateColumnValue("lastLoginUser", true);
			ub.where().eq("active", true);
			ub.update();
		} catch (Exception e) {
			Log.e("UI", "sql error", e);
		}
	}

	/**
	 * The stored login of the active user, or null when nobody is logged in.
	 */
	public LoginResult getLoginResult() {
		return getActiveSystemTable() == null ? null : LoginDao.getInstance().getLoginResult();
	}

	/* SystemTable dao end */

	@Override
	public void close() {
		// Only the close that balances the last getInstance releases the connection and clears the
		// singleton, so a later getInstance builds a new helper.
		if (refCount.decrementAndGet() == 0) {
			super.close();
			this.systemTableDao = null;
			instance = null;
		}

	}

}
