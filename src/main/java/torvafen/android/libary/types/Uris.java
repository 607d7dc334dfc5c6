/*
 * Builds the request URIs the client calls, as static methods that pair a path template with a
 * query string and pass both to httpAPIUri, httpUri or one of the other URIUtils.createURI
 * wrappers at the end of the class. Path templates hold %d and %s slots that String.format fills
 * with the CHINA locale, and most queries end with sessionKey=<value>, read from the shared
 * sessionKey holder at the moment the method runs. Two process-wide values, the session key and
 * the current class id, live in atomic holders. setSessionKey and setCurrentClass must therefore
 * run before the builders that read them, or those builders embed "null" or -1. REST endpoints go
 * to the API server and API port, while web pages, share pages and download paths go to the main
 * server and HTTP port.
 */
package torvafen.android.libary.types;

import android.net.Uri;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.apache.http.client.utils.URIUtils;

import torvafen.android.db.po.topic.TopicPost;
import torvafen.android.libary.types.po.TopicPostOrder;
import torvafen.android.libary.utils.ImageUtils;

import static java.util.Locale.CHINA;
import static torvafen.android.libary.types.UrisServerDefine.DEFAULT_API_SERVER_ADDR;
import static torvafen.android.libary.types.UrisServerDefine.DEFAULT_SERVER_ADDR;
import static torvafen.android.libary.types.UrisServerDefine.HTTP_API_PORT;
import static torvafen.android.libary.types.UrisServerDefine.HTTP_PORT;

/**
 * All members are static and the class keeps no per-instance state, so every builder shares the
 * same session key and current class id.
 */
public class Uris {

    /**
     * Shared root of the REST paths. The v1 to v4 prefixes below add a version segment, so
     * REST_API_PREFIX3 is "/api/rest/v3/". The v40 endpoints instead use this root directly and
     * put "v40" after the resource, as in "/api/rest/topic/v40/create/%d/picture".
     */
    public static final String REST_API_PREFIX = "/api/rest/";

    public static final String REST_API_PREFIX1 = REST_API_PREFIX + "v1/";
    public static final String REST_API_PREFIX2 = REST_API_PREFIX + "v2/";
    public static final String REST_API_PREFIX3 = REST_API_PREFIX + "v3/";
    public static final String REST_API_PREFIX4 = REST_API_PREFIX + "v4/";


    /**
     * The path constants from here on are templates: each %d slot takes a long or int and each %s
     * slot takes a string, filled in order by String.format at the call sites. A template without
     * slots is passed to the URI builder as-is.
     */
    final static String PATH_VERIFI_CODE = REST_API_PREFIX1 + "verificationCode";

    final static String PATH_LOGIN = REST_API_PREFIX4 + "login";

    final static String PATH_LOGOUT = REST_API_PREFIX3 + "logout";

    final static String PATH_SYNC_LOGIN_INFO = REST_API_PREFIX1 + "relation/syncdata";

    final static String PATH_REGISTER = REST_API_PREFIX1 + "register";

    /**
     * The %s slot receives the invite code verbatim, with no encoding, so a code holding
     * characters that are illegal in a URI path makes httpAPIUri throw IllegalArgumentException.
     */
    final static String PATH_INVITE = REST_API_PREFIX1 + "family/edit/%s";

    final static String PATH_COMPLETE_INFO = REST_API_PREFIX1 + "family/join";

    final static String PATH_CHILD_PROFILE = REST_API_PREFIX1 + "child";

    final static String PATH_FAMILY_MERGE_REQUEST = REST_API_PREFIX1 + "family/querymerge";

    final static String PATH_JOIN_MERGE_QUESR = REST_API_PREFIX1 + "family/joinmerge";

    final static String PATH_USER_DISPLAY_NAME = REST_API_PREFIX1 + "user/displayname";

    final static String PATH_USER_PICTURE =  REST_API_PREFIX1 + "user/picture";

    final static String PATH_USER_PASSWORD = REST_API_PREFIX1 + "user/password";

    /**
     * The two slots are the target type and then the target id, so getChatMsgSend(1, 42, ...)
     * yields the path "/api/rest/v1/chat/send/1/42".
     */
    final static String PATH_CHAT_MSG_SEND = REST_API_PREFIX1 + "chat/send/%d/%d";

    final static String PATH_CHAT_MSG_REVOKE = REST_API_PREFIX1 + "chat/revoke/%d";

    final static String PATH_CHAT_MSG_DELETE = REST_API_PREFIX1 + "chat/delete/%d";

    final static String PATH_CHAT_MSG_FETCH = REST_API_PREFIX1 + "chat/fetch/update/%d/profile";

    final static String PATH_THREE_RECORD = REST_API_PREFIX2 + "child/record/myfamily/%d";

    final static String PATH_TEACHER_THREE_RECORD_TODAY = REST_API_PREFIX3 + "child/record/teacher/%d";

    final static String PATH_CHILD_RECORD_WITH_SUM_FETCH_UPDATE = REST_API_PREFIX3 + "child/record/%d/profile";

    final static String PATH_CHILD_RECORD_FETCH_BYID = REST_API_PREFIX2 + "child/show/fetch/id/%d";

    final static String PATH_CHILD_RECORD_FETCH_MORE = REST_API_PREFIX3 + "child/record/fetch/%d";

    /**
     * Written as a full literal rather than built from a prefix, so changing REST_API_PREFIX does
     * not move this path; the same holds for PATH_CHILD_RECORD_UPLOAD_40.
     */
    final static String PATH_CHILD_RECORD = "/api/rest/wawa/show/create/picture";

    final static String PATH_CHILD_RECORD_UPLOAD = REST_API_PREFIX3 + "child/record/create/picture";

    final static String PATH_CHILD_RECORD_UPLOAD_40 = "/api/rest/wawa/show/v40/create/picture";

    final static String PATH_CHILD_RECORD_TAG = REST_API_PREFIX3 + "child/record/label";

    final static String PATH_CHILD_RECORD_BY_TEACHER = REST_API_PREFIX2 + "child/record/byteacher/%s";

    final static String PATH_CHILD_RECORD_COVER = REST_API_PREFIX1 + "child/recordcover/%d";

    final static String PATH_DELETE_CHILD_RECORD = REST_API_PREFIX2 + "child/record/delete/%d";

    final static String PATH_FIND_SCHOOL = REST_API_PREFIX2 + "school/query";

    final static String PATH_SCHOOL_CLASS_LIST = REST_API_PREFIX2 + "school/%d/class";

    final static String PATH_JOIN_SCHOOL_CLASS = REST_API_PREFIX2 + "class/join/%d/%d";

    final static String PATH_BABY_SHOW = REST_API_PREFIX3 + "child/show/fetch";

    final static String PATH_CHILD_SHOW_RANK = REST_API_PREFIX3 + "child/show/fetch/rank";

    final static String PATH_CHILD_SHOW_TOPIC = REST_API_PREFIX3 + "child/show/fetch/topic";

    final static String PATH_BABY_SHOW_MARK_TO_VISITED = REST_API_PREFIX2 + "child/show/visitor/%d";

    final static String PATH_BABY_SHOW_RECOED_VISITORS = REST_API_PREFIX2 + "child/show/fetch/visitor/%d/%d";

    final static String PATH_BABY_SHOW_RECOED_COMMENTS = REST_API_PREFIX2 + "child/show/fetch/reply/%d/%d";

    final static String PATH_BABY_SHOW_COMMENT = REST_API_PREFIX2 + "child/show/reply/%d";

    final static String PATH_BABY_SHOW_HOME = REST_API_PREFIX2 + "child/show/fetch/house";

    final static String PATH_BABY_FLOWERS = REST_API_PREFIX2 + "child/show/flowers/%d";

    /**
     * The first slot is the class group id and the second is the summary id, matching the argument
     * order of submitHomeJournal.
     */
    final static String SUBMIT_HOME_JOURNAL = REST_API_PREFIX2 + "class/weeksummary/%d/save/%d";

