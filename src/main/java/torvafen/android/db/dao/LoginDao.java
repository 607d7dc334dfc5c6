/*
 * Keeps the logged-in user's single LoginResult row and answers questions about that user's
 * profile, children and classes from it. getLoginResult loads row 1 lazily into the static
 * cachedLoginResult, and every child or class lookup goes through it. save always writes row 1,
 * clears the cache so the next read reloads from the database, and passes each class id to
 * UserDatabaseManager. setCurrentClass checks a requested class against the saved classes, falls
 * back to the first one, and stores the choice in both Uris and InformationDao.
 * refreshCurrentClass reruns that check with the stored id.
 */
package torvafen.android.db.dao;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.db.UserDatabaseManager;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;

public final class LoginDao extends BaseDao<LoginResult> {
    /**
     * Static and shared by all callers. Null means the next getLoginResult reads row 1 again, and
     * save sets it back to null after each write.
     */
    public static LoginResult cachedLoginResult;

    private static LoginDao instance;

    /**
     * 获取单例
     */
    public static LoginDao getInstance() {
        if (instance == null) {
            instance = new LoginDao();
        }
        return instance;
    }

    /**
     * 初始化
     */
    private LoginDao() {
        super(LoginResult.class);
    }

    /**
     * 获得登录结果LoginResult
     * @return LoginResult 获得登录结果
     */
    public LoginResult getLoginResult() {
        // Stays null when there is no DAO, when row 1 is absent, or when the query throws; the
        // exception is swallowed, so callers only ever see null.
        LoginResult result = null;
        try {
            if (cachedLoginResult == null) {
                // Id 1 is the only id save ever writes, so this row is the whole login state.
                cachedLoginResult = getDao() == null ? null : getDao().queryForId(1L);
            }
            result = cachedLoginResult;
        } catch (Exception e) {
        }
        return result;
    }

    public void updateUserProfile(UserProfile up) {
        LoginResult result = getLoginResult();
        // Skips when nobody is logged in or when the profile belongs to a different user than the
        // stored one.
        if (result == null || getUserId() != up.getId()) {
            return;
        }

        // The profile is kept as a JSON string inside the result, and save below persists it.
        result.setUserProfileJson(JsonUtils.toJson(up));

        save(result);
    }

    public UserProfile getUserProfile() {
        LoginResult result = getLoginResult();

        if (result == null || result.getUserProfile() == null) {
            return null;
        }

        return result.getUserProfile();
    }

    public long getUserId() {
        UserProfile up = getUserProfile();
        if (up == null) {
            return 0L;
        }
        return up.getId();
    }

    @Override
    public void save(LoginResult result) {
        // Forcing id 1 makes every save overwrite the one row that getLoginResult reads.
        result.setId(1L);
        // Runs before super.save so whatever it prepares is part of the stored row.
        result.setupJsonValue();

        super.save(result);

        // Clearing the cache after the write makes the next getLoginResult reload row 1 instead of
        // returning the object held before this save.
        cachedLoginResult = null;

		// Each class id in the saved result is passed to UserDatabaseManager.addClass, including
		// ids already added by earlier saves.
		List<SimpleClassModel> classList = result.getClasses();
		if (classList != null) {
			for (SimpleClassModel classObj : classList) {
				UserDatabaseManager.getInstance().addClass(classObj.getClassId());
			}
		}
    }

