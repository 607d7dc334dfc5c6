/*
 * Integer message codes grouped by area into nested classes, used as the what value with Messager.
 * Each group keeps its own numeric range: UI in the 1000s, WS in the 2000s, BL mostly in the 3000s
 * plus 4501–4504 and 4601, PUSH at 4000–4002, UPGRADE in the 5000s, SHOPPING 6001, NETWORK 8002
 * and AUDIO in the 9500s. No value repeats across the groups as written, so a new code should be
 * checked against all of them.
 */
package torvafen.android.libary.types;

public final class Msg {
    /**
     * Codes here are not in numeric order and the series has gaps, so check the whole class before
     * picking a new value.
     */
    public static final class BL {
        // send verify code response
        public static final int BL_SEND_VEFY_CODE_RESPONSE = 3001;
        /**
         * Codes 3010 to 3017 form one run; 3018 is unused.
         */
        public static final int BL_LOGIN_RESULT = 3010;
        public static final int BL_LOGOUT_RESULT = 3011;
        public static final int BL_CHANGE_PWD_RESPONSE = 3012;
        public static final int BL_CHANGE_NAME_RESPONSE = 3013;
        public static final int BL_UPLOAD_PROFILE_PICTURE_RESPONSE = 3014;
        public static final int BL_USER_PROFILE_UPDATE = 3015;
        public static final int BL_LOGIN_RESULT_USER_INVITE = 3016;
        public static final int BL_LOGIN_RESULT_TEACHER_INVITE = 3017;
        public static final int BL_FAMILY_MERGE_RESULT = 3019;
        /**
         * 3031 sits before 3026 and 3025 in the source.
         */
        public static final int BL_SYNC_TEACHER_RECORD_SUM = 3031;
        public static final int BL_UPDATE_CHILD_RESPONSE = 3026;
        public static final int BL_CHILD_PROFILE_UPDATE = 3025;
        public static final int BL_CHILD_RECORD_REMOVED = 3038;
        public static final int BL_MSG_UPDATE = 3040;
        public static final int BL_SEND_MSG_RESULT = 3041;
        public static final int BL_MAIN_TAB_TIP = 3042;
        public static final int BL_UPGRADECLASS_NITIFY = 3043;
        public static final int BL_MSG_REVOKED = 3044;
        public static final int BL_GROUP_MENU_UPDATE = 3045;
        public static final int BL_ACTIVE_CLASS_CHANGED = 3046;
        public static final int BL_UPGRADECLASS_CHANGED = 3047;
        /**
         * Carries no BL_ prefix, but its value 3048 lies inside the BL series.
         */
        public static final int SYNC_DATA_RESULT = 3048;
        public static final int BL_MSG_SENDING = 3049;
        public static final int BL_MSG_CLEARED = 3050;
        public static final int BL_VIDEO_MSG_SEND = 3051;
        public static final int BL_MSG_DELETED = 3052;
        public static final int BL_JOIN_SCHOOL_CLASS_RESP = 3053;
        public static final int BL_RELOAD_CLASS_ALBUM = 3151;
        /**
         * 3162 is listed before 3161.
         */
        public static final int USER_CURRENCY_UPDATE = 3162;
        public static final int BL_PERMISSION_VIP_UPDATE = 3161;

        public static final int BL_SYNC_NEW_FEEDBACK = 3401;

        public static final int BL_USER_MESSAGE_UPDATE = 3191;
        public static final int BL_USER_MESSAGE_SYNCED = 3192;

        public static final int BL_USER_ATTENTION_UPDATE = 3202;
        public static final int BL_SCHOOL_ACTIVITY_UPDATE = 3211;
        public static final int BL_SCHOOL_PICTURE_BOOK = 3212;

        public static final int BL_TOPIC_POST_UPDATE = 3181;
        // 圈子加入、退出状态更新
        public static final int BL_TOPIC_GROUP_JOIN_STATE_UPDATE = 3182;

