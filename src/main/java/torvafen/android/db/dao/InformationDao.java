/*
 * Key-value store keyed by InfoType, with each value kept as a string and parsed by the typed
 * getters. findInfo takes the first row for a type, and saveInfo updates that row or creates one,
 * so repeated saves reuse one row per type. Read errors are silently treated as a missing value.
 */
package torvafen.android.db.dao;

import android.util.Log;

import java.util.List;

import torvafen.android.db.po.InfoType;
import torvafen.android.db.table.Information;

/**
 * 信息表的访问类
 */
public final class InformationDao extends BaseDao<Information> {
	/**
	 * Created once by the synchronized getInstance and shared from then on.
	 */
	private static InformationDao instance;

	public static synchronized InformationDao getInstance() {
		if (instance == null) {
			instance = new InformationDao();
		}
		return instance;
	}

	protected InformationDao() {
		super(Information.class);
	}

    /**
     * 根据键值对，获得缓存的字段
     * @return 如果数据库中不存在，返回null
     */
    public final String getInfoValue(InfoType infoType) {
        Information information = findInfo(infoType);
        return information == null ? null : information.getInfoValue();
    }

    /**
     * 根据键值对，获得缓存的字段
     * @return 如果数据库中不存在，返回0
     */
    public final Long getLongInfo(InfoType infoType) {
        // A missing or unparsable value gives 0. "42" gives 42, and "abc" gives 0.
        String infoValue = getInfoValue(infoType);
        Long result = 0L;
        if (infoValue == null) return result;
        try {
            result = Long.parseLong(infoValue);
        } catch (NumberFormatException ignore) {
        }
        return result;
    }

    public final boolean getBooleanInfo(InfoType infoType) {
        String infoValue = getInfoValue(infoType);
        // Only a case-insensitive "true" gives true; a missing value gives false.
        return infoValue != null && Boolean.parseBoolean(infoValue);
    }

    /**
     * 根据键值对，查找数据库中已经存在的记录
     */
    private Information findInfo(InfoType infoType) {
        // Any error, including having no open database, gives null without a log, which makes
        // saveInfo build a new row.
        try {
            List<Information> list = getDao2().queryForEq("infoType", infoType);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception ignore) {}
        return null;
    }

    /**
     * 保存数据
     */
    public final void saveInfo(InfoType infoType, String infoValue) {
        Information information = findInfo(infoType);
        if (information == null) {
            information = new Information();
            information.setInfoType(infoType);
            information.setInfoValue(infoValue);
        } else {
            information.setInfoValue(infoValue);
        }
        try {
            // The write is skipped when no database is open.
            if (getDao2() != null) {
                getDao2().createOrUpdate(information);
            }
        } catch (Exception e) {
            Log.e("UI", "DBException", e);
        }
    }

    public final void saveInfoAsText(InfoType infoType, Object value) {
        // String.valueOf turns null into "null", which getLongInfo later reads as 0 and
        // getBooleanInfo as false.
        saveInfo(infoType, String.valueOf(value));
    }

    public final void saveLongInfo(InfoType infoType, Long value) {
        saveInfo(infoType, String.valueOf(value));
    }
}
