/*
 * Roles a topic post sender can hold: system admin, group manager and normal user, in that
 * declaration order.
 */
package torvafen.android.db.po.topic;

public enum TopicPostSenderRole {
	
	SYSTEM_ADMIN,

	GROUP_MANAGER, /** 普通用户 */
	NORMAL_USER
}
