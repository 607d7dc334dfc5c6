/*
 * Reads and writes two long settings in the information table through InformationDao: the last
 * checked child id and the last tip time. Each getter and setter pair shares one InfoType key.
 */
package torvafen.android.db;

import torvafen.android.db.dao.InformationDao;
import torvafen.android.db.po.InfoType;

/**
 * Settings of the logged-in user kept in the information table.
 */
public final class GlobalSettings {

    /**
     * Not instantiable; all access is static.
     */
    private GlobalSettings() {
    }

    public static long getLastCheckedChild() {
        return InformationDao.getInstance().getLongInfo(InfoType.LAST_CHECKED_CHILD);
    }

    public static void setLastCheckedChild(long childId) {
        InformationDao.getInstance().saveLongInfo(InfoType.LAST_CHECKED_CHILD, childId);
    }

    public static long getLastTipTime() {
        return InformationDao.getInstance().getLongInfo(InfoType.KEY_LAST_TIP_TIME);
    }

    public static void setLastTipTime(long time) {
        InformationDao.getInstance().saveLongInfo(InfoType.KEY_LAST_TIP_TIME, time);
    }
}
