/*
 * Stores SimpleUserModel rows by user id, and its save ignores incoming data that is older than
 * the stored copy.
 */
package torvafen.android.db.dao;

import torvafen.android.db.table.SimpleUserModel;

public final class SimpleUserDao extends BaseDao<SimpleUserModel> {
	
	private static SimpleUserDao instance;
	
	public static SimpleUserDao getInstance(){
		if (instance == null) {
			instance = new SimpleUserDao();
		}
		return instance;
	}

	/** 初始化超类 */
	private  SimpleUserDao() {
		super(SimpleUserModel.class);
	}

	public SimpleUserModel getUser(long userId) {
		return getById(userId);
	}

	@Override
	public void save(SimpleUserModel u) {
		SimpleUserModel oldUser = getById(u.getUserId());
		// Example: if the stored updateTime is 100, an incoming 90 is dropped, while 100 or more
		// is written, so equal times overwrite.
		if (oldUser == null || u.getUpdateTime() >= oldUser.getUpdateTime()) {
			super.save(u);
		}
	}
}
