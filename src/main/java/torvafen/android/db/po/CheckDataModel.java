/*
 * Version numbers the client holds for each kind of cached data, plus a list of per-class id and
 * sync-time entries.
 */
package torvafen.android.db.po;

import java.util.List;

public class CheckDataModel {

	/**
	 * 用户消息的版本号
	 */
	public long userMessage;
	/**
	 * 
	 * 用户关注列表的版本号
	 */
	public long userAttention;
	/**
	 * 里程碑版本号
	 */
	public long schoolActivity;
	/**
	 * 聊天消息版本号
	 */
	public long chatMessage;
	/**
	 * 聊天设置版本号
	 */
	public long chatNotifConfig;
	public long appPermission;
	public List<CachedListDataModel> classesData;

}
