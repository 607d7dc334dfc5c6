package torvafen.android.db.po.relation;

public class UserConfig {

    /* 用户配置 配置中读取配置关键字，控制功能可用性(可用功能仍需服务端做可用性判断) */
    public String keyword;  // 关键字
    /**
     * One keyword/value pair; value holds the setting for its keyword.
     */
    public String value;  // 值
}
