/*
 * Reads, deletes and saves ChildRecord rows through one shared DAO instance built on ORMLite query
 * builders. Its queries filter by child or class id and return paged records or single min/max
 * values. Database errors are logged and swallowed, and the caller gets null, 0 or a partial
 * delete instead. Deleting or saving a record also goes through ChildRecordPictureDAO, so picture
 * rows follow their parent record.
 */
package torvafen.android.db.dao;

import android.util.Log;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.db.table.ChildRecord;
import torvafen.android.db.table.ChildRecordPicture;

public class ChildRecordDAO extends BaseDao<ChildRecord> {	
	private static ChildRecordDAO _instance = null;
	
	/**
	 * Created lazily on the first call, then shared by all callers.
	 */
	public static ChildRecordDAO getInstance() {
		if (_instance == null) {
			_instance = new ChildRecordDAO();
		}
		
		return _instance;		
	}
	
	private ChildRecordDAO() {
		super(ChildRecord.class);
	}
	
	/**
	 * 获取给定时间之前的成长记录
	 */
	public List<ChildRecord> getRecordByRecordTime(long recordTime, long childId) {
		// Stays null if the query throws, so callers must handle null as well as an empty list.
		List<ChildRecord> msgs = null;

		try {
			QueryBuilder<ChildRecord, Long> qb = getDao().queryBuilder();
	        // Gives at most 50 records, newest first, strictly older than recordTime. Passing the
	        // oldest loaded recordTime fetches the next page without repeating that record.
	        qb.limit(50L);
			qb.orderBy("recordTime", false);
			qb.where().lt("recordTime", recordTime).and().eq("childId", childId);
			PreparedQuery<ChildRecord> prep = qb.prepare();
			msgs = getDao().query(prep);
		} catch (Exception sqle) {
			Log.e("UI", "sql error", sqle);
		}
		
		return msgs;
	}
	
	/**
	 * 获取最大id
	 */
	public long getMaximumId(long childId) {
		// Stays 0 when the child has no records or the query fails.
		long lastTime = 0;
		
		try {
			QueryBuilder<ChildRecord, Long> qb = getDao().queryBuilder();
			qb.where().eq("childId", childId);
			qb.limit(1L);
			qb.orderBy("id", false);
			PreparedQuery<ChildRecord> prep = qb.prepare();
			List<ChildRecord> msgs = getDao().query(prep);
			
			if (msgs != null && msgs.size() == 1) {
			 lastTime =msgs.get(0).getId();
			}
		} catch (Exception sqle) {
			Log.e("UI", "sql error", sqle);
		}
		
		return lastTime;
	}
	
	/**
	 * 获取更新时间最大的记录的id
	 */
	public long getMaximumUpdateTime(long childId) {
		long lastTime = 0;
		
		try {
			QueryBuilder<ChildRecord, Long> qb = getDao().queryBuilder();
			qb.where().eq("childId", childId);
			qb.limit(1L);
			// Sorting descending with limit 1 selects the most recently updated record. Among
			// records with equal updateTime, which one is returned is not fixed.
			qb.orderBy("updateTime", false);
			PreparedQuery<ChildRecord> prep = qb.prepare();
			List<ChildRecord> msgs = getDao().query(prep);
			
			if (msgs != null && msgs.size() == 1) {
				lastTime =msgs.get(0).getId();
			}
		} catch (Exception sqle) {
			Log.e("UI", "sql error", sqle);
		}
		
		return lastTime;
	}

	/**
	 * Mirrors getMaximumId with ascending order, so it gives the smallest id, or 0 if there is
	 * none.
	 */
	public long getMinimumId(long childId) {
		long lastTime = 0;
		
		try {
			QueryBuilder<ChildRecord, Long> qb = getDao().queryBuilder();
			qb.where().eq("childId", childId);
			qb.limit(1L);
			qb.orderBy("id", true);
			PreparedQuery<ChildRecord> prep = qb.prepare();
			List<ChildRecord> msgs = getDao().query(prep);
			
			if (msgs != null && msgs.size() == 1) {
				lastTime =msgs.get(0).getId();
			}
		} catch (Exception sqle) {
			Log.e("UI", "sql error", sqle);
		}
		
		return lastTime;
	}
	
	public long getMinimumRecordTime(long childId) {
		long lastTime = 0;
		
		try {
			QueryBuilder<ChildRecord, Long> qb = getDao().queryBuilder();
			qb.where().eq("childId", childId);
			qb.limit(1L);
			qb.orderBy("recordTime", true);
			PreparedQuery<ChildRecord> prep = qb.prepare();
			List<ChildRecord> msgs = getDao().query(prep);
			
			if (msgs != null && msgs.size() == 1) {
				// Unlike the id methods, this returns the earliest recordTime value itself.
				lastTime = msgs.get(0).getRecordTime();
			}
		} catch (Exception sqle) {
			Log.e("UI", "sql error", sqle);
		}
		
		return lastTime;
	}
	
	/**
	 * Deletes every record of the class. An exception stops the loop, and records already deleted
	 * stay deleted.
	 */
	public void deleteRecordByClassId(long classId) {
		List<ChildRecord> recordList = new ArrayList<ChildRecord>();
		
		try {
			QueryBuilder<ChildRecord, Long> qb = getDao().queryBuilder();
			
			qb.where().eq("classId", classId);
			PreparedQuery<ChildRecord> prep = qb.prepare();		
			recordList = getDao().query(prep);
			
			for (ChildRecord childRecord : recordList) {
				// delete already removes pictures by record id. The loop below also deletes each
				// picture in getPictures by its own id.
				delete(childRecord);
				
				if (childRecord != null && childRecord.getPictures() != null) {
					for (ChildRecordPicture recordPicture : childRecord.getPictures()) {
						ChildRecordPictureDAO.getInstance().deleteById(recordPicture.getId());
					}
				}
			}
		} catch (Exception sqle) {
			Log.e("UI", "sql error", sqle);
		}
	}
	
	public void deleteRecord(long localId) {
		try {
			deleteById(localId);
		} catch (Exception sqle) {
			Log.e("UI", "sql error", sqle);
		}	
	}
	
	/**
	 * Overridden so that deletion by id also removes pictures whose childRecordId matches.
	 */
	@Override
	public void deleteById(Long id) {
		super.deleteById(id);
		ChildRecordPictureDAO.getInstance().deleteByRecordId(id);
	}
	
	@Override
	public void delete(ChildRecord t) {
		if (t != null) {
			super.delete(t);
			ChildRecordPictureDAO.getInstance().deleteByRecordId(t.getId());
		}
	}
	
	@Override
	public void save(ChildRecord t) {
		// After saving, the record's stored pictures are deleted and its current picture list is
		// saved again. Repeated saves therefore replace picture rows instead of adding copies.
		super.save(t);
		ChildRecordPictureDAO.getInstance().deleteByRecordId(t.getId());

		ChildRecordPictureDAO.getInstance().saveAll(t.getChildRecordPictures(), t);
	}
}
