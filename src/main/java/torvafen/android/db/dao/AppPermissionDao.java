/*
 * Decides whether a class group menu is shown or open by looking up an AppPermission row keyed by
 * the menu keyword and the school of a class, which comes from LoginDao's class lookup. A missing
 * permission row counts as open, so menus are visible by default. isMenuVisible works on the
 * current class, and when it hides a menu it also zeroes that menu's stored notification count
 * through GroupMenuDao. isMenuOpen works on a given class id, and hasMenu and isMenuBlocked both
 * delegate to it.
 */
package torvafen.android.db.dao;

import android.util.Log;

import com.j256.ormlite.stmt.Where;

import java.util.List;

import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.AppPermission;
import torvafen.android.db.table.GroupMenu;
import torvafen.android.libary.types.Uris;

public final class AppPermissionDao extends BaseDao<AppPermission> {
    /**
     * Created lazily on the first getInstance call and shared from then on.
     */
    private static AppPermissionDao instance;
    public static AppPermissionDao getInstance() {
        if (instance == null) {
            instance = new AppPermissionDao();
        }
        return instance;
    }

    private AppPermissionDao() {
        super(AppPermission.class);
    }

    /**
     * Returns the first row matching both keyword and schoolId. Returns null when nothing matches
     * or the query throws; the error is logged. Callers treat null as "no restriction".
     */
    private AppPermission findPermission(ClassGroupMenu menuType, long schoolId) {
        try {
            Where<AppPermission, Long> where = getDao2().queryBuilder().where();
            where.eq("keyword", menuType).and().eq("schoolId", schoolId);
            List<AppPermission> list = where.query();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
        return null;
    }

    /**
     * A menu is hidden only when a permission row exists, its keyword is not PEER_CHAT, and its
     * open value is 0. For example, a CLASS_ALBUM row with open 0 zeroes and saves the menu's
     * count and returns false.
     */
    public final boolean isMenuVisible(GroupMenu menu) {
        SimpleClassModel classModel = LoginDao.getInstance().getClassById(Uris.getCurrentClass());
        if (classModel == null) return true;
        AppPermission permission = findPermission(menu.getMenuType(), classModel.getSchoolId());
        if (permission == null) {
            return true;
        }
        //私聊默认显示
        if (permission.getKeyword() == ClassGroupMenu.PEER_CHAT) return true;
        if (permission.getOpen() != 0) {
            return true;
        }
        // Clearing the stored count before hiding keeps a hidden menu's badge out of the sums
        // GroupMenuDao builds from stored counts.
        menu.setNotificationCount(0);
        GroupMenuDao.getInstance().saveOrUpdate(menu);
        return false;
    }

    public final boolean hasMenu(ClassGroupMenu menuType, long classId) {
        return isMenuOpen(menuType, classId);
    }

    public final boolean isMenuBlocked(ClassGroupMenu menuType, long classId) {
        return !isMenuOpen(menuType, classId);
    }

    /**
     * Unlike isMenuVisible, an unknown class gives false here, while a missing permission row
     * still gives true. Any nonzero open value counts as open.
     */
    public final boolean isMenuOpen(ClassGroupMenu menuType, long classId) {
        SimpleClassModel classModel = LoginDao.getInstance().getClassById(classId);
        if (classModel == null) return false;
        AppPermission permission = findPermission(menuType, classModel.getSchoolId());
        if (permission == null) {
            return true;
        }
        return permission.getOpen() != 0;
    }
}