    final static String PATH_SHARE_BABY_SHOW = REST_API_PREFIX1 + "share/baby_show/%d/%d";

    /**
     * A web page path rather than a REST path: getShareplayUrl sends it to the main server through
     * httpUri, with a public_key query instead of the session key.
     */
    final static String PATH_SHARE_PLAY = "/shared_record.shtml";

    final static String PATH_APP_CONFIG = REST_API_PREFIX4 + "app/config";

    final static String PATH_POST_CONFIG = REST_API_PREFIX2 + "permission/create/config";

    final static String PUBLISH_CLASS_MOMENT = REST_API_PREFIX3 + "school/class/moment/%d/create";

    final static String UPDATE_CLASS_MOMENT = REST_API_PREFIX3 + "school/class/moment/%d/edit";

    final static String UPLOAD_CLASS_ALBUM_IMAGE = REST_API_PREFIX3 + "school/class/moment/%d/create/%d/picture";

    final static String UPLOAD_COURSE_IMAGE = REST_API_PREFIX3 + "school/class/moment/%d/picture/create";

    final static String EDIT_COURSE_IMAGE = REST_API_PREFIX3 + "school/class/moment/%d/picture/edit";

    final static String POST_UPLOAD_TOPIC_PICTURE = REST_API_PREFIX3 + "topic/post/create/%d/picture";

    /**
     * The v40 templates start from the bare REST root, so the result looks like
     * "/api/rest/topic/v40/create/5/picture" and has no "/v3/" segment.
     */
    final static String POST_UPLOAD_TOPIC_PICTURE_V40 = REST_API_PREFIX + "topic/v40/create/%d/picture";

    // 修改话题标题或者内容对应接口
    final static String POST_TITLE_CONTENT_TOPIC = REST_API_PREFIX3 + "topic/post/edit/topic_post";
    // 修改话题标题或者内容对应接口 (v40)
    final static String POST_TITLE_CONTENT_TOPIC_V40 = REST_API_PREFIX + "topic/v40/edit/topic_post";

    final static String POST_EDIT_TOPIC_PICTURE = REST_API_PREFIX3 + "topic/post/edit/%d/picture";

    final static String POST_EDIT_TOPIC_PICTURE_V40 = REST_API_PREFIX + "topic/v40/edit/%d/picture";

    final static String POST_NOTIFY_DATA_TRANS_COMP = REST_API_PREFIX3 + "topic/post/notify_transfer_completed/%d";

    final static String POST_NOTIFY_TOPIC_EDIT_COMP = REST_API_PREFIX + "topic/v40/notify_transfer_completed/%d";

    final static String DATA_TRANSFER_COMPLETED = REST_API_PREFIX3 + "school/class/moment/notify_transfer_completed/%d";

    final static String CLASS_ALBUM_EVENT = REST_API_PREFIX3 + "school/class/moment/%d/event/%d";

    final static String PATH_UPLOAD_LOG = REST_API_PREFIX2 + "permission/uploadlog";

    final static String PATH_UPDATE_CHILD_PURVIEW = REST_API_PREFIX2 + "child/record/edit/purview/%d";

    final static String GET_CHILD_ATTENDANCE = REST_API_PREFIX2 + "child/check/query/child/%d";

    final static String GET_CLASS_ATTENDANCE = REST_API_PREFIX2 + "child/check/query/class/%d";

    final static String POST_CLASS_ATTENDANCE = REST_API_PREFIX2 + "child/check/edit/%d";

    final static String PUT_CLASS_ATTENDANCE = REST_API_PREFIX2 + "child/check/create/%d";

    final static String GET_TOPIC_GROUP_LIST = REST_API_PREFIX3 + "topic/group/list";

    final static String GET_TOPIC_GROUP = REST_API_PREFIX3 + "topic/group/index/%d";

    final static String POST_JOIN_TOPIC_GROUP = REST_API_PREFIX3 + "topic/group/join/%d";

    final static String POST_QUIT_TOPIC_GROUP = REST_API_PREFIX3 + "topic/group/quit/%d";

    /**
     * Ends in a slash because getTopicPostList appends "all", "new" or "best" to choose the list
     * kind.
     */
    final static String GET_TOPIC_POST_LIST = REST_API_PREFIX3 + "topic/post/list/";

    final static String POST_REMOVE_FAVOURITE_TOPIC_POST = REST_API_PREFIX3 + "topic/post/remove_favourite/%d";

    final static String POST_SET_FAVOURITE_TOPIC_POST = REST_API_PREFIX3 + "topic/post/set_favourite/%d";

    final static String GET_TOPIC_POST = REST_API_PREFIX3 + "topic/post/detail/%d";

    final static String GET_TOPIC_POST_REPLY_LIST = REST_API_PREFIX3 + "topic/post/reply/list/order";

    /**
     * Slots in order are teacher id, child id and a phone string, which is placed in the path
     * unencoded.
     */
    final static String TEACHER_INVATE_PARENT = REST_API_PREFIX4 + "teacher/invite/respond/%d/%d/%s";

    /**
     * Private and read only by buildUpGradeURL, which pairs it with QUERY_VERSION; that query
     * carries the platform and user type but no session key.
     */
    private static final String PATH_VERSION = REST_API_PREFIX + "version";
    private static final String QUERY_VERSION = "platform=android&userType=%d";

    /**
     * Sentinel id held in currentClassId until setCurrentClass is first called; builders that read
     * the current class put -1 into their path if that call never happened.
     */
    public static final long CLASS_GROUP_ID_EMPTY = -1;

    /**
     * AtomicLong makes a value set on one thread visible to builders running on another. Each read
     * returns the latest set value; nothing here checks it against the sentinel.
     */
    static AtomicLong currentClassId = new AtomicLong(CLASS_GROUP_ID_EMPTY);
    /**
     * Starts out null, so any builder used before setSessionKey formats the query as
     * "sessionKey=null", because String.format prints a null %s argument as "null".
     */
    static AtomicReference<String> sessionKey = new AtomicReference<>();

    public static void setCurrentClass(long classId) {
        currentClassId.set(classId);
    }

    public static long getCurrentClass() {
        return currentClassId.get();
    }

    /**
     * Passing null clears the key; hasSessionKey then returns false and later queries carry
     * "sessionKey=null".
     */
    public static void setSessionKey(String key) {
        sessionKey.set(key);
    }

    public static String getSessionKey() {
        return sessionKey.get();
    }

    /**
     * Returns the current session key run through replaceToRegString, or null when no key is set.
     */
    public static String getSessionKeyForReg() {
        return replaceToRegString(getSessionKey());
    }

    /**
     * Turns a string into one made only of ASCII letters, digits and underscores, at most 40
     * characters long; a null input returns null.
     */
    public static String replaceToRegString(String sn) {
        String sessionKey = null;
        if (sn != null) {
            // Truncation runs before the replacement, so the result length is min(length, 40). For
            // example, a 45-character input keeps only its first 40 characters.
            sessionKey = sn.length() > 40 ? sn.substring(0, 40) : sn;
            // Every character outside [a-zA-Z0-9_] becomes one underscore and the length stays the
            // same, so "ab-c.d" becomes "ab_c_d".
            sessionKey = Pattern.compile("[^a-zA-Z0-9_]").matcher(sessionKey).replaceAll("_");
        }
        return sessionKey;
    }

    static final String QUERY_VEFY_CODE_REQUEST = "action=%s";

    /**
     * The query most builders use: only the session key, read from the atomic holder at call time.
     */
    static final String QUERY_SECURITY = "sessionKey=%s";

    /**
     * The action string goes into the query unencoded, so it must already be legal URI query text.
     */
    public static URI getVerificationCode(String action) {
        return httpAPIUri(PATH_VERIFI_CODE, String.format(CHINA, QUERY_VEFY_CODE_REQUEST, action));
    }

    /**
     * Carries no query at all, so the session key is not sent with the login request.
     */
    public static URI getLogin() {
        return httpAPIUri(PATH_LOGIN, null);
    }

