/*
 * Gathers the shared string keys for intent extras and sync events, a helper that checks a server
 * status string, and a mutable play position. It also builds the upgrade file name from the
 * current app version, so VersionDefine must have its version set first.
 */
package torvafen.android.libary.types;

public final class StringDefs {
    // intent key
    public final static String EXTRA_KEY_TITLE = "EXTRA_KEY_TITLE";
    public final static String EXTRA_KEY_URL = "EXTRA_KEY_URL";

    private StringDefs() {

    }

    /**
     * OK is the receiver, so a null status gives false instead of throwing. The match is
     * case-sensitive, so "OK" also gives false.
     */
    public static boolean isHttpSucceed(String status) {

        return StringDefs.OK.equals(status);
    }



    public static final String OK = "ok";

    // 当前正在播放的位置
    public static int playPosition = -1;


    /**
     *  描述接口联调统一参数
      */
    public static final String DTO_TYPE = "dto_type";
    public static final String KEY_PEER_DISPLAY_NAME = "ChatActivity.KEY_PEER_DISPLAY_NAME";
    public static final String KEY_PEER_ID = "ChatActivity.KEY_PEER_ID";

    public static final String KEY_RECV_TYPE = "ChatActivity.KEY_RECV_TYPE";
    public static final String DATA_SYNC_EVENT = "data_sync_event";
    public static final String BACK_TOP_ON_FINISH = "ChatActivity.BACK_TOP_ON_FINISH";

    public static final String HANDLE_MERGE = "handle_merge";
    public static final String HANDLE_MERGE_DATA_ID = "handle_merge_data_id";
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String NOTIFICATION_DATAID = "notification_dataId";
    public static final String NOTIFICATION_CONTENT = "notification_content";
    public static final String INCOME = "WalletIncome";

    public static final String SPEC_EXTRA = "activity.flat.special_extra";
    public static final String BINDSTATUS = "mBindStatus";

    public static final String UNIQUE_KEY = "common.def.unique.key";
    public static final String EXTEA_MESSAGE = "message";
    public static final String EXTRA_HISTORY = "history";
    public static final String EXTRA_DATA = "mData";
    public static final String EXTRA_DATA_ID = "mDataId";
    public static final String EXTRA_HISTORY_ID = "historyId";
    public static final String EXTRA_KEY_CHAT_TYPE = "mChatType";
    public static final String EXTRA_TITLE_NAME = "mTitleName";
    public static final String EXTRA_SCHOOL_ID = "mSchoolId";
    public static final String EXTRA_CHILDID = "childId";
    public static final String EXTRA_TRAIN_ID = "mTrainId";
    public static final String MCLASSID = "mClassId";
    public static final String EXTRA_START_TYPE = "startType";
    public static final String EXTRA_SCHOOL_PROFILE = "schoolProfile";
    public static final String SCHOOL_MASTER = "mSchoolMaster";

    /**
     *为区分 获取版本信息的文件名
     *
     * @param versionId 版本号
     */
    public static String getVersionFileName(int versionId) {
        // Parent is tested first. isTeacherVersion is true for every value other than PARENT,
        // including null, so once the first test fails the second always holds and the empty
        // string is not returned. GROUP_MASTER and SALES therefore get the teacher prefix. For
        // example, versionId 12 gives "AppParent_upgradeApk12" for a parent and
        // "AppTeacher_upgradeApk12" for any other version.
        String fileName = "";
        if (VersionDefine.isParentVersion()) {
            fileName = "AppParent_upgradeApk" + versionId;
        } else if (VersionDefine.isTeacherVersion()) {
            fileName = "AppTeacher_upgradeApk" + versionId;
        }

        return fileName;
    }

    public static final String WEEKTIME = "mWeekTime";
}
