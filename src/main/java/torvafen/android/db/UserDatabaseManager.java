/*
 * Tracks which per-user database is open. switchUser opens the helper for a user id, stores it in
 * DbContextHolder and currentDb, and refreshes LoginDao. getCurrentDb falls back to the active
 * system row when nothing is open yet. The constructor records the messager and itself as the
 * static instance used by postMessage and getInstance.
 */
package torvafen.android.db;

import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.SystemTable;
import torvafen.android.libary.types.Messager;

public final class UserDatabaseManager {

	private static Messager messager;
	public static UserDatabaseManager instance;

	public UserDatabaseManager(Messager messager) {
		UserDatabaseManager.messager = messager;
		instance = this;
	}

	public static void switchUser(long peerId) {
		if (DbContextHolder.userDb != null) {
			// Same user again: the open helper is reused without reopening, but LoginDao is still
			// refreshed.
			if (DbContextHolder.userId == peerId) {
				currentDb = DbContextHolder.userDb;
				LoginDao.getInstance().refreshCurrentClass();
				return;
			}
			if (DbContextHolder.userDb != null) {
				// Closing first matters because UserDbHelper.getInstance keeps returning the old
				// instance until its close clears it.
				DbContextHolder.userDb.close();
				DbContextHolder.userDb = null;
			}
		}
		if (DbContextHolder.contextRef.get() == null) {
			throw new IllegalStateException("you must set context before you use database helper.");
		}
		DbContextHolder.userDb = UserDbHelper.getInstance(DbContextHolder.contextRef.get(), peerId);
		DbContextHolder.userId = peerId;
		currentDb = DbContextHolder.userDb;
		LoginDao.getInstance().refreshCurrentClass();
	}

	public static UserDbHelper getCurrentDb() {
		if (currentDb == null) {
			SystemTable st = DbContextHolder.getSystemDb().getActiveSystemTable();
			// With no active row, currentDb stays null and callers such as addClass do nothing.
			if (st != null) {
				UserDatabaseManager.switchUser(st.getUserId());
			}
		}
		return currentDb;
	}

	public static UserDbHelper currentDb;

	public static UserDatabaseManager getInstance() {
		return instance;
	}

	/**
	 * Creates the default menus of a class the user belongs to.
	 */
	public void addClass(long classId) {
		UserDbHelper db = getCurrentDb();
		if (db != null) {
			db.loadClassMenus(classId);
		}
	}

	public static void postMessage(int msgId) {
		if (messager != null) {
			messager.sendMessage(msgId, 0, 0, null);
		}
	}
}
