/*
 * Shared DAO for UserProfile rows, plus a static helper that copies a profile into a smaller
 * SimpleUserModel.
 */
package torvafen.android.db.dao;

import torvafen.android.db.table.SimpleUserModel;
import torvafen.android.db.table.UserProfile;

public class UserProfileDAO extends BaseDao<UserProfile> {	
	private static UserProfileDAO _instance = null;
	
	public static UserProfileDAO getInstance() {
		if (_instance == null) {
			_instance = new UserProfileDAO();
		}
		
		return _instance;		
	}
	
	private UserProfileDAO() {
		super(UserProfile.class);
	}

	/**
	 * Returns null for null input. Otherwise it copies picture, id, display name, cellphone and
	 * user type into a new SimpleUserModel.
	 */
	public static SimpleUserModel convertToSimple(UserProfile userProfile) {
		if (userProfile == null) {
			return null;
		} else {
			SimpleUserModel simpleUserModel = new SimpleUserModel();
			simpleUserModel.setUserPicture(userProfile.getPicture());
			simpleUserModel.setUserId(userProfile.getId());
			simpleUserModel.setUserName(userProfile.getDisplayName());
			simpleUserModel.setUserPhone(userProfile.getCellphone());
			simpleUserModel.setUserType(userProfile.getUserType());
			return simpleUserModel;
		}
	}
}
