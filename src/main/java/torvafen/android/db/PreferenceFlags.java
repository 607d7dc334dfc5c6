/*
 * Reads and writes user preference flags through InformationDao, with each flag stored under its
 * own InfoType key.
 */
package torvafen.android.db;

import torvafen.android.db.dao.InformationDao;
import torvafen.android.db.po.InfoType;

/**
 * 用户偏好设置管理
 */
public final class PreferenceFlags {
	
	/**
	 * Stores the flag as text; isWifiDownloadStatus reads it back as a boolean.
	 */
	public static void setWifiDownloadStatus(boolean allowDownload){
		InformationDao.getInstance().saveInfoAsText(InfoType.WIFI_STATUS_DOWNLOAD, allowDownload);
	}
	
	public static boolean isWifiDownloadStatus(){
		return InformationDao.getInstance().getBooleanInfo(InfoType.WIFI_STATUS_DOWNLOAD);
	}
	
	// 是否接收系统通知
	public static boolean isSysNotifEnabled() {
		return InformationDao.getInstance().getBooleanInfo(InfoType.KEY_SYS_NOTIF);
	}
	

	// 是否接收推荐偏好
	public static boolean isRecmPrefEnabled() {
		return InformationDao.getInstance().getBooleanInfo(InfoType.PREF_FLAG_RECM);
	}	

}
