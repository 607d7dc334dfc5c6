/*
 * Keeps local database tables in step with the server and tells other modules what changed through
 * sendMessage. syncData is the entry point: it fetches login data with a blocking request and
 * retries with a doubling delay on failure. It then posts a check request that carries the last
 * sync time of each data kind, and the reply's flags choose which per-kind sync methods run. Each
 * per-kind method enqueues its own request, stores the reply through a DAO, saves the server's new
 * sync time in CachedTimeDao and sends an update message. Those saved times, keyed by CachedType
 * and an optional class id, are the state each request reads and each reply advances.
 */
package torvafen.android.modules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvafen.http.model.ClassMomentBookMenuDTO;
import com.torvafen.http.model.PictureBookBorrowResponse;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import torvafen.android.db.dao.AppPermissionDao;
import torvafen.android.db.dao.CachedTimeDao;
import torvafen.android.db.dao.ChatMessageDao;
import torvafen.android.db.dao.GroupMenuDao;
import torvafen.android.db.dao.InformationDao;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.dao.PeerChatMenuDao;
import torvafen.android.db.dao.PicBookBorrowDataDao;
import torvafen.android.db.dao.SchoolActivityDao;
import torvafen.android.db.dao.TeacherBorrowDao;
import torvafen.android.db.dao.UserAttentionDao;
import torvafen.android.db.dao.UserMessageDao;
import torvafen.android.db.po.AppConfigDatas;
import torvafen.android.db.po.CachedListDataModel;
import torvafen.android.db.po.CachedType;
import torvafen.android.db.po.ChatMessageProfile;
import torvafen.android.db.po.CheckDataModel;
import torvafen.android.db.po.CheckDataResult;
import torvafen.android.db.po.ClassMomentMenuProfile;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.UserMessageWrap;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.AppPermission;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.db.table.PicBookBorrowData;
import torvafen.android.db.table.SchoolActivity;
import torvafen.android.db.table.TeacherBorrowMenuData;
import torvafen.android.db.table.UserAttentionData;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.MsgState;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.net.HttpConnector.HttpCallback;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.HttpRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.response.HttpResponse;
import torvafen.android.message.bus.ModuleId;
import torvafen.android.modules.push.HandlerHolder;
import torvafen.android.service.AppService;

/**
 * Public sync methods return nothing; other modules learn of results only through the BL messages
 * this module sends.
 */
public final class DataSyncModule extends BaseModule {

    /** 重试逻辑参数 */
    private HandlerHolder retryScheduler = new HandlerHolder(new Handler());
    private Handler handler = new Handler();
    private Context context = AppService.context;

    /**
     * Also used as the sender id when saveLoginResult addresses the push module.
     */
    @Override
    public final ModuleId getModuleId() {
        return ModuleId.DATA_SYNC_MODULE;
    }

    /**
     * Messages delivered to this module are ignored; sync work starts only through direct calls to
     * the public methods.
     */
    @Override
    public final void handleMessage(Message msg) {
    }

