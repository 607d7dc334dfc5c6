/*
 * Gives shared access to ChildRecordSumProfile rows, stored under the child id.
 */
package torvafen.android.db.dao;

import torvafen.android.db.table.ChildRecordSumProfile;

public class ChildRecordSumProfileDAO extends BaseDao<ChildRecordSumProfile> {	
	private static ChildRecordSumProfileDAO _instance = null;
	
	public static ChildRecordSumProfileDAO getInstance() {
		if (_instance == null) {
			_instance = new ChildRecordSumProfileDAO();
		}
		
		return _instance;		
	}
	
	private ChildRecordSumProfileDAO() {
		super(ChildRecordSumProfile.class);
	}
	
	public ChildRecordSumProfile getByChildId(long childId) {
		// Uses the child id directly as the primary key lookup.
		return getById(childId);
	}
}
