/*
 * Holds school activity rows. A bulk save replaces the whole table, and getCurrentSchoolActivities
 * filters by the school of the current class, which comes from LoginDao.
 */
package torvafen.android.db.dao;

import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.Collection;
import java.util.List;

import torvafen.android.db.table.SchoolActivity;

public final class SchoolActivityDao extends BaseDao<SchoolActivity> {
	
	private static SchoolActivityDao instance;
	
	public static SchoolActivityDao getInstance() {
		if (null == instance) {
			instance  = new SchoolActivityDao();
		}
		return instance;
	}

	private SchoolActivityDao(){
		super(SchoolActivity.class);
	}
	
	@Override
	public void saveAll(Collection<SchoolActivity> objects) {
		// Deleting first turns saveAll into a full replacement: any activity missing from the new
		// collection is gone afterwards.
		deleteAll();
		super.saveAll(objects);
	}

	public List<SchoolActivity> getCurrentSchoolActivities() {
		try {
			long schoolId = LoginDao.getInstance().getCurrentSchoolId();
			// A school id of 0 means no current class matched, so null is returned without running
			// a query. Null is also returned after a logged SQL error.
			if (schoolId > 0) {
				QueryBuilder<SchoolActivity, Long> builder = getDao().queryBuilder();
				Where<SchoolActivity, Long> where = builder.where();
				where.eq("schoolId", schoolId);
				return builder.query();
			}
		} catch (Exception e) {
			Log.e("UI", "sql error", e);
		}
		return null;
	}
}