    /**
     * 同步登录数据
     */
    public final void syncData(final boolean syncLogin, final boolean checkData) {
        // The login step uses execute2 and so runs to completion on the HttpConnector.post
        // runnable. Its result is saved before the check request is built. A failed login step
        // returns early, which also skips the check step and BL_PARENT_SYNCDATA_SUCCESS.
        Log.i("UI", "-------------> syncData");
        // The whole sequence runs inside the runnable given to HttpConnector.post; syncData itself
        // does nothing after posting it.
        HttpConnector.post(new Runnable() {

            @Override
            public final void run() {
                // Drops any retry still queued from an earlier failure, so a direct call and a
                // pending retry do not both start a sync.
                retryScheduler.clearCallbacks();
                if (syncLogin) {
                    // Default 0 when no login sync time is stored, so the first request, or one
                    // after resyncAll, asks for login data from time 0.
                    long lastLoginTime = CachedTimeDao.getInstance()
                            .getTimeValue(CachedType.Time_SyncData, 0L);
                    HttpResponse response = null;
                    try {
                        response = HttpConnector.execute2(new GetRequest(
                                Uris.getSyncLoginInfo(lastLoginTime)));
                    } catch (Exception e) {
                        Log.e("UI", "error while executing syncProfilesData", e);
                    }
                    // response is still null when execute2 threw, so an exception and an
                    // unsuccessful reply take the same retry path.
                    if (response == null || !response.isSuccessful()) {
                        // 失败后延时重试，每次重试的间隔翻倍
                        Runnable retry = new Runnable() {
                            @Override
                            public void run() {
                                syncData(syncLogin, checkData);
                            }
                        };
                        // The lock guards the read, clear and double steps as one unit. Trace:
                        // delaySeconds is 0 at the first failure, so it is set to 2, the retry is
                        // posted after 2000 ms and the value becomes 4. The next failure posts
                        // after 4000 ms and leaves 8, then 16. The retry calls syncData with the
                        // same two flags.
                        synchronized (retryScheduler.lock) {
                            if (retryScheduler.delaySeconds <= 0) {
                                retryScheduler.delaySeconds = 2;
                            }
                            retryScheduler.clearCallbacks();
                            retryScheduler.handler.postDelayed(retry, retryScheduler.delaySeconds * 1000);
                            retryScheduler.delaySeconds *= 2;
                        }
                        return;
                    }
                    // fromJson may give null here; saveLoginResult then does nothing and the sync
                    // still goes on to the check step.
                    LoginResult body = JsonUtils.fromJson(response.jsonData,
                            LoginResult.class);
                    // 同步登录数据
                    saveLoginResult(body);
                }
                // Success resets the delay, so the next failure waits 2 seconds again. This also
                // runs when syncLogin is false, and it runs outside the lock.
                retryScheduler.delaySeconds = 2;
                if (checkData) {
                    // The request body tells the server the last saved sync time of each data
                    // kind. readSyncTime gives 0 for a kind never synced, which asks for
                    // everything of that kind.
                    HttpRequest request = new PostRequest(Uris.postCheckData());

                    CheckDataModel model = new CheckDataModel();
                    model.appPermission = readSyncTime(CachedType.Time_Permission);
                    model.chatMessage = readSyncTime(CachedType.Time_ChatNew);
                    model.schoolActivity = readSyncTime(CachedType.Time_SchoolActivity);
                    model.userAttention = readSyncTime(CachedType.Time_UserAttention);
                    model.userMessage = readSyncTime(CachedType.Time_UserMessage);
                    model.chatNotifConfig = readSyncTime(CachedType.Time_ChatNotifConfig);// 获取聊天接口配置信息同步时间

                    // Each class the user belongs to gets its own menu sync time, looked up with
                    // the class id as the store key. This is the same key syncClassRelativeData
                    // saves under.
                    List<SimpleClassModel> classes = LoginDao.getInstance().getClasses();
                    // With no classes, classesData stays unset and the body carries no per-class
                    // entries.
                    if (!StringUtils.isEmpty(classes)) {
                        model.classesData = new ArrayList<CachedListDataModel>();
                        for (SimpleClassModel cls : classes) {

                            model.classesData.add(new CachedListDataModel(cls.getClassId(),
                                    CachedTimeDao.getInstance().getTimeValue(CachedType.Time_ClassGroupMenu,
                                            cls.getClassId())));
                        }
                    }
                    request.setData(JsonUtils.toJson(model));
                    // This is asynchronous. BL_PARENT_SYNCDATA_SUCCESS at the end of run is sent
                    // before this reply arrives.
                    HttpConnector.enqueue(request, new HttpCallback() {
                        @Override
                        public void onException(Exception ex) {
                            Log.e("UI", "check data error", ex);
                        }

                        @Override
                        public final void onDone(HttpResponse response) {
                            if (!response.isSuccessful()) {
                                return;
                            }

                            CheckDataResult data = JsonUtils.fromJson(response.jsonData,
                                    CheckDataResult.class);
                            if (data == null) {
                                return;
                            }

                            // Each flag set in the reply starts an independent asynchronous
                            // request. Their replies may arrive in any order.
                            if (data.appPermission) {
                                syncAppConfig();
                            }

                            if (data.chatMessage) {
                                syncNewChatMessages();
                            }

                            if (data.userAttention) {
                                syncUserAttention();
                            }

                            if (data.schoolActivity) {
                                // The school-activity time goes in the fifth slot of
                                // getAppConfigProfile; the other numeric slots are 0.
                                HttpConnector.enqueue(new GetRequest(Uris.getAppConfigProfile("schoolActivity",
                                        0, 0, 0,
                                        getSyncTime(CachedType.Time_SchoolActivity), 0)), new HttpCallback() {
                                    @Override
                                    public void onDone(HttpResponse resp) {
                                        if (resp.isSuccessful()) {
                                            AppConfigDatas result = JsonUtils
                                                    .fromJson(resp.jsonData,
                                                            AppConfigDatas.class);
                                            if (result != null) {
                                                List<SchoolActivity> schoolActivities = result.schoolActivities;
                                                // The new time is saved even when the list is null,
                                                // so the next check treats activities as current.
                                                saveSyncTime(CachedType.Time_SchoolActivity, 0,
                                                        result.schoolActivityTime);
                                                if (schoolActivities != null) {
                                                    // Stored activities are replaced whole: deleteAll,
                                                    // then saveAll of the new list. An empty list
                                                    // therefore clears the table, while a null list
                                                    // leaves it untouched.
                                                    SchoolActivityDao.getInstance()
                                                            .deleteAll();
                                                    SchoolActivityDao.getInstance().saveAll(schoolActivities);
                                                    sendMessage(Msg.BL.BL_SCHOOL_ACTIVITY_UPDATE);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onException(Exception ex) {

                                    }
                                });
                            }
                            if (data.userMessage) {
                                syncNewUserMessages();
                            }

                            // Two passes sync the current class first, then all others. Example:
                            // classesData [5, 7, 9] with current class 7 syncs 7, then 5, then 9.
                            // A class id listed twice is synced twice.
                            if (!StringUtils.isEmpty(data.classesData)) {
                                for (Long cd : data.classesData) {
                                    if (cd.longValue() == Uris.getCurrentClass()) {
                                        syncClassRelativeData(cd.longValue());
                                    }
                                }
                                for (Long cd : data.classesData) {
                                    if (cd.longValue() != Uris.getCurrentClass()) {
                                        syncClassRelativeData(cd.longValue());
                                    }
                                }
                            }
                        }
                    });
                }
                // Sent whether or not checkData was set, and also when syncLogin was false.
                sendMessage(Msg.BL.BL_PARENT_SYNCDATA_SUCCESS);
            }
        });
    }


    /**
     * Same lookup as getSyncTime: the time stored under store key 0, or 0 when none is stored.
     */
    private static long readSyncTime(CachedType type) {
        return CachedTimeDao.getInstance().getTimeValue(type, 0);
    }

    /**
     * 获取同步时间接口
     *
     * @param key 需要获取时间的key
     * @return 上次同步的时间戳
     */
    static long getSyncTime(CachedType key) {
        // Reads the global entry for key, store key 0. Per-class times are read straight from
        // CachedTimeDao with the class id instead.
        return CachedTimeDao.getInstance().getTimeValue(key, 0L);
    }

    /**
     * 保存同步时间接口
     *
     * @param key      需要保存时间的key
     * @param storeKey 需要保存数据对应的key
     * @param time     需要保存的时间戳
     */
    static void saveSyncTime(CachedType key, long storeKey, long time) {
        // storeKey is 0 for global kinds and the class id for Time_ClassGroupMenu. Writing 0 as
        // the time makes the next request for that kind start from the beginning.
        CachedTimeDao.getInstance().saveTime(key, storeKey, time);
    }

    // 只同步权限
    public final void syncAppConfig() {
        // The permission sync time goes in the fourth slot of getAppConfigProfile; the other
        // numeric slots are 0.
        HttpConnector.enqueue(new GetRequest(Uris.getAppConfigProfile("permission",
                0, 0, getSyncTime(CachedType.Time_Permission), 0, 0)), new HttpCallback() {
            @Override
            public void onDone(HttpResponse resp) {
                if (resp.isSuccessful()) {
                    AppConfigDatas result = JsonUtils.fromJson(resp.jsonData,
                            AppConfigDatas.class);
                    if (result != null) {
                        final List<AppPermission> appPermissions = result.appPermissions;
                        // The time is saved before the list is checked. A reply with no
                        // permissions still advances it, but it leaves the stored permissions
                        // unchanged and sends no message.
                        saveSyncTime(CachedType.Time_Permission, 0,
                                result.permissionTime);

                        if (!StringUtils.isEmpty(appPermissions)) {
                            // Deleting and saving run in one batch, so the table is replaced as a
                            // unit. BL_PERMISSION_VIP_UPDATE is sent from inside that batch.
                            AppPermissionDao.getInstance().executeBatch(
                                    new Callable<Object>() {
                                        public Object call() throws Exception {
                                            if (!StringUtils.isEmpty(appPermissions)) {
                                                AppPermissionDao.getInstance()
                                                        .deleteAll();
                                                AppPermissionDao.getInstance().saveAll(appPermissions);
                                                sendMessage(Msg.BL.BL_PERMISSION_VIP_UPDATE);
                                            }
                                            return null;
                                        }
                                    });
                        }
                    }
                }
            }

            @Override
            public void onException(Exception ex) {
            }
        });
    }

    /**
     * 同步用户的相关信息
     */
    public final void syncUserAttention() {
        // The request carries both the saved attention sync time and the update time of the newest
        // stored attention row.
        HttpConnector.enqueue(new GetRequest(Uris.getAppConfigProfile("userData",
                getSyncTime(CachedType.Time_UserAttention),
                UserAttentionDao.getInstance().getUpdateTime(), 0, 0, 0)),
                new HttpCallback() {
                    @Override
                    public void onDone(HttpResponse resp) {
                        if (resp.isSuccessful()) {
                            AppConfigDatas result = JsonUtils.fromJson(resp.jsonData,
                                    AppConfigDatas.class);
                            if (result != null) {
                                // Saved even when userDataSum is null, in which case no row is
                                // written and no message is sent.
                                saveSyncTime(CachedType.Time_UserAttention,
                                        0, result.attentionSyncTime);
                                final UserAttentionData userDataSum = result.userDataSum;
                                if (userDataSum != null) {
                                    UserAttentionData attentionDb = UserAttentionDao
                                            .getInstance().getLatestAttention();
                                    // The server's counts are added to the stored ones rather than
                                    // replacing them. Example: stored attentionMoment 3 and reply
                                    // 2 save 5. Only these two counts are summed; every other
                                    // field is taken from the reply as sent. With no stored row,
                                    // the reply's counts are saved unchanged.
                                    if (attentionDb != null) {
                                        userDataSum
                                                .setAttentionMoment(attentionDb
                                                        .getAttentionMoment()
                                                        + userDataSum
                                                        .getAttentionMoment());
                                        userDataSum
                                                .setMyFansAddCount(attentionDb
                                                        .getMyFansAddCount()
                                                        + userDataSum
                                                        .getMyFansAddCount());
                                    }
                                    UserAttentionDao.getInstance().save(userDataSum);
                                    sendMessage(Msg.BL.BL_USER_ATTENTION_UPDATE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onException(Exception ex) {
                    }
                });
    }

    /**
     * 同步用户消息
     */
    public final void syncNewUserMessages() {
        Log.i("UI", "-------------> syncNewUserMessages");

        // The request carries three cursors: the boundary id from the DAO, the saved sync time and
        // the newest stored create time.
        long lastMessageId = UserMessageDao.getInstance().getBoundaryId(true);
        long lastMessageTime = UserMessageDao.getInstance().getLatestCreateTime();
        long startTime = this.readSyncTime(CachedType.Time_UserMessage);

        HttpRequest request = new GetRequest(Uris
                .getNewUserMessages(lastMessageId, startTime, lastMessageTime));
        HttpConnector.enqueue(request, new HttpCallback() {
            @Override
            public void onException(Exception ex) {
            }

            @Override
            public void onDone(HttpResponse resp) {
                if (resp.isSuccessful()) {
                    UserMessageWrap result = JsonUtils.fromJson(
                            resp.jsonData, UserMessageWrap.class);
                    if (result != null) {
                        // The sync time is saved before the messages are stored, and
                        // BL_USER_MESSAGE_UPDATE is sent whenever the reply parses.
                        saveSyncTime(CachedType.Time_UserMessage, 0,
                                result.syncTime);
                        UserMessageDao.getInstance().saveAll(result.userMessages);
                        sendMessage(Msg.BL.BL_USER_MESSAGE_UPDATE);
                    }
                }
            }
        });
    }

    /**
     * 同步班级分发消息
     * 注意：当前登陆用户所在班级优先同步
     */
    public final void syncClassRelativeData(final long classId) {
        Log.i("UI", "-------------> syncClassesRelativeData, syncClassMomentMenu, classId:" + classId);

        // The menu time is read before the id check below. The request carries it together with
        // the class's saved sync time.
        long lastMenuTime = GroupMenuDao.getInstance().getLatestMenuTime(classId);
        final SimpleClassModel ci = LoginDao.getInstance().getClassById(classId);
        // Returns without a request for a non-positive id or for a class missing from the stored
        // login data. No message is sent in that case.
        if (classId <= 0 || ci == null) {
            return;
        }

        // The menu URL needs the school id, which is taken from the stored class record.
        long schoolId = ci.getSchoolId();
        HttpRequest req = new GetRequest(Uris.getClassMomentMenu(schoolId,
                classId, lastMenuTime,
                CachedTimeDao.getInstance().getTimeValue(CachedType.Time_ClassGroupMenu, classId)));
        HttpConnector.enqueue(req, new HttpCallback() {

            @Override
            public void onException(Exception ex) {
            }

            @Override
            public void onDone(HttpResponse resp) {
                if (resp.isSuccessful()) {
                    ClassMomentMenuProfile result = JsonUtils.fromJson(
                            resp.jsonData, ClassMomentMenuProfile.class);
                    if (result != null) {
                        if (!StringUtils.isEmpty(result.menuList)) {
                            // Menus are updated for every class, but only the current class's
                            // update is announced.
                            GroupMenuDao.getInstance().updateMenus(result.menuList);
                            if (classId == Uris.getCurrentClass()) {
                                sendMessage(Msg.BL.BL_GROUP_MENU_UPDATE);
                            }
                        }
                        // 处理绘本借阅数据 下载-->处理绘本数据-->发送通知
                        if(VersionDefine.isParentVersion()) {
                            PictureBookBorrowResponse pictureBookResponse = result.pictureBook;
                            if (pictureBookResponse != null) {
                                PicBookBorrowData data = new PicBookBorrowData();
                                if (PicBookBorrowData.isResponseEmpty(pictureBookResponse)) {
                                    PicBookBorrowDataDao.getInstance()
                                            .deleteById2(classId);
                                    sendMessage(Msg.BL.BL_SCHOOL_PICTURE_BOOK);
                                } else {
                                    data.setContent(pictureBookResponse.content);
                                    data.setTitle(pictureBookResponse.title);
                                    data.setVip(pictureBookResponse.vip);
                                    data.setId(classId);
                                    PicBookBorrowDataDao.getInstance()
                                            .saveOrUpdate(data);
                                    sendMessage(Msg.BL.BL_SCHOOL_PICTURE_BOOK);
                                }
                            }
                        }
                        // Teacher builds store the borrow menu with the class id taken from the
                        // reply, not from classId. No message is sent here.
                        if (VersionDefine.isTeacherVersion()) {
                            // 处理借阅信息数据 下载-->处理借阅数据-->发送通知
                            ClassMomentBookMenuDTO sourceData = result.bookMenu;
                            if (sourceData != null) {
                                TeacherBorrowMenuData data = new TeacherBorrowMenuData();
                                data.setClassId(sourceData.classId);
                                data.setTitle(sourceData.title);
                                data.setWarnIco(sourceData.warnIco);
                                TeacherBorrowDao.getInstance().saveOrUpdate(data);
                            }
                        }
                        // Saved last, under this class's id, once the reply parses, whether or not
                        // menuList or the book data were present.
                        saveSyncTime(CachedType.Time_ClassGroupMenu, classId, result.syncTime);
                    }
                }
            }
        });
    }

    /**
     * 同步新消息
     */
    public final void syncNewChatMessages() {
        // The request starts from the larger of two cursors: the newest stored message id and the
        // value saveChatMessages keeps under KEY_LAST_MSG_ID. Example: 120 in the table and 150
        // stored gives 150.
        long maxId = ChatMessageDao.getInstance().getLastMessageId();
        long lastMsgId = InformationDao.getInstance().getLongInfo(InfoType.KEY_LAST_MSG_ID);
        Log.i("UI", "-------------> syncNewChatMsg, lastUpdateTime:" + maxId + ", prefLastUpdateTime:" + lastMsgId);
        if (lastMsgId > maxId) {
            maxId = lastMsgId;
        }

        URI url = Uris.getChatMsgFetch(maxId, readSyncTime(CachedType.Time_ChatNew));
        HttpRequest request = new GetRequest(url);
        HttpConnector.enqueue(request, new HttpCallback() {
            @Override
            public void onException(Exception ex) {
                Log.w("UI", "syncNewChatMsg", ex);
            }

            @Override
            public void onDone(HttpResponse resp) {
                if (resp.isSuccessful()) {
                    ChatMessageProfile infos = JsonUtils.fromJson(resp.jsonData, ChatMessageProfile.class);
                    if (infos != null) {
                        // The sync time is saved only after the messages were stored without a
                        // database error.
                        if (saveChatMessages(infos.chatMsgs)) {
                            saveSyncTime(CachedType.Time_ChatNew, 0, infos.syncTime);
                        }
                    }
                }
            }
        });
    }

    /**
     * 全部重新走一遍同步流程
     */
    public final void resyncAll() {
        // Only the login and user-relative times are reset to 0. Every per-kind time stays, so the
        // check step still asks for changes only.
        saveSyncTime(CachedType.Time_SyncData, 0, 0L);
        saveSyncTime(CachedType.Time_UserRelative, 0, 0L);
        // Both flags are true: a full login fetch followed by the check request.
        syncData(true, true);
    }

    /**
     * A null result does nothing, not even SYNC_DATA_RESULT. A result without a profile is only
     * reported to analytics, yet SYNC_DATA_RESULT is still sent.
     */
    public final void saveLoginResult(LoginResult result) {
        // Saving the result, its time, refreshing the current class and telling the push module
        // happen in that order, so the push module reloads tags from already-saved login data.
        if (result != null) {
            if (result.getUserProfile() == null) {
                AnalyticsTracker.trackEvent(AnalyticsTracker.StatEvent.common_define,
                        "Android loginResponse.userProfile is null.");
            } else {
                LoginDao.getInstance().save(result);
                // The next syncData login request starts from this update time.
                CachedTimeDao.getInstance().saveTime(CachedType.Time_SyncData, 0, result.getUpdateTime());
                // 重新设置当前班级
                LoginDao.getInstance().refreshCurrentClass();
                // 通知推送模块
                Message msgPush = Message.obtain();
                msgPush.what = Msg.PUSH.RELOAD_TAGS;
                // manager and the module ids route the message to the push module.
                manager.send(getModuleId(), ModuleId.PUSH_MODULE, msgPush);
            }
            sendMessage(Msg.BL.SYNC_DATA_RESULT);
        }
    }

    @SuppressLint("UseSparseArrays")
    private synchronized boolean saveChatMessages(final List<ChatMessage> list) {
        Log.d("UI", "saveChatMsg:" + list);
        // An empty or null list returns before BL_MSG_UPDATE is sent.
        if (list == null || list.size() <= 0) {
            return true;
        }
        try {

            // Messages and menu rows are written inside one executeBatch call. Its false result is
            // checked below.
            boolean saved = ChatMessageDao.getInstance().executeBatch(new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    UserProfile p = LoginDao.getInstance().getUserProfile();
                    // currentUserId is 0 when no profile is stored, which affects the peer choice
                    // for one-to-one messages below.
                    long currentUserId = (p != null ? p.getId() : 0);
                    Map<Long, ChatMessage> classGroupLast = new HashMap<Long, ChatMessage>();
                    Map<Long, Integer> classGroupNewMsgs = new HashMap<Long, Integer>();
                    ChatMessage teacherGroupLast = null;
                    int teacherGroupNewMsgs = 0;
                    ChatMessage p2pLast = null;
                    int p2pNewMsgs = 0;
                    Map<Long, ChatMessage> p2pLastMessages = new HashMap<Long, ChatMessage>();
                    Map<Long, Integer> p2pNewMsgsCount = new HashMap<Long, Integer>();
                    Map<Long, String> p2pPreviews = new HashMap<Long, String>();
                    long maxMsgSyncTime = 0;

                    // 按照发送时间排序，相同的才去最新的
                    Collections.sort(list, new Comparator<ChatMessage>() {

                        @Override
                        public int compare(ChatMessage lhs, ChatMessage rhs) {
                            Long ltime = lhs.getSendTime();
                            Long rtime = rhs.getSendTime();
                            return ltime.compareTo(rtime);
                        }
                    });

                    for (ChatMessage it : list) {
                        // maxMsgSyncTime takes the largest update time of every message in the
                        // batch, deleted ones included.
                        if (it.getUpdateTime() > maxMsgSyncTime) {
                            maxMsgSyncTime = it.getUpdateTime();
                        }
                        // Deleted messages are announced and removed, then skipped: they are
                        // neither saved nor counted toward any menu.
                        if (it.isDeleted()) {
                            sendMessage(Msg.BL.BL_MSG_DELETED, 200, it.getId());
                            ChatMessageDao.getInstance().deleteById2(it.getId());
                            continue;
                        }
                        // A revoked message is announced but still saved and counted like any
                        // other.
                        if (it.isMessageRevoked()) {
                            sendMessage(Msg.BL.BL_MSG_REVOKED, 200, it.getId());
                        }
                        // 类型 3 为单聊
                        long peedId = (it.getReceiverType() == 3 ? (it
                                .getReceiverId() == currentUserId ? it
                                .getSenderId() : it.getReceiverId()) : it
                                .getReceiverId());
                        // Messages from the server are marked as sent and get a peer id before
                        // saving. For one-to-one messages the peer is whichever party is not the
                        // current user. Example: current user 10, sender 20, receiver 10 gives
                        // peer 20; sender 10, receiver 30 gives peer 30. Other types use the
                        // receiver id.
                        it.setMsgState(MsgState.SEND_SUCCEED);
                        it.setPeerId(peedId);
                        ChatMessageDao.getInstance().saveWithReadState(it);

                        String preview = ChatMessageDao.buildPreview(it);
                        // Receiver type 1 counts per class group and type 2 counts one teacher
                        // group. Type 3 counts both a total over all peers and per peer. Any other
                        // type is saved but updates no menu.
                        switch (it.getReceiverType()) {
                            case 1:
                                classGroupLast.put(it.getReceiverId(), it);
                                int cnt = (classGroupNewMsgs.get(it.getReceiverId()) == null ? 0
                                        : classGroupNewMsgs.get(it
                                        .getReceiverId()).intValue());
                                classGroupNewMsgs.put(it.getReceiverId(),
                                        cnt + 1);
                                break;
                            case 3:
                                p2pNewMsgs++;
                                p2pLast = it;
                                p2pLastMessages.put(it.getPeerId(), it);
                                p2pPreviews.put(it.getPeerId(), preview);
                                if (p2pNewMsgsCount.get(it.getPeerId()) != null) {
                                    p2pNewMsgsCount.put(it.getPeerId(),
                                            p2pNewMsgsCount.get(it.getPeerId()) + 1);
                                } else {
                                    p2pNewMsgsCount.put(it.getPeerId(), 1);
                                }
                                break;
                            case 2:
                                teacherGroupNewMsgs++;
                                teacherGroupLast = it;
                                break;
                        }
                    }
                    // Stores the largest update time under KEY_LAST_MSG_ID; it stays 0 when no
                    // message has a positive update time.
                    InformationDao.getInstance().saveLongInfo(InfoType.KEY_LAST_MSG_ID, maxMsgSyncTime);

                    // One menu row per class group, with its latest message's preview and send
                    // time. Example: three messages to class 5 save a count of 3 with the third
                    // one's preview.
                    for (Long it : classGroupLast.keySet()) {
                        ChatMessage msg = classGroupLast.get(it);
                        int newMsg = classGroupNewMsgs.get(it);
                        String preview = ChatMessageDao.buildPreview(msg);
                        GroupMenuDao.getInstance().saveMenu(
                                ClassGroupMenu.CLASS_GROUP, it, preview,
                                msg.getSendTime(), newMsg, true);
                    }
                    // The teacher group uses id -1 and the count of all type 2 messages in the
                    // batch.
                    if (teacherGroupLast != null) {
                        String preview = ChatMessageDao.buildPreview(teacherGroupLast);
                        GroupMenuDao.getInstance().saveMenu(
                                ClassGroupMenu.TEACHER_GROUP, -1L, preview,
                                teacherGroupLast.getSendTime(), teacherGroupNewMsgs, true);
                    }
                    // One combined peer-chat row, using the latest one-to-one message and the
                    // total count over all peers.
                    if (p2pLast != null) {
                        String preview = ChatMessageDao.buildPreview(p2pLast);
                        GroupMenuDao.getInstance().saveMenu(ClassGroupMenu.PEER_CHAT,
                                -1L, preview, p2pLast.getSendTime(),
                                p2pNewMsgs, true);
                    }
                    // Each peer also gets its own menu row with its latest message, preview and
                    // count.
                    for (Long it : p2pLastMessages.keySet()) {
                        ChatMessage msg = p2pLastMessages.get(it);
                        String preview = p2pPreviews.get(it);
                        int newMsg = p2pNewMsgsCount.get(it);
                        PeerChatMenuDao.getInstance().updateMenu(msg, preview, newMsg);
                    }
                    return null;
                }
            });
            if (!saved) {
                // A database error was logged by executeBatch. BL_MSG_UPDATE is not sent.
                return false;
            }

        } catch (Exception e) {
            // A database error is logged and returns before BL_MSG_UPDATE is sent.
            Log.e("UI", "sql error", e);
            return false;
        }
        // Sent only after a successful batch; an empty list returned earlier without it.
        sendMessage(Msg.BL.BL_MSG_UPDATE, null);
        return true;
    }
}