    public static URI getLogout() {
        return httpAPIUri(PATH_LOGOUT, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    /**
     * The path is built inline from REST_API_PREFIX4, giving "/api/rest/v4/checkdata".
     */
    public static URI postCheckData() {
        return httpAPIUri(REST_API_PREFIX4 + "checkdata", String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    static final String QUERY_SYNC_TIME = "syncTime=%d&sessionKey=%s";
    static final String QUERY_SYNC_AND_UPDATE_TIME = "syncTime=%d&updateTime=%d&sessionKey=%s";
    static final String QUERY_UPDATE_TIME = "updateTime=%d&sessionKey=%s";

    public static URI getSyncLoginInfo(long syncTime) {
        return httpAPIUri(PATH_SYNC_LOGIN_INFO, String.format(CHINA, QUERY_UPDATE_TIME, syncTime, sessionKey.get()));
    }

    public static URI getRegister() {
        return httpAPIUri(PATH_REGISTER , String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI deleteChild(long childId) {
        final String QUERY_SESSION_KEY = "sessionKey=%s";
        return httpAPIUri(REST_API_PREFIX1 + "child/delete/" + childId, String.format(CHINA, QUERY_SESSION_KEY, sessionKey.get()));
    }

    /**
     * isParent true selects the family join path on v1; false selects the v4 teacher invite
     * completion path, which is defined locally. Neither variant sends a query.
     */
    public static URI getCompleteInfo(boolean isParent) {
        final String PATH_COMPLETE_INVITE_INFO = REST_API_PREFIX4 + "teacher/invite/complete";
        return httpAPIUri(isParent ? PATH_COMPLETE_INFO : PATH_COMPLETE_INVITE_INFO , null);
    }

    public static URI getInvite(String inviteCode) {
        return httpAPIUri(String.format(CHINA, PATH_INVITE, inviteCode), String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getFamilyMergeRequest(long lastSyncTime) {
        return httpAPIUri(PATH_FAMILY_MERGE_REQUEST,String.format(CHINA, QUERY_SYNC_TIME, lastSyncTime, sessionKey.get()));
    }

    public static URI getJoinMergeRequest() {
        return httpAPIUri(PATH_JOIN_MERGE_QUESR,String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getUserDisplayName() {
        return httpAPIUri(PATH_USER_DISPLAY_NAME,String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getUserPicture() {
        return httpAPIUri(PATH_USER_PICTURE,String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getUserPassword() {
        return httpAPIUri(PATH_USER_PASSWORD,String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    /**
     * Same path as getUserPassword but without a query, so no session key is attached.
     */
    public static URI getResetPwd() {
        return httpAPIUri(PATH_USER_PASSWORD, null);
    }

    static final String QUERY_SEND_CHAT_MSG = "type=%d&duration=%d&sessionKey=%s";
    /**
     * The path identifies who receives the message, and the query carries the message type and
     * duration in that order, e.g. "type=2&duration=15&sessionKey=...".
     */
    public static URI getChatMsgSend(int targetType, long targetId,int messageType,int duration) {
        return httpAPIUri(String.format(CHINA, PATH_CHAT_MSG_SEND, targetType, targetId), String.format(CHINA, QUERY_SEND_CHAT_MSG, messageType,duration, sessionKey.get()));
    }

    public static URI postChatMsgRecoke(long chatMsgId) {
        return httpAPIUri(String.format(CHINA, PATH_CHAT_MSG_REVOKE, chatMsgId), String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI deleteChatMsg(long chatMsgId) {
        return httpAPIUri(String.format(CHINA, PATH_CHAT_MSG_DELETE, chatMsgId), String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getChatMsgFetch(long targetId,long syncTime) {
        return httpAPIUri(String.format(CHINA, PATH_CHAT_MSG_FETCH, targetId), String.format(CHINA, QUERY_SYNC_TIME, syncTime, sessionKey.get()));
    }

    static final String QUERY_CHILD_RECORD_UPDATE = "recordSyncTime=%d&recordSumSyncTime=%d&minRecordId=%d&maxRecordId=%d&updateTime=%d&minRecordTime=%d&action=%s&sessionKey=%s";
    /**
     * The query order differs from the parameter order: recordSyncTime and recordSumSyncTime come
     * first, then minRecordId, maxRecordId, updateTime and minRecordTime. isAll picks action=all,
     * otherwise action=record.
     */
    public static URI getChildRecordWithSumFetchUpdate(long childId, long minRecordId, long maxRecordId, long updateTime,
            long minRecordTime, long recordSyncTime, long recordSumSyncTime, boolean isAll) {
        return httpAPIUri(String.format(CHINA, PATH_CHILD_RECORD_WITH_SUM_FETCH_UPDATE, childId), String.format(CHINA, QUERY_CHILD_RECORD_UPDATE, recordSyncTime,
                recordSumSyncTime, minRecordId,maxRecordId,updateTime,minRecordTime,isAll ? "all" : "record", sessionKey.get()));
    }

    public static URI getChildRecordFetchById(long id) {
        return httpAPIUri(String.format(CHINA, PATH_CHILD_RECORD_FETCH_BYID, id), String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    static final String QUERY_CHILD_RECORD_MORE = "recordTime=%d&purview=%d&sessionKey=%s";
    /**
     * getPurviews maps to purview=1 when true and purview=0 when false.
     */
    public static URI getChildRecordFetchMore(long childId,long recordTime,boolean getPurviews) {
        return httpAPIUri(String.format(CHINA, PATH_CHILD_RECORD_FETCH_MORE, childId), String.format(CHINA, QUERY_CHILD_RECORD_MORE, recordTime, getPurviews ? 1 : 0, sessionKey.get()));
    }

    public static URI getChildRecord() {
        return httpAPIUri(PATH_CHILD_RECORD, String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    static final String QUERY_CHILD_RECORD_UPLOAD = "childRecordIds=%s&sessionKey=%s";
    /**
     * ids is inserted into the query verbatim, so the caller must pass an already-joined,
     * URI-legal list. The same query template is shared with getChildRecordUpload40.
     */
    public static URI getChildRecordUpload(String ids) {
        return httpAPIUri(PATH_CHILD_RECORD_UPLOAD, String.format(CHINA,QUERY_CHILD_RECORD_UPLOAD,ids,sessionKey.get()));
    }

    public static URI getChildRecordUpload40(String ids) {
        return httpAPIUri(PATH_CHILD_RECORD_UPLOAD_40, String.format(CHINA,QUERY_CHILD_RECORD_UPLOAD,ids,sessionKey.get()));
    }

    public static URI getChildRecordByTeacher(String date) {
        return httpAPIUri(String.format(CHINA,PATH_CHILD_RECORD_BY_TEACHER, date), String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    public static URI getChildRecordCover(long id) {
        return httpAPIUri(String.format(CHINA,PATH_CHILD_RECORD_COVER, id), String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    public static URI getTeacherThreeRecordToday(long teacherId) {
        return httpAPIUri(String.format(CHINA,PATH_TEACHER_THREE_RECORD_TODAY, teacherId), String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    public static URI deleteChildRecord(long id) {
        return httpAPIUri(String.format(CHINA,PATH_DELETE_CHILD_RECORD, id), String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    static final String QUERY_FIND_SCHOOL = "keyword=%s&lat=%s&lng=%s&sessionKey=%s";
    /**
     * Only the keyword is passed through Uri.encode, because createURI expects an already-encoded
     * query and a raw space or other reserved character would fail URI parsing. lat and lng are
     * inserted exactly as given.
     */
    public static URI getFindSchool(String keyword, String lat, String lng) {
        return httpAPIUri(PATH_FIND_SCHOOL, String.format(CHINA,QUERY_FIND_SCHOOL, Uri.encode(keyword), lat, lng, sessionKey.get()));
    }

    public static URI getKeyQuerySchool(String keyword, String city) {
        // Sends the query to the same school search path as getFindSchool, but with a city in
        // place of coordinates; the keyword is encoded and the city is not.
        final String QUERY_KEY_QUERY_SCHOOL = "keyword=%s&city=%s&sessionKey=%s";
        return httpAPIUri(PATH_FIND_SCHOOL, String.format(CHINA,QUERY_KEY_QUERY_SCHOOL, Uri.encode(keyword), city, sessionKey.get()));
    }

    public static URI getSchoolClassList(long schoolId) {
        return httpAPIUri(String.format(CHINA,PATH_SCHOOL_CLASS_LIST, schoolId),String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    static final String QUERY_AUDIT_JOIN_CLASS = "action=%s&sessionKey=%s";

    /**
     * The next three methods share one path template and differ only in the action value: "apply"
     * here, "approve" below, and a caller-supplied action in getQuitFromClass.
     */
    public static URI getJoinSchoolClass(long schoolId,long classId) {
        final String QUERY_JOIN = "apply";
        return httpAPIUri(String.format(CHINA,PATH_JOIN_SCHOOL_CLASS,schoolId,classId),String.format(CHINA,QUERY_AUDIT_JOIN_CLASS,QUERY_JOIN, sessionKey.get()));
    }

    public static URI getApproveJoinClass(long schoolId,long classId) {
        final String QUERY_JOIN = "approve";
        return httpAPIUri(String.format(CHINA,PATH_JOIN_SCHOOL_CLASS,schoolId,classId),String.format(CHINA,QUERY_AUDIT_JOIN_CLASS,QUERY_JOIN, sessionKey.get()));
    }

    public static URI getQuitFromClass(long schoolId,long classId,String action) {
        return httpAPIUri(String.format(CHINA,PATH_JOIN_SCHOOL_CLASS,schoolId,classId),String.format(CHINA,QUERY_AUDIT_JOIN_CLASS,action, sessionKey.get()));
    }

    static final String QUERY_BABYSHOW_LIST = "recommend=%s&schoolId=%d&label=%s&recordTime=%d&sessionKey=%s";
    /**
     * recommend becomes "true" or "false". A null tag is sent as an empty label ("label=") and a
     * non-null tag is encoded. startTime fills the recordTime parameter.
     */
    public static URI getBabyShowRecord( boolean recommend,long schoolId,String tag, long startTime) {
        return httpAPIUri(PATH_BABY_SHOW, String.format(CHINA,QUERY_BABYSHOW_LIST,String.valueOf(recommend),schoolId,tag == null ? "" : Uri.encode(tag),startTime,sessionKey.get()));
    }

    public static URI getMarkVisited(long childId) {
        return httpAPIUri(String.format(CHINA,PATH_BABY_SHOW_MARK_TO_VISITED, childId), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    static final String QUERT_RECORD_VISITORS = "type=%d&pageSize=%d&sessionKey=%s";
    /**
     * type and pageSize fill the query; child id and record id fill the path in that order.
     */
    public static URI getBabyShowRecordVisitors(long childId,long recordId,int type,int pageSize) {
        return httpAPIUri(String.format(CHINA,PATH_BABY_SHOW_RECOED_VISITORS, childId,recordId),
                String.format(CHINA,QUERT_RECORD_VISITORS,type,pageSize,sessionKey.get()));
    }

    public static URI getBabyShowRecentVisitors(long childId,long recordId,int type, long dataId) {
        // A v3 path defined locally, unlike the v2 visitor list above; dataId is sent as
        // minDataId.
        final String PATH_BABY_SHOW_NEW_VISITORS = "/api/rest/v3/child/record/%d/%d/messages";
        final String QUERY_NEW_VISITORS = "type=%d&minDataId=%d&sessionKey=%s";
        return httpAPIUri(String.format(CHINA, PATH_BABY_SHOW_NEW_VISITORS, childId, recordId),
                String.format(CHINA, QUERY_NEW_VISITORS, type, dataId, sessionKey.get()));
    }

    static final String QUERT_WITH_PAGESIZE = "pageSize=%d&sessionKey=%s";
    public static URI getBabyShowRecordComments(long childId,long recordId,int pageSize) {
        return httpAPIUri(String.format(CHINA,PATH_BABY_SHOW_RECOED_COMMENTS, childId,recordId),
                String.format(CHINA,QUERT_WITH_PAGESIZE,pageSize,sessionKey.get()));
    }

    public static URI getSendBabyShowComments(long recordId) {
        return httpAPIUri(String.format(CHINA,PATH_BABY_SHOW_COMMENT, recordId),String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    public static URI getDeleteBabyShowComments(long replyId) {
        return httpAPIUri(String.format(CHINA,PATH_BABY_SHOW_COMMENT, replyId),String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    static final String QUERT_BABYSHOW_HOME_BY_CHILD = "childId=%d&sessionKey=%s";
    public static URI getBabyShowHomeData(long childId) {
        return httpAPIUri(PATH_BABY_SHOW_HOME,String.format(CHINA,QUERT_BABYSHOW_HOME_BY_CHILD,childId,sessionKey.get()));
    }

    public static URI getSendFlowers(long recordId) {
        return httpAPIUri(String.format(CHINA,PATH_BABY_FLOWERS, recordId),String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    /**
     * The class group id and summary id go into the path; the query holds only the session key.
     */
    public static URI submitHomeJournal(long classGroupId,long summaryId) {
        return httpAPIUri(String.format(CHINA,SUBMIT_HOME_JOURNAL, classGroupId,summaryId),String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    /**
     * isClassPrivate is an int formatted into the second path slot, so 0 or 1 appears literally,
     * as in ".../share/baby_show/12/1".
     */
    public static URI getShareRecord(long id,int isClassPrivate) {
        return httpAPIUri(String.format(CHINA,PATH_SHARE_BABY_SHOW, id,isClassPrivate),String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    public static URI getShareClassCourse(long id) {
        final String PATH_SHARE_COURSE = REST_API_PREFIX1 + "share/class_course/%d";
        return httpAPIUri(String.format(CHINA,PATH_SHARE_COURSE, id),String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    // 相册绘本分享
    public static URI getSharePictureBook(long id) {
        // The three share builders below format a local path with the id, then add only the
        // session key, giving for example "/api/rest/v1/share/book/7?sessionKey=...".
        String url = "/api/rest/v1/share/book/%d";
        String query = "sessionKey=%s";
        return httpAPIUri(String.format(CHINA, url, id), String.format(CHINA, query, sessionKey.get()));
    }

    // 儿童老师说分享 (News)
    public static URI getShareChildTeacherNews(long id) {
        String url = "/api/rest/v1/share/news/%d";
        String query = "sessionKey=%s";
        return httpAPIUri(String.format(CHINA, url, id), String.format(CHINA, query, sessionKey.get()));
    }

    // 儿童老师说分享 (Train) 
    public static URI getShareChildTeacherTrains(long id) {
        String url = "/api/rest/v1/share/train/%d";
        String query = "sessionKey=%s";
        return httpAPIUri(String.format(CHINA, url, id), String.format(CHINA, query, sessionKey.get()));
    }

    public static URI getShareplayUrl(String sharePlayId) {
        // Goes to the main server rather than the API server, and authorises with the given public
        // key instead of the session key.
        return httpUri(PATH_SHARE_PLAY,String.format(CHINA,QUERY_SHARE_PLAY,sharePlayId));
    }

    static final String QUERY_SHARE_PLAY = "public_key=%s";

    public static URI getAppConfigProfile(String action, long followingSyncTime, long followingTime,
                                          long permissionConfigTime, long schoolActivityConfigTiem, long chatNotifConfigTime) {
        // The six timestamps appear in parameter order, with action near the end and sessionKey
        // last.
        final String QUERY_APP_CONFIG = "attentionSyncTime=%d&attentionTime=%d&permissionTime=%d&schoolActivityTime=%d&chatNotifConfigTime=%d&action=%s&sessionKey=%s";
        return httpAPIUri(PATH_APP_CONFIG,String.format(CHINA, QUERY_APP_CONFIG, followingSyncTime, followingTime,
                permissionConfigTime, schoolActivityConfigTiem, chatNotifConfigTime, action, sessionKey.get()));
    }

    public static URI getPublishClassMoment() {
        // Reads the shared current class id, so setCurrentClass must have run first; otherwise the
        // path becomes ".../school/class/moment/-1/create".
        return httpAPIUri(String.format(CHINA,PUBLISH_CLASS_MOMENT, getCurrentClass()), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    static final String QUERY_UPDATE_ALBUM = "momentPictureIds=%s&sessionKey=%s";

    public static URI getUpdateClassMoment(String momentPictureIds) {
        // Also keyed by the current class id; momentPictureIds is placed in the query unencoded.
        return httpAPIUri(String.format(CHINA,UPDATE_CLASS_MOMENT, getCurrentClass()), String.format(CHINA, QUERY_UPDATE_ALBUM,momentPictureIds, sessionKey.get()));
    }

    public static URI getUpdateChild(boolean iscreate) {
        final String UPDATE_CHILD = REST_API_PREFIX1 + "relation/child/";
        // iscreate chooses between the ".../relation/child/create" and ".../relation/child/update"
        // paths.
        return httpAPIUri(UPDATE_CHILD + (iscreate ? "create" : "update"), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getUploadClassMomentPicture(long classGroupCircleId) {
        // Combines the current class id with the given circle id, while the two "WithIndex"
        // builders below use only the circle id and do not read the current class.
        return httpAPIUri(String.format(CHINA,UPLOAD_CLASS_ALBUM_IMAGE, getCurrentClass(),classGroupCircleId), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getUploadClassMomentPictureWithIndex(long classGroupCircleId) {
        return httpAPIUri(String.format(CHINA,UPLOAD_COURSE_IMAGE, classGroupCircleId), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getEditClassMomentPictureWithIndex(long classGroupCircleId) {
        return httpAPIUri(String.format(CHINA,EDIT_COURSE_IMAGE, classGroupCircleId), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getUploadTopicPostPicture(long postId) {
        return httpAPIUri(String.format(CHINA,POST_UPLOAD_TOPIC_PICTURE, postId), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getUploadTopicPostPicture40(long postId) {
        return httpAPIUri(String.format(CHINA,POST_UPLOAD_TOPIC_PICTURE_V40, postId), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    // 对应3.0接口
    public static URI editTitleAndContentToTopic() {
        // The template has no slots, so String.format returns it unchanged; the same holds for the
        // v40 variant below.
        return httpAPIUri(String.format(CHINA, POST_TITLE_CONTENT_TOPIC), String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI editTitleAndContentToTopic40() {
        return httpAPIUri(String.format(CHINA, POST_TITLE_CONTENT_TOPIC_V40), String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getEditTopicPostPicture(long postId) {
        return httpAPIUri(String.format(CHINA,POST_EDIT_TOPIC_PICTURE, postId), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getEditTopicPostPicture40(long postId) {
        return httpAPIUri(String.format(CHINA,POST_EDIT_TOPIC_PICTURE_V40, postId), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getUploadSchoolInfoPicture(long schoolId) {
        final String POST_UPLOAD_SCHOOL_INFO_PICTURE = REST_API_PREFIX3 + "school/save/description/%d/picture";
        return httpAPIUri(String.format(CHINA,POST_UPLOAD_SCHOOL_INFO_PICTURE, schoolId), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI postTopicPostDataTransferCompleted(long postId) {
        // Uses the v40 notify template, giving
        // "/api/rest/topic/v40/notify_transfer_completed/<postId>".
        return httpAPIUri(String.format(CHINA,POST_NOTIFY_TOPIC_EDIT_COMP, postId), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI postClassMomentDataTransferCompleted(long classGroupCircleId) {
        return httpAPIUri(String.format(CHINA,DATA_TRANSFER_COMPLETED, classGroupCircleId), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    static final String QUERY_EVENT_ALBUM = "action=%s&sessionKey=%s";

    public static URI getClassAlbumEvent(long classMomentId, boolean isChange) {
        // isChange true sends action=edit and false sends action=create; the path combines the
        // current class id with the moment id.
        return httpAPIUri(String.format(CHINA,CLASS_ALBUM_EVENT, getCurrentClass(),classMomentId),
                String.format(CHINA,QUERY_EVENT_ALBUM,isChange? "edit" : "create", sessionKey.get()));
    }

    public static URI getUploadLog() {
        return httpAPIUri(PATH_UPLOAD_LOG,String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    public static URI updateChildRecordPurview(long recordId) {
        return httpAPIUri(String.format(CHINA,PATH_UPDATE_CHILD_PURVIEW,recordId),
                String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    static final String QUERY_CLASS_ATTENDANCE = "startTime=%d&endTime=%d&sessionKey=%s";

    public static URI getClassAttendance(long classId,long sTime,long eTime) {
        return httpAPIUri(String.format(CHINA,GET_CLASS_ATTENDANCE,classId),
                String.format(CHINA,QUERY_CLASS_ATTENDANCE,sTime,eTime,sessionKey.get()));
    }

    public static URI getChildAttendance(long childId,long sTime,long eTime) {
        return httpAPIUri(String.format(CHINA,GET_CHILD_ATTENDANCE,childId),
                String.format(CHINA,QUERY_CLASS_ATTENDANCE,sTime,eTime,sessionKey.get()));
    }

    /**
     * Overload that sends startTime=0 and endTime=0 for the class, instead of a caller-chosen
     * range.
     */
    public static URI getClassAttendance(long classId) {
        return httpAPIUri(String.format(CHINA,GET_CLASS_ATTENDANCE,classId),
                String.format(CHINA,QUERY_CLASS_ATTENDANCE,0,0,sessionKey.get()));
    }

    public static URI getBookPlayModel(long bookId) {
        // The book id is concatenated into the path, giving "/api/rest/v4/book/<id>/playinfo".
        return httpAPIUri(REST_API_PREFIX4 + "book/" + bookId + "/playinfo",String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putClassAttendance(long classGroupId) {
        return httpAPIUri(String.format(CHINA,PUT_CLASS_ATTENDANCE,classGroupId), String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI postClassAttendance(long attendanceId) {
        return httpAPIUri(String.format(CHINA,POST_CLASS_ATTENDANCE,attendanceId), String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    static final String QUERY_VERSION_SECURITY = "type=%s&sessionKey=%s";

    public static URI postUserConfig() {
        return httpAPIUri(PATH_POST_CONFIG, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getUserExpUrl() {
        final String PATH_USER_EXP_URL = "/xieyi/level.html";
        // These web page builders send the string form of VersionDefine.getCurrentVersion() as the
        // type parameter next to the session key, and target the main server through httpUri.
        return httpUri(PATH_USER_EXP_URL, String.format(CHINA, QUERY_VERSION_SECURITY, VersionDefine.getCurrentVersion().toString(), sessionKey.get()));
    }

    // 使用帮助
    public static URI getHelpUrl() {
        final String PATH_HELP_URL = "/app/help/index.shtml";
        return httpUri(PATH_HELP_URL, String.format(CHINA, QUERY_VERSION_SECURITY, VersionDefine.getCurrentVersion().toString(), sessionKey.get()));
    }

    public static URI getBookPayRecordUrl() {
        final String PATH_BOOK_PAY_RECORD_URL = "/app/pay/mypayrecord.shtml";
        return httpUri(PATH_BOOK_PAY_RECORD_URL, String.format(CHINA, QUERY_VERSION_SECURITY, VersionDefine.getCurrentVersion().toString(), sessionKey.get()));
    }
    public static URI postJoinTopicGroup(long typeId) {
        return httpAPIUri(String.format(CHINA,POST_JOIN_TOPIC_GROUP,typeId), String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI postQuitTopicGroup(long typeId) {
        return httpAPIUri(String.format(CHINA,POST_QUIT_TOPIC_GROUP,typeId), String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    static final String QUERY_TOPIC_GROUP_INDEX = "order=%s&sessionKey=%s";
    public static URI getTopicGroup(long groupId, String order) {
        return httpAPIUri(String.format(CHINA, GET_TOPIC_GROUP, groupId), String.format(CHINA, QUERY_TOPIC_GROUP_INDEX, order, sessionKey.get()));
    }

    public static URI getTopicGroupList() {
        return httpAPIUri(GET_TOPIC_GROUP_LIST, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    /**
     * Removes a favourite post from the favourites, or adds one that is not.
     */
    public static URI toggleTopicPostState(TopicPost post) {
        // The endpoint is chosen from the post's favourite flag at call time, so a stale flag
        // picks the opposite action.
        return post.isFavourite() ? postRemoveFavouriteTopicPost(post.getId()) : postFavouriteTopicPost(post.getId());
    }

    public static URI getChildShowRank() {
        return httpAPIUri(PATH_CHILD_SHOW_RANK, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getChildShowTopic() {
        return httpAPIUri(PATH_CHILD_SHOW_TOPIC, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    static final String QUERY_TOPIC_POST_LIST_CREATE =  "groupId=%d&minCreateTime=%d&sessionKey=%s";
    static final String QUERY_TOPIC_POST_LIST_UPDATE =  "groupId=%d&minUpdateTime=%d&sessionKey=%s";
    /**
     * Builds one of three topic post list URIs from the order. For example, POST_CREATE with
     * typeId 7 and minTime 0 yields
     * "/api/rest/v3/topic/post/list/new?groupId=7&minCreateTime=0&sessionKey=...".
     */
    public static URI getTopicPostList(long typeId, long minTime, TopicPostOrder order) {
        String path = GET_TOPIC_POST_LIST;
        String query = null;
        // POST_UPDATE and POST_BEST both filter by minUpdateTime and differ only in the path
        // suffix; POST_CREATE alone filters by minCreateTime.
        switch (order) {
            case POST_UPDATE:
                path += "all";
                query = QUERY_TOPIC_POST_LIST_UPDATE;
                break;
            case POST_CREATE:
                path += "new";
                query = QUERY_TOPIC_POST_LIST_CREATE;
                break;
            case POST_BEST:
                path += "best";
                query = QUERY_TOPIC_POST_LIST_UPDATE;
                break;
            default:
                break;
        }
        // All query templates take the same three arguments in the same order, so one format call
        // serves every branch.
        return httpAPIUri(path, String.format(CHINA,query,typeId,minTime,sessionKey.get()));
    }

    public static URI getTopicPost(long postId) {
        return httpAPIUri(String.format(CHINA,GET_TOPIC_POST,postId), String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI postFavouriteTopicPost(long postId){
        return httpAPIUri(String.format(CHINA,POST_SET_FAVOURITE_TOPIC_POST,postId), String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI postRemoveFavouriteTopicPost(long postId){
        return httpAPIUri(String.format(CHINA,POST_REMOVE_FAVOURITE_TOPIC_POST,postId), String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    /**
     * Each %b prints the boolean as "true" or "false".
     */
    static final String QUERY_TOPIC_POST_REPLYS = "postId=%d&preDataId=%d&isDesc=%b&isSender=%b&isPicture=%b&sessionKey=%s";
    /**
     * The parameter names differ from the query keys: isOrderByTime fills isDesc, isNeedSender
     * fills isSender and isEdit fills isPicture.
     */
    public static URI getTopicPostReplyList(long postId,long preDataId ,boolean isOrderByTime,boolean isNeedSender,boolean isEdit){
        return httpAPIUri(GET_TOPIC_POST_REPLY_LIST, String.format(CHINA,QUERY_TOPIC_POST_REPLYS,postId,preDataId,isOrderByTime,isNeedSender,isEdit,sessionKey.get()));
    }

    public static URI putTopicPostReply(long postId){
        return httpAPIUri(REST_API_PREFIX3 + "topic/post/reply/create/" + postId, String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putTopicPostReply40(long postId){
        return httpAPIUri(REST_API_PREFIX + "topic/v40/reply/create/" + postId, String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI postSchoolInfo(String pictureIds){
        final String POST_SCHOOL_INFO = REST_API_PREFIX3 + "school/save/description";
        final String QUERY_SCHOOL_INFO = "pictureIds=%s&sessionKey=%s";
        // pictureIds goes into the query verbatim, so it must already be legal URI query text.
        return httpAPIUri(POST_SCHOOL_INFO, String.format(CHINA,QUERY_SCHOOL_INFO,pictureIds,sessionKey.get()));
    }

    public static URI postSchoolInfoCover(SchoolDescriptionType coverType){
        // The enum constant's name() is used verbatim as a path segment, keeping the letter case
        // it was declared with.
        return httpAPIUri(REST_API_PREFIX3 + "school/save/" + coverType.name() + "/cover", String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putUserFeedback() {
        final String PUT_USER_FEEDBACK = REST_API_PREFIX4 + "user/feedback/send";
        return httpAPIUri(PUT_USER_FEEDBACK, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putTopicPost() {
        final String PUT_TOPIC_POST = REST_API_PREFIX3 + "topic/post/create/topic_post";
        return httpAPIUri(PUT_TOPIC_POST, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putTopicPost40() {
        final String PUT_TOPIC_POST_V40 = REST_API_PREFIX + "topic/v40/create/post";
        return httpAPIUri(PUT_TOPIC_POST_V40, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putTopicPostMarkVisited(long postId){
        return httpAPIUri(REST_API_PREFIX3 + "topic/post/history/" + postId, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putTopicPostLike(long postId) {
        return httpAPIUri(REST_API_PREFIX3 + "topic/post/like/" + postId, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putTopicPostReplyLike(long replyId) {
        return httpAPIUri(REST_API_PREFIX3 + "topic/post/reply/like/" + replyId, String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI delteTopicPostReply(long replyId) {
        return httpAPIUri(REST_API_PREFIX3 + "topic/post/reply/delete/" + replyId,  String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI delteTopicPostReply40(long replyId) {
        return httpAPIUri(REST_API_PREFIX + "topic/v40/reply/delete/" + replyId,  String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getUserSendTopics(long userId, long dataId) {
        final String GET_USER_SEND_TOPIC = REST_API_PREFIX3 + "topic/post/list/bysender";
        final String QUERY_USER_SEND_TOPIC = "senderId=%d&minDataId=%d&sessionKey=%s";
        // userId is sent as senderId and dataId as minDataId, a cursor for paging through that
        // user's posts.
        return httpAPIUri(GET_USER_SEND_TOPIC, String.format(CHINA, QUERY_USER_SEND_TOPIC, userId, dataId, sessionKey.get()));
    }

    public static URI getUserRecordReplies(long userId, long dataId) {
        // Here the user id is part of the path and only the minDataId cursor and session key go in
        // the query.
        final String GET_USER_RECORD_REPLIES = REST_API_PREFIX4 + "user/house/" + userId + "/recordreply";
        final String QUERY_USER_RECORD_REPLIES = "minDataId=%d&sessionKey=%s";
        return httpAPIUri(GET_USER_RECORD_REPLIES, String.format(CHINA, QUERY_USER_RECORD_REPLIES, dataId, sessionKey.get()));
    }

    public static URI getUserPostReplies(long userId, long dataId) {
        final String GET_USER_POST_REPLIES = REST_API_PREFIX4 + "user/house/" + userId + "/postreply";
        final String QUERY_USER_POST_REPLIES = "minDataId=%d&sessionKey=%s";
        return httpAPIUri(GET_USER_POST_REPLIES, String.format(CHINA, QUERY_USER_POST_REPLIES, dataId, sessionKey.get()));
    }

    public static URI getUserFavourites(long userId, long dataId) {
        // Unlike the sibling builders, dataId goes into the path and userId into the query.
        final String GET_USER_FAVOURITES = REST_API_PREFIX3 + "user/favourite/list/" + dataId;
        final String QUERY_USER_FAVOURITES = "userId=%d&sessionKey=%s";
        return httpAPIUri(GET_USER_FAVOURITES, String.format(CHINA, QUERY_USER_FAVOURITES, userId, sessionKey.get()));
    }

    public static URI deleteMyFavourite(long favouriteId) {
        final String DELETE_MY_FAVOURITE = REST_API_PREFIX3 + "user/favourite/delete/" + favouriteId;
        return httpAPIUri(DELETE_MY_FAVOURITE, String.format(CHINA,QUERY_SECURITY, sessionKey.get()));
    }

    public static URI deleteUserTopicPost(long postId) {
        final String DELETE_USER_TOPIC_POST = REST_API_PREFIX3 + "topic/post/delete/" + postId;
        return httpAPIUri(DELETE_USER_TOPIC_POST, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putShareTopicPost(long postId) {
        final String PUT_SHARE_TOPIC_POST = REST_API_PREFIX1 + "share/topic_post/" + postId;
        return httpAPIUri(PUT_SHARE_TOPIC_POST, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putShareClassMoment(long momentId) {
        final String PUT_SHARE_CLASS_MOMENT = REST_API_PREFIX1 + "share/class_moment/" + momentId;
        return httpAPIUri(PUT_SHARE_CLASS_MOMENT, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putShareSchoolCard(long schoolId) {
        final String PUT_SHARE_SCHOOL_CARD = REST_API_PREFIX1 + "share/school_archived/" + schoolId;
        return httpAPIUri(PUT_SHARE_SCHOOL_CARD, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getGroupMasterUrl() {
        final String PATH_GROUP_MASTER = "/app/group/index.shtml";
        return httpUri(PATH_GROUP_MASTER, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    static final String QUERY_UM_CATEGORY = "category=%s&sessionKey=%s";

    public static URI getOldUserMessages(long userId, int category) {
        // category is an int, yet the query template uses %s, so it is printed in decimal, e.g.
        // "category=3".
        final String GET_OLD_USER_MESSAGES = REST_API_PREFIX4 + "user/message/list/old/" + userId;
        return httpAPIUri(GET_OLD_USER_MESSAGES, String.format(CHINA, QUERY_UM_CATEGORY, category, sessionKey.get()));
    }

    public static URI getNewUserMessages(long userId, long updateTime, long syncTime) {
        final String GET_NEW_USER_MESSAGES = REST_API_PREFIX4 + "user/message/list/sync/new/" + userId;
        final String QUERY_NEW_USER_MESSAGES = "syncTime=%d&updateTime=%d&sessionKey=%s";
        // The query puts syncTime before updateTime, the reverse of the parameter order.
        return httpAPIUri(GET_NEW_USER_MESSAGES, String.format(CHINA, QUERY_NEW_USER_MESSAGES, syncTime, updateTime, sessionKey.get()));
    }

    public static URI delteUserMessage(long messageId) {
        final String DELETE_USER_MESSAGE = REST_API_PREFIX4 + "user/message/delete/" + messageId;
        return httpAPIUri(DELETE_USER_MESSAGE, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI transferChildToClass(long fromClass, long childId, long toClass) {
        // Slot order is source class, child, then target class, so transferChildToClass(3, 9, 4)
        // yields "/api/rest/v3/school/class/3/change/9/4".
        final String TRANSFER_CHILD_TO_CLASS = REST_API_PREFIX3 + "school/class/%d/change/%d/%d";
        return httpAPIUri(String.format(CHINA, TRANSFER_CHILD_TO_CLASS, fromClass, childId, toClass),
                String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI teacherInviteParent(long teacherId, long childId, String phone) {
        return httpAPIUri(String.format(CHINA, TEACHER_INVATE_PARENT, teacherId, childId, phone),
                String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getServerPushActivity(long updateTime) {
        final String GET_SERVER_PUSH_ACTIVITY = REST_API_PREFIX3 + "app/push/activity";
        final String QUERY_SERVER_PUSH_ACTIVITY = "updateTime=%d&sessionKey=%s";
        return httpAPIUri(GET_SERVER_PUSH_ACTIVITY, String.format(CHINA, QUERY_SERVER_PUSH_ACTIVITY, updateTime, sessionKey.get()));
    }

    public static URI putMarkServerPushActivityClicked(long actividyId) {
        // The version prefix fills the leading %s, so the same template shape could be used with
        // another prefix; here it yields "/api/rest/v3/app/push/activity/<id>/click".
        final String PUT_SERVER_PUSH_ACTIVITY_CLICK = "%sapp/push/activity/%d/click";
        return httpAPIUri(String.format(CHINA, PUT_SERVER_PUSH_ACTIVITY_CLICK, REST_API_PREFIX3, actividyId),
                String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getClassMomentMenu(long classGroupId, long activityId, long updateTime, long syncTime) {
        final String GET_CLASS_MOMENT_MENU = "%sclassgroup/menu/%d/%d/profile";
        final String QUERY_CLASS_MOMENT_MENU = "syncTime=%d&updateTime=%d&sessionKey=%s";
        return httpAPIUri(String.format(CHINA, GET_CLASS_MOMENT_MENU, REST_API_PREFIX1, classGroupId, activityId),
                String.format(CHINA, QUERY_CLASS_MOMENT_MENU, syncTime, updateTime, sessionKey.get()));
    }

    public static URI putClassNotice(long classMomentId) {
        final String POST_CLASS_NOTICE = "%sschool/class/moment/%d/create";
        // Posts to the same path shape as a class moment create, but with notifyFinish=true placed
        // before the session key in the query.
        return httpAPIUri(String.format(CHINA, POST_CLASS_NOTICE, REST_API_PREFIX3, classMomentId),
                String.format(CHINA, "notifyFinish=true&sessionKey=%s", sessionKey.get()));
    }

    public static URI editClassNoticeImageAndText(long classNoticeId) {
        final String MODIFY_NOTICE_IMAGE_AND_TEXT = "%sschool/class/notice/edit/%d/picture";
        return httpAPIUri(String.format(CHINA, MODIFY_NOTICE_IMAGE_AND_TEXT, REST_API_PREFIX4, classNoticeId),
                String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI addClassNoticeImageAndText(long classNoticeId) {
        final String CREATE_NOTICE_IMAGE_AND_TEXT = "%sschool/class/notice/create/%d/picture";
        return httpAPIUri(String.format(CHINA, CREATE_NOTICE_IMAGE_AND_TEXT, REST_API_PREFIX4, classNoticeId),
                String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI editTitleAndContentToNotice(long classNoticeId) {
        final String EDIT_TITLE_AND_CONTENT_NOTICE = "%sschool/class/notice/%d/edit";
        return httpAPIUri(String.format(CHINA, EDIT_TITLE_AND_CONTENT_NOTICE, REST_API_PREFIX4, classNoticeId),
                String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putClassWeekTask(long classMomentId) {
        final String PUT_CLASS_WEEK_TASK = "%sschool/class/moment/%d/weektask/create";
        return httpAPIUri(String.format(CHINA, PUT_CLASS_WEEK_TASK, REST_API_PREFIX3, classMomentId),
                String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI editClassWeekTask(long classMomentId) {
        final String EDIT_CLASS_WEEK_TASK = "%sschool/class/moment/%d/weektask/edit";
        return httpAPIUri(String.format(CHINA, EDIT_CLASS_WEEK_TASK, REST_API_PREFIX3, classMomentId),
                String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI putClassCourse(long classMomentId) {
        final String PUT_CLASS_COURSE = "%sschool/class/moment/%d/course/save";
        return httpAPIUri(String.format(CHINA, PUT_CLASS_COURSE, REST_API_PREFIX3, classMomentId),
                String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getDiscoverMenu(String areaCode, double latitude, double longitude) {
        final String GET_DISCOVER_MENU = "%sdiscover/city/index";
        // With the CHINA locale, %f prints six decimals with a dot, so a latitude of 31.2 appears
        // as "lat=31.200000". The session key comes first here and areaCode is not encoded.
        final String QUERY_DISCOVER_MENU = "sessionKey=%s&cityCode=%s&lat=%f&lng=%f";
        return httpAPIUri(String.format(CHINA, GET_DISCOVER_MENU, REST_API_PREFIX4),
                String.format(CHINA, QUERY_DISCOVER_MENU, sessionKey.get(), areaCode, latitude, longitude));
    }

    public static URI putUserReport(String reportActionName, long itemId) {
        // reportActionName is concatenated into the path unencoded, followed by the item id.
        final String PUT_USER_REPORT = REST_API_PREFIX4 + "report/" + reportActionName + "/" + itemId;
        return httpAPIUri(PUT_USER_REPORT, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI getSplashAds() {
        final String GET_SPLASH_ADS = REST_API_PREFIX4 + "launchad";
        return httpAPIUri(GET_SPLASH_ADS, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    /**
     * True once setSessionKey has stored a non-null key, and false again after it is set to null.
     */
    public static boolean hasSessionKey() {
        return Uris.getSessionKey() != null;
    }

    public static URI getPictureBookPlayList(int offset) {
        String PATH_PICTUREBOOK_LIST = "/api/rest/v4/book/list";
        // The query takes the session key first and then the offset, matching the argument order
        // of the format call below.
        String QUERY_PICTUREBOOK_LIST = "sessionKey=%s&audiobookOnly=true&offset=%d";
        return httpAPIUri(PATH_PICTUREBOOK_LIST, String.format(CHINA, QUERY_PICTUREBOOK_LIST, Uris.getSessionKey(), offset));
    }

    public static URI buildTrainUrl(long id) {
        // The detail and channel pages below are static pages on the main server, named from the
        // id, as in "/app/traincourse/detail_5.shtml".
        final String PATH_TRAIN = "/app/traincourse/detail_" + id + ".shtml";
        return httpUri(PATH_TRAIN, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static URI buildChildTeacherInfoUrl(long newsId){
        final String PATH_NEWS = "/app/teacher/news/detail_" + newsId + ".shtml";
        return httpUri(PATH_NEWS,String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    public static URI buildTraincourseInfoUrl(long channelId){
        final String PATH_TRAINCOURSE = "/app/traincourse/channel_" + channelId + ".shtml";
        return httpUri(PATH_TRAINCOURSE,String.format(CHINA,QUERY_SECURITY,sessionKey.get()));
    }

    public static URI putCreatePayOrder(long trainingCourseId) {
        String SPECIAL_REST_API = "api/rest/";
        String URL_CREATE_PAY_ORDER = SPECIAL_REST_API + "v1/teacher/train/" + trainingCourseId + "/order/create";
        return httpAPIUri(URL_CREATE_PAY_ORDER, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    /**
     * Like the other class builders, this path is formatted with the current class id, giving
     * "/api/rest/class/album/<id>/create/video".
     */
    public static URI postUpdateVideo() {
        //上传视频接口
        final String CLASS_ALBUM_PATH = REST_API_PREFIX + "class/album/%d/create/video";
        return httpAPIUri(String.format(CHINA, CLASS_ALBUM_PATH, getCurrentClass()), String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }


    /**
     * Attaches only the session key to a caller-supplied path and sends it to the main server; the
     * next method does the same for the API server.
     */
    public static final URI getUrlWithSessionKey(String path) {
        return httpUri(path, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static final URI getUrlWithSessionKeyForAPI(String path) {
        return httpAPIUri(path, String.format(CHINA, QUERY_SECURITY, sessionKey.get()));
    }

    public static final URI getUrlWithSessionKey(String path, String query) {
        // The caller's query becomes part of the format string, so any literal '%' in it, such as
        // an already percent-encoded value, is read by String.format as a format specifier. A null
        // query yields only the session key parameter.
        query = query == null ? "sessionKey=%s" :  query + "&sessionKey=%s";
        return httpUri(path, String.format(CHINA, query , sessionKey.get()));
    }

    public static final String getRootUrl() {
        return genRootUrl(REST_API_PREFIX);
    }

    public static final String genRootUrl(String path) {
        String url = null;
        try {
            // A URISyntaxException is caught and ignored, so a path the URI parser rejects leads
            // genRootUrl to return null instead of throwing.
            url = URIUtils.createURI("http", DEFAULT_SERVER_ADDR, HTTP_PORT, path, null, null).toString();
        } catch (URISyntaxException e) {
        }
        return url;
    }

    /**
     * Lets callers that build their own query append the same "sessionKey=..." fragment the
     * builders use.
     */
    public static String getSessionKeyQuery() {
        return String.format(CHINA, QUERY_SECURITY, sessionKey.get());
    }

    // ---------------------------------------url仓库---------------------------------------------------

    // 是否为我们服务器的url
    public static boolean isOurServerUrl(String url) {
        // Compares only the host, ignoring case, against both server addresses. A null URL, or a
        // relative one where Uri.parse finds no host, returns false.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(DEFAULT_SERVER_ADDR) || host.equalsIgnoreCase(DEFAULT_API_SERVER_ADDR));
    }

    public static URI httpAPIUri(String path, String encodedQuery) {
        try {
            // URIUtils.createURI joins scheme, host, port, path and query into one string and
            // parses it, so the query must already be encoded; characters such as a raw space
            // cause a URISyntaxException.
            return URIUtils.createURI("http", DEFAULT_API_SERVER_ADDR, HTTP_API_PORT, path, encodedQuery, null);
        } catch (URISyntaxException e) {
            // The checked exception is rethrown as IllegalArgumentException, so the public
            // builders need no throws clause, but bad input surfaces as a runtime failure at the
            // caller.
            throw new IllegalArgumentException("cannot create uri", e); // should not happen
        }
    }

    /**
     * Same construction as httpAPIUri but aimed at the main server and HTTP port, used for web
     * pages and share links.
     */
    public static URI httpUri(String path, String encodedQuery) {
        try {
            return URIUtils.createURI("http", DEFAULT_SERVER_ADDR, HTTP_PORT, path, encodedQuery, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e); // should not happen
        }
    }

    /**
     * path 前加上 /api/rest 头, encodedQuery
     */
    public static URI buildRestURL(String path, String encodedQuery) {
        try {
            // The prefix has no trailing slash, so path must begin with "/": "/v2/x" becomes
            // "/api/rest/v2/x", while "v2/x" would become "/api/restv2/x".
            return URIUtils.createURI("http", DEFAULT_API_SERVER_ADDR, HTTP_PORT, "/api/rest" + path, encodedQuery, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e); // should not happen
        }
    }

    /**
     * 新 API, path 前加上 /rest 头
     */
    public static URI buildRestURLForNewAPI(String path, String encodedQuery) {
        try {
            // The same slash rule applies: the caller's path must begin with "/" to form
            // "/rest/...".
            String rest = "/rest";
            return URIUtils.createURI("http", DEFAULT_API_SERVER_ADDR, HTTP_PORT, rest + path, encodedQuery, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e); // should not happen
        }
    }

    public static URI buildUpGradeURL() {
        // The query carries only the platform and the user type from VersionDefine, not the
        // session key, so this URI can be built before login.
        String QUERY_VERSION_LOG = String.format(CHINA, QUERY_VERSION, VersionDefine.getUserType());
        try {
            return URIUtils.createURI("http", DEFAULT_API_SERVER_ADDR, HTTP_API_PORT, PATH_VERSION, QUERY_VERSION_LOG, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e); // should not happen
        }
    }

    /**
     * 如果下载地址是相对地址，加上ip端口。
     */
    public static String buildUpGradeDownLoadURL(String downFileLocation) {
        String imagePath = downFileLocation;
        // Only locations that ImageUtils.isHttpUrl rejects are rewritten; absolute URLs come back
        // unchanged.
        if (!ImageUtils.isHttpUrl(downFileLocation)) {
            try {
                imagePath = URIUtils.createURI("http", DEFAULT_SERVER_ADDR, HTTP_PORT, downFileLocation, null, null).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
                // Unlike the builders above, a URISyntaxException here is printed and turned into
                // a null return, so callers must handle null.
                imagePath = null;
            }
        }
        return imagePath;
    }
}
