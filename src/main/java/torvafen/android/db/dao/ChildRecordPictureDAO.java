/*
 * Stores pictures that belong to child records as one shared DAO instance. It can bulk-delete a
 * record's pictures and save collections after stamping each item with its parent record or class
 * id.
 */
package torvafen.android.db.dao;

import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.Collection;

import torvafen.android.db.table.ChildRecord;
import torvafen.android.db.table.ChildRecordPicture;
import torvafen.android.libary.utils.CheckUtil;

public class ChildRecordPictureDAO extends BaseDao<ChildRecordPicture> {	
	private static ChildRecordPictureDAO _instance = null;
	
	public static ChildRecordPictureDAO getInstance() {
		if (_instance == null) {
			_instance = new ChildRecordPictureDAO();
		}
		
		return _instance;		
	}
	
	private ChildRecordPictureDAO() {
		super(ChildRecordPicture.class);
	}
	
	/**
	 * Removes every picture whose childRecordId matches; an error is logged, not thrown.
	 */
	public void deleteByRecordId(long childRecordId) {
		try {			
			DeleteBuilder<ChildRecordPicture, Long> qb = getDao().deleteBuilder();			
			qb.where().eq("childRecordId", childRecordId);
			qb.delete();		
		} catch (Exception sqle) {
			Log.e("UI", "sql error", sqle);
		}	
	}
	
	public void saveAll(Collection<ChildRecordPicture> l, ChildRecord childRecord) {
		// Does nothing when CheckUtil reports the collection empty. A null childRecord leaves each
		// picture's existing link unchanged.
		if (!CheckUtil.isEmpty(l)) {
			for (ChildRecordPicture t : l) {
				if (childRecord != null) {
					t.setChildRecord(childRecord);
				}
				save(t);
			}
		}
	}
	
	public void saveAll(Collection<ChildRecordPicture> l, long classId) {
		if (!CheckUtil.isEmpty(l)) {
			for (ChildRecordPicture t : l) {
				t.setClassId(classId);
				save(t);
			}
		}
	}
}