        public static final int BL_BABYSHOW_COUNT_UPDATE = 3141;
        public static final int BL_BABYSHOW_CONTENT_UPDATE = 3142;
        public static final int BL_BABYSHOW_DELETE_CONTENT = 3143;
        public static final int BL_BABYSHOW_PUBLIC_CONTENT = 3144;
        public static final int BL_BABYSHOW_HIDE_CONTENT = 3145;

        /**
         * These codes lie outside the 3000s, near PUSH's 4000–4002, but do not collide with them.
         */
        public static final int BL_LOGOUT_SUCCESS = 4601;
        public static final int BL_PARENT_ACCEPT_SUCCESS = 4501;
        public static final int BL_PARENT_SYNCDATA_SUCCESS = 4502;
        public static final int BL_PARENT_REJECT_SUCCESS = 4503;
        public static final int BL_PARENT_REJECT_FAILURE = 4504;

        /**
         * 3301, then 3305 to 3307; 3302 to 3304 are unused in this class.
         */
        public static final int BL_RELOAD_DATA = 3301;
        public static final int BL_RELOAD_TOPIC_MENU = 3306;
        public static final int BL_UPDATE_SENDER_LIST_TO_ID = 3307;
        public static final int BL_DISCOVER_MENU_RESP = 3305;
    }

    public static final class AUDIO {
        /**
         * 9501 to 9509, with no gaps.
         */
        public static final int AUDIO_START = 9501;
        public static final int AUDIO_COMPLETE = 9502;
        public static final int AUDIO_PROGRESS = 9503;
        public static final int AUDIO_ERROR = 9504;
        public static final int AUDIO_PAUSE = 9505;
        public static final int AUDIO_CHILDSONG_LOAD_PLAYINFO_ERROR = 9506;
        public static final int AUDIO_PICTUREBOOK_LOAD_PLAYINFO_ERROR = 9507;
        public static final int AUDIO_PICTUREBOOK_NOT_PAIED = 9508;
        public static final int AUDIO_CURRENT_CHANGED = 9509;
    }

    /**
     * UI internal MSG
     */
    public static final class UI {
        /**
         * init ui messengers
         */
        public static final int UI_MESSENGERS_INIT = 1001;

        /**
         * check all consumer has been Initiated
         */
        public static final int CHECK_UI_MESSENGERS_INIT = 1002;

        /**
         * These follow the two init codes 1001 and 1002.
         */
        public static final int QUESTION_UPDATE_MENU_HOT = 1003;
        public static final int QUESTION_NO_ANSWER_COUNT = 1004;
        // 问题状态变化
        public static final int QUESTION_STATE_CHANGE = 1005;
    }

    public static final class WS {
        /**
         * Sent by HttpUIExecuter when a response has code 401.
         */
        public static final int WS_KICKED_OUT = 2008;

    }

    /**
     * 网络连接层MSG
     */
    public static final class NETWORK {
        public static final int NW_CHANGED = 8002;
    }

    public static final class PUSH {
        /**
         * 4000 to 4002; the BL codes at 4501 and 4601 stay clear of these.
         */
        public static final int PUSH_START = 4000;
        public static final int PUSH_STOP = 4001;
        public static final int RELOAD_TAGS = 4002;
    }

    public static final class UPGRADE {
        /**
         * 5001 to 5007, with no gaps.
         */
        public static final int UPGRADE_LAUNTCH = 5001;
        public static final int UPGRADE_AVAILABLE_TOAST = 5002;
        public static final int UPGRADE_LAUNTCH_3G = 5003;
        public static final int UPGRADE_LAUNTCH_NO = 5004;
        public static final int UPGRADE_LAUNTCH_SET3G = 5005;
        public static final int UPGRADE_LAUNTCH_SET = 5006;
        public static final int UPGRADE_HIDE_PRODIALOG = 5007;
    }

    public static final class SHOPPING {
        public static final int CART_UPDATED = 6001;
    }
}
