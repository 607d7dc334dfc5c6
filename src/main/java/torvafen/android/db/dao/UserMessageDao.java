/*
 * Stores user notifications and provides id-based paging, unread counts and read marking. saveAll
 * merges a batch: it deletes messages flagged as deleted and marks messages created before the
 * database's creation time as read. Most reads swallow exceptions and return 0 or null.
 */
package torvafen.android.db.dao;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.Collection;
import java.util.List;

import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.UserMessageCategory;
import torvafen.android.db.table.UserMessage;
import torvafen.android.libary.utils.StringUtils;

/**
 * 类的描述：用户通知保存
 */
public final class UserMessageDao extends BaseDao<UserMessage> {
	
	private static UserMessageDao instance;
	
	public static UserMessageDao getInstance(){
		if (null == instance) {
			instance = new UserMessageDao();
		}
		return instance;
	}
	
	private UserMessageDao() {
		super(UserMessage.class);
	}
	
	/**
	 * When upOrDown is true, ids are sorted descending and the largest id is returned; when false,
	 * the smallest. Returns 0 when the table is empty or the query fails.
	 */
	public long getBoundaryId(boolean upOrDown) {
		long boundaryId = 0;
		
		try {
			QueryBuilder<UserMessage, Long> builder = getDao().queryBuilder();
			builder.limit(1L);
			builder.orderBy("id", !upOrDown);
			List<UserMessage> list = builder.query();
			if (!StringUtils.isEmptyCollection(list)) {
				boundaryId = list.get(0).getId();//设置边界ID
			}
		} catch (Exception e) {
		}
		
		return boundaryId;
	}

	/**
	 * Sorts by updateTime descending but returns that row's createTime. Returns 0 when the table
	 * is empty or the query fails.
	 */
	public long getLatestCreateTime() {
		long updateTime = 0;
		
		try {
			QueryBuilder<UserMessage, Long> builder = getDao().queryBuilder();
			builder.limit(1L);
			builder.orderBy("updateTime", false);
			List<UserMessage> list = builder.query();
			if (!StringUtils.isEmptyCollection(list)) {
				updateTime = list.get(0).getCreateTime();
			}
		} catch (Exception e) {
		}
		
		return updateTime;
	}

	public long getUnreadCount() {
		long count = 0;
		try {
			QueryBuilder<UserMessage, Long> builder = getDao().queryBuilder();
			builder.where().eq("hasRead", false);
			count = builder.countOf();
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Unread messages of one category; 0 on a database error.
	 */
	public long getUnreadCount(UserMessageCategory category) {
		try {
			return getDao().queryBuilder().where().eq("hasRead", false).and().eq("category", category).countOf();
		} catch (Exception e) {
			return 0;
		}
	}

	public void deleteMessage(long id) {
		deleteById2(id);
	}

	public void updateMessage(UserMessage message) {
		update2(message);
	}

	public void markAllRead() {
		try {
			UpdateBuilder<UserMessage, Long> builder = getDao().updateBuilder();
			builder.where().eq("hasRead", false);
			builder.updateColumnValue("hasRead", true);
			builder.update();
			// Runs only if the bulk update did not throw, and calls updateMenu for PICTURE_BOOK
			// with -1.
			GroupMenuDao.getInstance().updateMenu(ClassGroupMenu.PICTURE_BOOK, -1);
		} catch (Exception e) {
		}
	}
	
	public List<UserMessage> getMessagesBefore(long id) {
		List<UserMessage> list = null;
		try {
			// Id 0 means start from the newest: Long.MAX_VALUE lets lt match every id. Example:
			// with ids 1 to 50, passing 0 returns 50 down to 31, and passing 31 returns 30 down to
			// 11.
			if (id == 0) {
				id = Long.MAX_VALUE;
			}
			QueryBuilder<UserMessage, Long> builder = getDao().queryBuilder();
			builder.where().lt("id", id);
			builder.orderBy("id", false);
			builder.limit(20L);
			PreparedQuery<UserMessage> query = builder.prepare();
			list = getDao().query(query);
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Returns all unread messages, newest id first, with no limit; null on error.
	 */
	public List<UserMessage> getUnreadMessages() {
		List<UserMessage> list = null;
		try {
			QueryBuilder<UserMessage, Long> builder = getDao().queryBuilder();
			builder.where().eq("hasRead", false);
			builder.orderBy("id", false);
			PreparedQuery<UserMessage> query = builder.prepare();
			list = getDao().query(query);
		} catch (Exception e) {
		}
		return list;
	}

	@Override
	public void saveAll(Collection<UserMessage> users) {
        // A null or empty batch does nothing.
        if (!StringUtils.isEmptyCollection(users)) {
    		long ct = InformationDao.getInstance().getLongInfo(InfoType.DB_CREATE_TIME);
    		for (UserMessage u : users) {
    			if (u.isDeleted()) {
                    // Messages flagged as deleted are removed by id instead of being stored.
                    super.deleteById2(Long.valueOf(u.getId()));
	    		} else {
	    			// Example: if the database was created at 1000, a message created at 900 is
	    			// stored as read and one created at 1200 as unread.
	    			u.setHasRead(u.getCreateTime() < ct);
	    			super.upsert(u);
	    		}
    		}
		}
	}
}
