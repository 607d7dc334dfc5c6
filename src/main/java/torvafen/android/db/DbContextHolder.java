/*
 * Keeps static database state: a weak context reference, a file-name prefix, and the system and
 * user helpers. getSystemDb opens the system helper lazily on its first request.
 */
package torvafen.android.db;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 只负责数据库上下文管理，不包含具体数据库操作
 * 
 * 使用数据库前必须设置context
 */
public final class DbContextHolder {
	public static WeakReference<Context> contextRef;
	// database name prefix
	public static String dbPrefix;
	public static SystemDbHelper systemDb;

	public static SystemDbHelper getSystemDb() {
		if (systemDb == null) {
			// Fails fast once the referenced context has been collected.
			if (contextRef.get() == null)
				throw new IllegalStateException(
						"you must set context before you use database helper.");
			systemDb = SystemDbHelper.getInstance(contextRef.get(), dbPrefix);
		}
		return systemDb;
	}

	public static UserDbHelper userDb;
	static long userId;
}
