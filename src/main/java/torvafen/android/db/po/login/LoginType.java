package torvafen.android.db.po.login;

/**
 * Tells an ordinary login apart from the two invite-based logins.
 */
public enum  LoginType {
    USER_LOGIN,//普通登录
    TEACHER_INVITED,//老师邀请登录
    PARENT_INVITED;//家长邀请登录
}
