/*
 * Keeps a single attention record under the fixed id Integer.MAX_VALUE. save always writes that id
 * and keeps an earlier positive update time, while resetAttention zeroes the counters and sets a
 * new time.
 */
package torvafen.android.db.dao;

import torvafen.android.db.table.UserAttentionData;

/**
 * 类的描述：用户关注数据表
 */
public final class UserAttentionDao extends BaseDao<UserAttentionData> {
	
	private static UserAttentionDao instance;
	
	public static UserAttentionDao getInstance() {
		if (instance == null) {
			instance = new UserAttentionDao();
		}
		return instance;
	}
	
	private UserAttentionDao() {
		super(UserAttentionData.class);
	}
	
	public UserAttentionData getLatestAttention() {
		// The fixed key means this returns the only row save writes.
		return getById(Integer.MAX_VALUE);
	}
	
	public long getUpdateTime() {
		UserAttentionData u = getLatestAttention();
		return u == null ? 0 : u.getUpdateTime();
	}
	
	public void resetAttention(long updateTime) {
		UserAttentionData u = getLatestAttention();
		if (u != null) {
			u.setMyFansAddCount(0);
			u.setAttentionMoment(0);
			u.setUpdateTime(updateTime);
			super.save(u);
		}
	}

	@Override
	public void save(UserAttentionData object) {
		UserAttentionData oldUserAttention = getLatestAttention();
		if (oldUserAttention != null) {
			object.setId(oldUserAttention.getId());

			// A positive stored updateTime is copied onto the incoming object, so save replaces
			// the counters but keeps the earlier time; resetAttention is the path that sets a new
			// one.
			if (oldUserAttention.getUpdateTime() > 0) {
				object.setUpdateTime(oldUserAttention.getUpdateTime());
			}
		}
		// Whatever id was copied above, the row written always has id Integer.MAX_VALUE.
		object.setId(Integer.MAX_VALUE);
		super.save(object);
	}
}
