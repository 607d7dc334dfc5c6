/*
 * Picks the SDK identifiers for this build. It chooses between parent and child values, and for
 * wxAppId also between test and production values.
 */
package torvafen.android.libary.utils.appconfig;

import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.upgrade.AppEnvironment;

/**
 * app配置文件
 */
public final class AppConfig {
    private static String parentAppId = "PARENT_APP_ID";
    private static String childAppId = "CHILD_APP_ID";

    /**
     * Static initialisers run once, on first access to the class, so the chosen ids stay fixed
     * afterwards.
     */
    public static String appId = VersionDefine.isParentVersion() ? parentAppId : childAppId;

    public static String wxAppId = VersionDefine.isParentVersion() ? AppEnvironment.isTestEnvironment() ? "PARENT_WX_APP_ID_TEST" : "PARENT_WX_APP_ID"
            : AppEnvironment.isTestEnvironment() ? "CHILD_WX_APP_ID_TEST" : "CHILD_WX_APP_ID";

    private static String childQqAppId = "CHILD_QQ_APP_ID";
    private static String parentQqAppId = "PARENT_QQ_APP_ID";

    public static String qqAppId = VersionDefine.isParentVersion() ? parentQqAppId : childQqAppId;
}
