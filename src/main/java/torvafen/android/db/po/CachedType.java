package torvafen.android.db.po;

/**
 * 缓存的类型
 * 
 */
public enum CachedType {
    /**
     * One constant per kind of cached data whose last update time is tracked.
     */
    Time_UserRelative, // 用户本人关于学校，孩子，家人，班级的的变更时间
    Time_LastNotification,
    Time_Permission, // 用户所在家庭，班级，学校的权限
    Time_SchoolActivity, //里程碑(条目数据, 周数据)
    Time_PushActivity, //精彩活动(条目数据, 周数据)
    Time_SyncData, //对应于CachedDataId
    Time_UserAttention, //对应于CachedDataId
    Time_UserMessage, //对应于CachedDataId
    Time_FamilyMerge, // 亲友关联关系的变更 [短]
    Time_ClassGroupMenu,  //每日食谱缓存更新时间
    Time_ChatNew,   //最新聊天记录的同步时间 [短]
    Time_ChatNotifConfig, //聊天的设置同步 [短]
}
