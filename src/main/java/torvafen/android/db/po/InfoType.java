package torvafen.android.db.po;

/**
 * Each constant names one stored setting or system value.
 */
public enum InfoType {
	/*----------- 用户设置，类型必须和UserConfig的keyword一致 --------------*/
	//聊天信息更新最新的时间戳, 系统设置: 群聊是否提示, 老师聊天是否提示
	Config_GroupChatNotif,
	Config_TeacherChatNotif,
    Config_UpdateTime, //仅更新用户设置时间
    
    
	
	/*----------------- 系统信息, 不考虑用户的 ----------------*/
	DB_CREATE_TIME, //程序第一次生成时间
	CHILD_RECORD_TAGS,//孩子成长记录
	SCHOOL_MASTER_INDEX,//校长寄语
	TEACHER_INDEX,//我的老师
	DISCOVER_MENU,//发现菜单
    DISCOVER_MENU_NEW,// 最新
	PICBOOK,//绘本厅
	KEY_LAST_TIP_TIME,
	KEY_LAST_MSG_ID,
	KEY_SYS_NOTIF,//系统消息
	LAST_CHECKED_CHILD,//最近选中的孩子      
    PREF_FLAG_CURRENCY,//小红花消息提示
    PREF_FLAG_RECM,//成长推荐消息提示
    FLAG_PICTURE_BOOK_VIP,//是否是绘本厅vip会员
    /**
     * Separate from LAST_CHECKED_CHILD; the two are distinct keys.
     */
    FLAG_PICTURE_BOOK_CHILD_ID,//最近选中的孩子      
    
    CACHED_USER_TAGS,//receive user name of tags
    SPLASH_ADS,
    WIFI_STATUS_DOWNLOAD,
    
    CURRENT_CLASS,//当前班级
    

}