    /**
     * 获取当前用户的孩子
     * @param childId childId 孩子ID
     * @return ChildProfile 根据id获取的孩子信息
     */
    public ChildProfile getChildById(long childId) {
        // Linear search by id. Returns null when there is no login, no child list, or no match.
        List<ChildProfile> childList = getChildren();
        if (childList != null) {
            for (ChildProfile child : childList) {
                if (child.getId() == childId) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * 保存某个孩子的信息,更新child info信息
     * @param child child 孩子的信息
     * @param isOldInfo isOldInfo
     */
    public void saveChild(ChildProfile child, boolean isOldInfo) {
        LoginResult r = getLoginResult();
        if (r != null) {
            List<ChildProfile> childList = getChildren();
            if (childList == null) {
                childList = new ArrayList<ChildProfile>();
            }
            // The old entry is removed and the new one appended, so an updated child moves to the
            // end: saving B into [A, B, C] gives [A, C, B].
            int index = -1;
            for (ChildProfile c : childList) {
                if (c.getId() == child.getId()) {
                    // With isOldInfo the incoming child takes the stored classId, replacing
                    // whatever class it carried.
                    if (isOldInfo) {
                        //保持classid
                        child.setClassId(c.getClassId());
                    }
                    index = childList.indexOf(c);
                    break;
                }
            }
            if (index != -1) {
                childList.remove(index);
            }
            childList.add(child);
            r.setChildren(childList);
            // save writes the list and clears the cache, so later getChildren calls read the new
            // list from the database.
            save(r);
            // The change message is posted only when UserDatabaseManager.instance already exists.
            if (UserDatabaseManager.instance != null) {
                // 孩子数据变化
                UserDatabaseManager.postMessage(Msg.BL.BL_CHILD_PROFILE_UPDATE);
            }
        }
    }

    /**
     * 获取该用户的所有孩子信息
     * @return List ChildProfile 返回该用户的所有孩子信息
     */
    public List<ChildProfile> getChildren() {
        LoginResult r = getLoginResult();

        if (r != null) {
            return r.getChildren();
        }
        return null;
    }

    /**
     * Returns a new list of children whose classId equals the argument. It is empty when none
     * match, but null when there is no login or no child list.
     */
    public List<ChildProfile> getChildrenByClass(long classId) {
        List<ChildProfile> profiles = getChildren();

        if (profiles != null) {
            List<ChildProfile> subProfiles = new ArrayList<ChildProfile>();
            for (ChildProfile p : profiles) {
                if (p.getClassId() == classId) {
                    subProfiles.add(p);
                }
            }

            return subProfiles;
        }

        return null;
    }

    /**
     * 判断指定的ID是不是本人
     * @param currentUserId currentUserId 要判断的用户id
     * @return 是当前登录用户返回true，否则返回false
     */
    public boolean isCurrentUser(long currentUserId) {
        UserProfile up = getUserProfile();
        return up != null && up.getId() == currentUserId;
    }

    /**
     * 是否有指定ID的孩子
     * @param childId childId 孩子ID
     * @return 有该ID的孩子返回true， 否则返回false 为空返回false
     */
    public boolean hasChild(long childId) {
        List<ChildProfile> childList = getChildren();
        if (childList != null) {
            for (ChildProfile child : childList) {
                if (child.getId() == childId) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasChildInClass() {
        List<ChildProfile> childList = getChildren();
        if (childList != null) {
            for (ChildProfile child : childList) {
                if (child.isInClass()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins the display names of children not in a class with "、", for example A and B give "A、B",
     * and returns an empty string when there are none. While value is still empty, a name replaces
     * it instead of being appended, so an empty first name leaves no separator.
     */
    public String getChildNames() {
        List<ChildProfile> profiles = getChildrenNotInClass();
        String value = "";
        for (ChildProfile p : profiles) {
            if (StringUtils.isEmpty(value)) {
            	value = p.getDisplayName();
            } else {
            	value += "、" + p.getDisplayName();
            }
        }
        return value;
    }

    /**
     * Unlike getChildren this never returns null; with no login it returns an empty list.
     */
    public List<ChildProfile> getChildrenNotInClass() {
    	List<ChildProfile> profiles = new ArrayList<ChildProfile>();
    	List<ChildProfile> childList = getChildren();
    	if (childList != null) {
    		for (ChildProfile child : childList) {
    			if (!child.isInClass()) {
    				profiles.add(child);
    			}
    		}
    	}
    	return profiles;
    }

    public List<SimpleClassModel> getClasses() {
		LoginResult r = getLoginResult();

        if (r != null) {
            return r.getClasses();
        }
        return null;
    }

    public SimpleClassModel getClassById(long classId) {
    	List<SimpleClassModel> classes = getClasses();
    	if (classes != null) {
    		for (SimpleClassModel mc : classes) {
				// The first class with a matching id is returned.
				if (mc.getClassId() == classId) 
					return mc;
			}
    	}    
    	return null;
    }

    /**
     * Looks up the class currently set in Uris. Returns 0 when that class is not among the user's
     * classes or nobody is logged in.
     */
    public long getCurrentSchoolId() {
    	SimpleClassModel c = getClassById(Uris.getCurrentClass());
		if (c != null) {
			return c.getSchoolId();
		}
		return 0;
    }

	/**
	 * Returns 0 when the child is unknown or the child's class is not in the user's class list.
	 */
	public long getSchoolIdOfChild(long childId) {
		ChildProfile childProfile = getChildById(childId);
		if (childProfile != null)
		{
			SimpleClassModel model = getClassById(childProfile.getClassId());
			if (model != null) {
				return model.getSchoolId();
			}
		}
		return 0;
	}
	
	/**
	 * Returns null when there is no login or class list. Otherwise it returns a possibly empty
	 * list of every class except the current one.
	 */
	public List<SimpleClassModel> getOtherClasses() {
		List<SimpleClassModel> classes = getClasses();
		List<SimpleClassModel> others = null;
		if (classes != null) {
			others = new ArrayList<SimpleClassModel>();
			for (SimpleClassModel mc : classes) {
				if (mc.getClassId() != Uris.getCurrentClass()) {
					others.add(mc);
				}
			}
		}
		return others;
	}

    /**
     * Reloads the stored class id and passes it through setCurrentClass, which replaces an id that
     * is no longer among the user's classes.
     */
    public static void refreshCurrentClass() {
    	long id = InformationDao.getInstance().getLongInfo(InfoType.CURRENT_CLASS);
    	LoginDao.setCurrentClass(id);
    }

    /**
     * Returns the id actually chosen, or -1 when nobody is logged in.
     */
    public static long setCurrentClass(long id) {
    	LoginResult r = LoginDao.getInstance().getLoginResult();
    	if (r != null) {
    		List<SimpleClassModel> classList = r.getClasses();
    		boolean found = false;
    		long firstId = 0;
    		if (!StringUtils.isEmptyCollection(classList)) {
                for (SimpleClassModel c : classList) {
                    // firstId is the fallback. Because 0 marks it as unset, a first class with id
                    // 0 leaves it to be filled by a later class.
                    if (firstId == 0) {
                    	firstId = c.getClassId();
                    }
                    if (c.getClassId() == id) {
                        // found
                    	found = true;
                        break;
                    }
                }
                // Example: with classes [5, 8], requesting 8 keeps 8 and requesting 9 picks 5.
                // With a null or empty list the requested id is kept unchanged.
                if (!found) {
                	id = firstId;
                }
    		}

			// The id is kept in memory through Uris and persisted through InformationDao, which is
			// where refreshCurrentClass reads it back.
			Uris.setCurrentClass(id);
			InformationDao.getInstance().saveLongInfo(InfoType.CURRENT_CLASS, id);
			if (UserDatabaseManager.instance != null) {
				// 班级数据变化
				UserDatabaseManager.postMessage(Msg.BL.BL_ACTIVE_CLASS_CHANGED);
			}
    	} else {
    		// When there is no login, nothing is stored or posted and -1 is returned.
    		id = -1;
    	}

		return id;
    }
}
