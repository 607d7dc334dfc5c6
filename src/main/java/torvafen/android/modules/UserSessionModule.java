/*
 * Holds the logged-in session and acts as BL_MODULE on the message bus, handling chat sends, push
 * notifications and menu lookups. The constructor publishes the instance and sets it as
 * HttpUIExecuter's messenger. onRegistered then stores the bus and either restores a saved login
 * or starts push. Logging in runs saveSession, onLoginSuccess and a data sync, and sets loggedIn,
 * which gates handleMessage until logout clears it. Chat sends first post a SENDING line to the UI
 * and later report the server's outcome as BL_SEND_MSG_RESULT. Most helpers read LoginDao, so they
 * depend on the active user's database being switched in.
 */
package torvafen.android.modules;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.lantemex.DiskCache;
import com.lantemex.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torvafen.android.aidl.ChatLine;
import torvafen.android.db.DbContextHolder;
import torvafen.android.db.UserDatabaseManager;
import torvafen.android.db.dao.AppPermissionDao;
import torvafen.android.db.dao.CachedTimeDao;
import torvafen.android.db.dao.ChatMessageDao;
import torvafen.android.db.dao.GroupMenuDao;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.dao.PeerChatMenuDao;
import torvafen.android.db.po.FamilyMergeProfile;
import torvafen.android.db.po.NeedLoginType;
import torvafen.android.db.po.NotificationContent;
import torvafen.android.db.po.UserCurrencyPO;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.GroupMenu;
import torvafen.android.db.table.NotificationRest;
import torvafen.android.db.table.PeerChatMenu;
import torvafen.android.db.table.SimpleUserModel;
import torvafen.android.db.table.SystemTable;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.MsgState;
import torvafen.android.libary.types.NetworkState;
import torvafen.android.libary.types.RestMessage;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.net.HttpConnector.HttpCallback;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.HttpRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.utils.response.HttpResponse;
import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.message.bus.MessageBus;
import torvafen.android.message.bus.ModuleId;

public final class UserSessionModule extends BaseModule {

    /**
     * Assigned in the constructor, so getInstance returns null until a module is built, and the
     * latest one after that.
     */
    private static UserSessionModule instance;

    public static final UserSessionModule getInstance () {
        return instance;
    }

    /**
     * manager is not set here. Anything that sends on the bus or calls getDataSyncModule must wait
     * until onRegistered has run.
     */
    public UserSessionModule () {
        instance = this;
        this.dbManager = new UserDatabaseManager(this);
        HttpUIExecuter.setMessager(this);
    }

    @Override
    public final ModuleId getModuleId () {
        return ModuleId.BL_MODULE;
    }

    /**
     * Looked up on the bus on each call, which relies on manager already being assigned by
     * onRegistered.
     */
    public final DataSyncModule getDataSyncModule () {
        return (DataSyncModule) manager.getModule(ModuleId.DATA_SYNC_MODULE);
    }

    private UserDatabaseManager dbManager;

    @Override
    public final void onRegistered (MessageBus messageBus) {
        // manager must be assigned first, because onLoginSuccess, logout and startPush below all
        // send through it.
        manager = messageBus;

        // Passing false stops checkNeedLogin from starting a session-key login during
        // registration; only NOT_NEED_LOGIN or NEED_LOGIN can come back.
        NeedLoginType needLoginResult = checkNeedLogin(false);
        if (needLoginResult == NeedLoginType.NOT_NEED_LOGIN) {
            // NOT_NEED_LOGIN means the first read found a result, so this second read is normally
            // non-null; logout runs only if it comes back null.
            LoginResult loginResult = LoginDao.getInstance().getLoginResult();
            if (loginResult != null) {
                onLoginSuccess(loginResult);
            } else {
                logout();
            }
        } else {
            // When a login is still needed, push is started anyway, while loggedIn stays false.
            startPush();
        }
    }

    /**
     * Decides whether the UI must show a login screen. The active user's database is switched in
     * before LoginDao is read, so the login result read belongs to that user. SESSION_KEY_LOGIN is
     * returned only when the caller allows it and a session key is stored. That path starts an
     * asynchronous login whose outcome arrives as BL_LOGIN_RESULT.
     */
    public final NeedLoginType checkNeedLogin (boolean needLoginWithSessionKey) {
        // When no active system record exists, NEED_LOGIN is returned without switching any user
        // database.
        SystemTable systemTable = DbContextHolder.getSystemDb().getActiveSystemTable();
        if (systemTable != null) {
            UserDatabaseManager.switchUser(systemTable.getUserId());
            LoginResult loginResponse = LoginDao.getInstance().getLoginResult();
            // normal case, current user has logged in
            if (loginResponse != null) {
                return NeedLoginType.NOT_NEED_LOGIN;
            } else {
                // login with sessionKey
                if (systemTable.getSessionKey() != null && needLoginWithSessionKey) {
                    Log.e("UI", "checkNeedLogin========= loginResponse is null, maybe user db is upgraded, reLogin with sessionKey");
                    loginWithSessionKey(systemTable.getSessionKey());
                    return NeedLoginType.SESSION_KEY_LOGIN;
                } else {
                    return NeedLoginType.NEED_LOGIN;
                }
            }
        } else {
            Log.e("UI", "checkNeedLogin========= info is null, need login");
            return NeedLoginType.NEED_LOGIN;
        }
    }

    /**
     * The key is set on Uris before the request is built, so this request carries it. The outcome
     * goes to the UI as BL_LOGIN_RESULT with arg1 200, 400 or 500.
     */
    public final void loginWithSessionKey (String sessionKey) {
        // The key is set globally on Uris, so any other request built afterwards also carries it.
        Uris.setSessionKey(sessionKey);
        URI uri = Uris.getSyncLoginInfo(0L);
        HttpRequest request = new GetRequest(uri);
        HttpConnector.enqueue(request, new HttpCallback() {

            @Override
            public void onDone (HttpResponse response) {
                // Only a successful response reaches the parsing step; any other code goes to the
                // RestMessage branch below.
                if (response.isSuccessful()) {
                    LoginResult result = JsonUtils.fromJson(response.jsonData, LoginResult.class);
                    // A body that parses to null sends no BL_LOGIN_RESULT and starts no session.
                    if (result != null) {
                        // Same order as LoginCallback: the session is saved, then the result is
                        // stored, then the UI is told, then push starts and sync runs.
                        saveSession(result.getUserProfile().getId(), result.getSessionKey());
                        getDataSyncModule().saveLoginResult(result);
                        sendMessage(Msg.BL.BL_LOGIN_RESULT, 200, 0, result);
                        // start push
                        onLoginSuccess(result);

                        // sync user data
                        getDataSyncModule().syncData(false, true);
                    }
                } else {
                    RestMessage restMessage = JsonUtils.fromJson(response.jsonData, RestMessage.class);
                    sendMessage(Msg.BL.BL_LOGIN_RESULT, 400, 0, restMessage);
                }
            }

            @Override
            public void onException (Exception e) {
                // The exception itself is not forwarded, so the UI sees only the 500 code with a
                // null payload.
                sendMessage(Msg.BL.BL_LOGIN_RESULT, 500, 0, null);
            }
        });
    }

    /**
     * Gates handleMessage. Network and UI_MESSENGERS_INIT sync triggers are ignored until
     * onLoginSuccess sets this, and again after logout clears it.
     */
    private boolean loggedIn;

    /**
     * Called after a login is restored at registration or completed over HTTP. loggedIn is set
     * last, so handleMessage ignores sync triggers until the session key, current class and push
     * are in place.
     */
    void onLoginSuccess (LoginResult result) {
        // set current user id to bugly
        if (!AppEnvironment.isTestEnvironment()) {
            // The account is attached to crash reports only outside the test environment.
            CrashReport.setUserId(result.getAccount());
        }
        Uris.setSessionKey(result.getSessionKey());
        LoginDao.getInstance().refreshCurrentClass();

        startPush();

        loggedIn = true;
    }

    /**
     * Sends PUSH_START from BL_MODULE to PUSH_MODULE over the bus; manager must already be
     * assigned.
     */
    private void startPush () {
        Log.i("UI", "-------------> start XGPush");
        Message msg = Message.obtain();
        // Logout sends PUSH_STOP to stop the push module again.
        msg.what = Msg.PUSH.PUSH_START;
        manager.send(ModuleId.BL_MODULE, ModuleId.PUSH_MODULE, msg);
    }

    /**
     * Switches the user database before recording the user and key as the active login in the
     * system database. The key goes on requests at once, before the stored login can be read.
     */
    public static void saveSession (long userId, String sessionKey) {
        Uris.setSessionKey(sessionKey);
        // The user database is switched before the system database records the login, which is the
        // same order checkNeedLogin relies on when it restores it.
        UserDatabaseManager.switchUser(userId);
        DbContextHolder.getSystemDb().saveLoginUser(userId, sessionKey);
    }

    /**
     * 登出当前用户,清空当前数据库
     */
    public final void logout () {
        // Both callbacks clear the same local state, so a logout whose request fails still ends
        // the session locally. The push module gets PUSH_STOP with the HTTP code in arg1, or 500
        // after an exception.
        URI url = Uris.getLogout();
        PostRequest request = new PostRequest(url);
        // The local cleanup below happens only when the callback fires, not right after enqueue,
        // so loggedIn stays true until the request completes or fails.
        HttpConnector.enqueue(request, new HttpCallback() {

            @Override
            public void onDone (HttpResponse response) {
                // Cached times are cleared even when no system database exists; the rest of the
                // reset depends on it.
                CachedTimeDao.getInstance().clearAll();
                // reset current user and current session id
                if (DbContextHolder.getSystemDb() != null) {
                    DbContextHolder.getSystemDb().clearActiveUser();
                    // The cached login result and the current user database handle are both
                    // dropped, so the old user's login is no longer held in memory.
                    LoginDao.getInstance().cachedLoginResult = null;
                    UserDatabaseManager.currentDb = null;
                }
                Log.i("UI", "-------------> stop GetuiPush");
                Message msg = Message.obtain();
                msg.what = Msg.PUSH.PUSH_STOP;
                // The HTTP code of the logout reply is passed to the push module in arg1 whether
                // or not the request succeeded.
                msg.arg1 = response.code;
                manager.send(ModuleId.BL_MODULE, ModuleId.PUSH_MODULE, msg);

                loggedIn = false;
            }

            @Override
            public void onException (Exception e) {
                CachedTimeDao.getInstance().clearAll();
                // reset current user and current session id
                if (DbContextHolder.getSystemDb() != null) {
                    DbContextHolder.getSystemDb().clearActiveUser();
                    LoginDao.getInstance().cachedLoginResult = null;
                    UserDatabaseManager.currentDb = null;
                }
                Log.i("UI", "-------------> stop GetuiPush");
                Message msg = Message.obtain();
                msg.what = Msg.PUSH.PUSH_STOP;
                // An exception has no response code, so 500 is used in its place.
                msg.arg1 = 500;
                manager.send(ModuleId.BL_MODULE, ModuleId.PUSH_MODULE, msg);

                loggedIn = false;
            }
        });
    }

    /**
     * The class is switched only when it differs from the current one or forceRefresh is set. Sync
     * and BL_ACTIVE_CLASS_CHANGED follow only when setCurrentClass returns a positive school id.
     */
    public final void refreshPeerUnread (long classId, boolean forceRefresh) {
        // Example: with current class 12, refreshPeerUnread(12, false) does nothing,
        // refreshPeerUnread(12, true) runs setCurrentClass again, and refreshPeerUnread(15, false)
        // switches to class 15.
        if (forceRefresh || classId != Uris.getCurrentClass()) {
            // A school id of 0 or less skips both the class sync and BL_ACTIVE_CLASS_CHANGED.
            long schoolId = LoginDao.getInstance().setCurrentClass(classId);
            if (schoolId > 0) {
                getDataSyncModule().syncClassRelativeData(classId);
                sendMessage(Msg.BL.BL_ACTIVE_CLASS_CHANGED);
            }
        }
    }

    /**
     * Each send method passes its ChatMessage.ContentType constant. Each message starts in SENDING
     * state with a millisecond timestamp as its local id.
     */
    public final synchronized void sendTextMessage (String text, long peerId, int peerType) {
        UserProfile userProfile = LoginDao.getInstance().getUserProfile();
        ChatMessage chatMessage = new ChatMessage(0L, ChatMessage.ContentType.TEXT, text, userProfile
                .getId(), peerId, peerType, System.currentTimeMillis(), MsgState.SENDING, peerId);
        // The local id comes from a second currentTimeMillis call, so it can differ from the send
        // time set above. It is later copied onto the server's copy to tie that copy to this
        // pending line.
        chatMessage.setLocalId(System.currentTimeMillis());
        dispatchSend(chatMessage, null);
    }

    /**
     * Shared cards are sent like text: the card string's bytes in a PUT request.
     */
    public final synchronized void sendCardMessage (String card, long peerId, int peerType) {
        UserProfile userProfile = LoginDao.getInstance().getUserProfile();
        ChatMessage chatMessage = new ChatMessage(0L, ChatMessage.ContentType.SHARED_CARD, card,
                userProfile.getId(), peerId, peerType, System.currentTimeMillis(),
                MsgState.SENDING, peerId);
        chatMessage.setLocalId(System.currentTimeMillis());
        dispatchSend(chatMessage, null);
    }

    /**
     * fileUri is a path that dispatchSend reloads as a small JPEG, so the original file is not
     * uploaded as is.
     */
    public final synchronized void sendImageMessage (String fileUri, long peerId, int peerType) {
        UserProfile userProfile = LoginDao.getInstance().getUserProfile();
        ChatMessage chatMessage = new ChatMessage(0L, ChatMessage.ContentType.IMAGE, fileUri,
                userProfile.getId(), peerId, peerType, System.currentTimeMillis(),
                MsgState.SENDING, peerId);
        chatMessage.setLocalId(System.currentTimeMillis());
        dispatchSend(chatMessage, null);
    }

    public final synchronized void sendAudioMessage (String fileUri, long peerId, int peerType, int duration) {
        UserProfile userProfile = LoginDao.getInstance().getUserProfile();
        ChatMessage chatMessage = new ChatMessage(0L, ChatMessage.ContentType.AUDIO, fileUri,
                userProfile.getId(), peerId, peerType, System.currentTimeMillis(),
                MsgState.SENDING, peerId);
        // Only audio sets a duration here, but dispatchSend passes getContentDuration into the
        // send URI for every type.
        chatMessage.setContentDuration(duration);
        chatMessage.setLocalId(System.currentTimeMillis());
        dispatchSend(chatMessage, null);
    }

    /**
     * The video path must have a thumbnail at the path ImageUtils.thumbUrl derives from it, since
     * both files are uploaded together.
     */
    public final synchronized void sendVideoMessage (String fileUri, long peerId, int peerType) {
        UserProfile userProfile = LoginDao.getInstance().getUserProfile();
        ChatMessage chatMessage = new ChatMessage(0L, ChatMessage.ContentType.VIDEO, fileUri,
                userProfile.getId(), peerId, peerType, System.currentTimeMillis(),
                MsgState.SENDING, peerId);
        chatMessage.setLocalId(System.currentTimeMillis());
        dispatchSend(chatMessage, null);
    }

    /**
     * The existing ChatLine is reused, so BL_MSG_SENDING carries the same line object rather than
     * a new one.
     */
    public final synchronized void resendMessage (final ChatLine chatLine) {
        // The state is reset on the shared message object before dispatch, so the line's message
        // no longer shows SEND_FAILURE while it is resent.
        chatLine.getChatMessage().setMsgState(MsgState.SENDING);
        dispatchSend(chatLine.getChatMessage(), chatLine);
    }

    /**
     * Posts BL_MSG_SENDING first so the UI can show the message as sending, then builds and sends
     * the request inside a Runnable handed to HttpConnector.post. The result arrives as
     * BL_SEND_MSG_RESULT: 200 with the server's message, or 500 with the local one marked
     * SEND_FAILURE.
     */
    private void dispatchSend (final ChatMessage message, ChatLine chatLine) {
        // toChatLine returns null when the sender profile is missing, and that null is then what
        // BL_MSG_SENDING carries.
        sendMessage(Msg.BL.BL_MSG_SENDING, chatLine == null ? toChatLine(message) : chatLine);
        // Building the request, including file reads and bitmap decoding, happens inside this
        // Runnable rather than in the synchronized send methods.
        HttpConnector.post(new Runnable() {

            @Override
            public void run () {
                int contentType = message.getContentType();
                // Receiver type, receiver id, content type and duration all go into the URI, so
                // the body holds only the content.
                URI uri = Uris.getChatMsgSend(message.getReceiverType(), message.getReceiverId(),
                        contentType, message.getContentDuration());
                HttpRequest sendMessageRequest;
                byte[] contentData = null;
                switch (contentType) {
                case ChatMessage.ContentType.TEXT:
                    // Text is sent as the raw bytes of the string in a PUT; String.getBytes uses
                    // the platform default charset.
                    contentData = message.getContent().getBytes();
                    sendMessageRequest = new PutRequest(uri);
                    break;
                case ChatMessage.ContentType.IMAGE:
                    // The image is reloaded from its URI at SMALL_SIZE and re-encoded as JPEG. If
                    // loading fails, contentData stays null and the POST is sent with no data.
                    Bitmap sourceBitmap = ImageLoader.getInstance().loadSync(message.getContent(), ImageUtils.SMALL_SIZE);
                    if (sourceBitmap != null) {
                        contentData = ImageUtils.toJpegBytes(sourceBitmap);
                        // The bitmap is recycled once its JPEG bytes are taken.
                        sourceBitmap.recycle();
                    }
                    sendMessageRequest = new PostRequest(uri);
                    break;
                case ChatMessage.ContentType.SHARED_CARD:
                    contentData = message.getContent().getBytes();
                    sendMessageRequest = new PutRequest(uri);
                    break;
                case ChatMessage.ContentType.AUDIO:
                    // Audio is uploaded as the file's bytes, unchanged.
                    contentData = ImageUtils.readFileBytes(message.getContent());
                    sendMessageRequest = new PostRequest(uri);
                    break;
                // VIDEO arrives here with no data; its body is built below as multipart.
                default:
                    sendMessageRequest = new PostRequest(uri);
                    break;
                }

                // VIDEO is uploaded as multipart with the file and its thumbnail
                if (contentType == ChatMessage.ContentType.VIDEO) {
                    byte[] videoData = ImageUtils.readFileBytes(message.getContent());
                    // The thumbnail path is derived from the video path by thumbUrl; the same
                    // derivation locates it for deletion after upload.
                    byte[] videoThumb = ImageUtils.readFileBytes(ImageUtils.thumbUrl(message.getContent()));
                    Map<String, byte[]> fileContents = new HashMap<String, byte[]>();
                    fileContents.put("video", videoData);
                    fileContents.put("thumb", videoThumb);
                    // Parts are keyed "video" and "thumb". contentData plays no part on this path.
                    HttpUIExecuter.multipartExecute(sendMessageRequest, fileContents,
                            new HttpUIExecuter.HttpExecuteResult() {

                                @Override
                                public void onHttpResult (boolean success, String responseData) {
                                    if (success) {
                                        // The multipart callback gets the body as a string, and it
                                        // is parsed the same way as in the enqueue path below.
                                        ChatMessage chatMessage = JsonUtils.fromJson(responseData, ChatMessage.class);
                                        // Temp file removal sits in a try with an empty catch, so
                                        // a failed delete never stops the message from being saved
                                        // and reported.
                                        try {
                                            // delete temp file reference
                                            if (message.getContentType() == ChatMessage.ContentType.AUDIO) {
                                                String path = message.getContent();
                                                File file = new File(path);
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            } else if (message.getContentType() == ChatMessage.ContentType.VIDEO) {
                                                String path = message.getContent();
                                                File file = new File(path);
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                                File thumb = new File(ImageUtils.thumbUrl(path));
                                                if (thumb.exists()) {
                                                    thumb.delete();
                                                }
                                                // clear image loader cache
                                                DiskCache.clearDefaultDir();
                                            }
                                        } catch (Exception ex) {
                                        }

                                        // The server's copy keeps the local peer id and local id,
                                        // which tie it to the pending line. It is saved as
                                        // SEND_SUCCEED before BL_SEND_MSG_RESULT is sent.
                                        chatMessage.setPeerId(message.getPeerId());
                                        // The local id links the server's copy to the line posted
                                        // with BL_MSG_SENDING.
                                        chatMessage.setLocalId(message.getLocalId());
                                        chatMessage.setMsgState(MsgState.SEND_SUCCEED);
                                        ChatMessageDao.getInstance().saveMessage(chatMessage);
                                        sendMessage(Msg.BL.BL_SEND_MSG_RESULT, 200, 0, chatMessage);
                                    } else {
                                        // The local message object itself is marked failed and
                                        // sent back with 500, the same object resendMessage can
                                        // later send again.
                                        message.setMsgState(MsgState.SEND_FAILURE);
                                        sendMessage(Msg.BL.BL_SEND_MSG_RESULT, 500, 0, message);
                                    }
                                }
                            });
                } else {
                    // Non-video content is set as raw request data here; for an image that failed
                    // to load this is null.
                    sendMessageRequest.setData(contentData);
                    HttpConnector.enqueue(sendMessageRequest, new HttpCallback() {

                        @Override
                        public void onDone (HttpResponse response) {
                            if (response.isSuccessful()) {
                                // Same handling as the multipart path: delete temp files, copy the
                                // local peer id and local id onto the server's copy, save it as
                                // SEND_SUCCEED, then send 200.
                                ChatMessage chatMessage = JsonUtils.fromJson(response.jsonData, ChatMessage.class);
                                try {
                                    // delete temp file reference
                                    if (message.getContentType() == ChatMessage.ContentType.AUDIO) {
                                        String path = message.getContent();
                                        File file = new File(path);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    } else if (message.getContentType() == ChatMessage.ContentType.VIDEO) {
                                        String path = message.getContent();
                                        File file = new File(path);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        File thumb = new File(ImageUtils.thumbUrl(path));
                                        if (thumb.exists()) {
                                            thumb.delete();
                                        }
                                        // clear image loader cache
                                        DiskCache.clearDefaultDir();
                                    }
                                } catch (Exception ex) {
                                }

                                chatMessage.setPeerId(message.getPeerId());
                                chatMessage.setLocalId(message.getLocalId());
                                chatMessage.setMsgState(MsgState.SEND_SUCCEED);
                                ChatMessageDao.getInstance().saveMessage(chatMessage);
                                sendMessage(Msg.BL.BL_SEND_MSG_RESULT, 200, 0, chatMessage);

                            } else {
                                message.setMsgState(MsgState.SEND_FAILURE);
                                sendMessage(Msg.BL.BL_SEND_MSG_RESULT, 500, 0, message);
                            }
                        }

                        @Override
                        public void onException (Exception e) {
                            // An exception is treated like a non-success reply: the local message
                            // goes back as SEND_FAILURE with 500.
                            message.setMsgState(MsgState.SEND_FAILURE);
                            sendMessage(Msg.BL.BL_SEND_MSG_RESULT, 500, 0, message);
                        }
                    });
                }
            }
        });
    }

    /**
     * Null or empty input gives null rather than an empty list. Messages whose line cannot be
     * built are dropped, so the result can be shorter than the input.
     */
    public static List<ChatLine> toChatLines (List<ChatMessage> messages) {
        if (messages == null || messages.size() <= 0) {
            return null;
        }

        List<ChatLine> result = new ArrayList<ChatLine>();
        for (ChatMessage msg : messages) {
            ChatLine chatLine = toChatLine(msg);
            if (chatLine != null) {
                result.add(chatLine);
            }
        }
        return result;
    }

    /**
     * Own messages take their name, picture and teacher flag from the stored login profile, and
     * others from the sender model on the message. If the needed profile is missing, the result is
     * null.
     */
    private static ChatLine toChatLine (ChatMessage msg) {
        ChatLine chatLine = null;
        if (isSelf(msg.getSenderId())) {
            // isSelf is true only when a stored login with a profile exists, and this second read
            // relies on that.
            UserProfile profile = LoginDao.getInstance().getLoginResult().getUserProfile();
            if (profile != null) {
                chatLine = new ChatLine(profile.getId(), isSelf(msg.getSenderId()),
                        profile.getPicture(), profile.getDisplayName(), msg, profile.isTeacher());
                // The chat time is formatted once, when the line is built, from the message's send
                // time.
                chatLine.setChatTime(DateUtils.formatChatTime(msg.getSendTime()));
            }
        } else {
            SimpleUserModel sender = msg.getSender();
            if (sender != null) {
                chatLine = new ChatLine(sender.getUserId(), isSelf(msg.getSenderId()),
                        sender.getUserPicture(), sender.getUserName(), msg, sender.isTeacher());
                chatLine.setChatTime(DateUtils.formatChatTime(msg.getSendTime()));
            }

        }
        return chatLine;
    }

    /**
     * Compares against the stored login's profile id. With no login or no profile, every sender
     * counts as someone else.
     */
    private static boolean isSelf (long senderId) {
        LoginResult loginResponse = LoginDao.getInstance().getLoginResult();
        if (loginResponse != null && loginResponse.getUserProfile() != null
                && loginResponse.getUserProfile().getId() == senderId) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes straight into the shared ModuleHelper instance: disturb goes to enabled, lastRead to
     * timestamp and publicize to count.
     */
    public static void saveClassSettings (boolean disturb, long lastRead, int publicize) {
        ModuleHelper helper = ModuleHelper.getInstance();
        helper.enabled = disturb;
        helper.timestamp = lastRead;
        helper.count = publicize;
    }

    /**
     * Returns only those menus of the current class that AppPermissionDao marks visible, and never
     * null. A menu with a time of 0 or less gets no time string.
     */
    public static List<GroupMenu> getGroupMenus () {
        List<GroupMenu> menuList = GroupMenuDao.getInstance().getMenus(Uris.getCurrentClass(), true);
        List<GroupMenu> result = new ArrayList<GroupMenu>();
        if (menuList != null && menuList.size() > 0) {
            for (GroupMenu menu : menuList) {
                if (AppPermissionDao.getInstance().isMenuVisible(menu)) {
                    if (menu.getTime() > 0) {
                        menu.setTimeString(DateUtils.formatTimeString(menu.getTime()));
                    }
                    result.add(menu);
                }
            }
        }
        return result;
    }


    /**
     * Unlike getGroupMenus, this returns the DAO's list unfiltered, null included. It only fills
     * time strings for positive times.
     */
    public static List<PeerChatMenu> getPeerChatMenus() {
        List<PeerChatMenu> menuList = PeerChatMenuDao.getInstance().getAllMenus();
        if (menuList != null && menuList.size() > 0) {
            for (PeerChatMenu menu : menuList) {
                if (menu.getTime() > 0) {
                    menu.setTimeString(DateUtils.formatTimeString(menu.getTime()));
                }
            }
        }
        return menuList;
    }

    /*****************************************************登录**************************************************************************************/
    public final void requestVerificationCode (final String phone, String type) {
        // The body is JSON with a single "phone" field. type only selects the URI, and the result
        // comes back as BL_SEND_VEFY_CODE_RESPONSE.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        // The body is built from a map, so phone is escaped by the JSON serializer rather than
        // concatenated.
        String data = JsonUtils.toJson(params);
        URI uri = Uris.getVerificationCode(type);
        PostRequest request = new PostRequest(uri);
        request.setBody(data);
        executeHttpRequest(request, Msg.BL.BL_SEND_VEFY_CODE_RESPONSE);
    }

    /*****************************************************处理推送消息**************************************************************************************/

    public final void handleNotification (NotificationRest nf) {
        // The first four types form one else-if chain. USER_PROFILE_UPDATE is tested separately
        // afterwards, though any given type matches only one check.
        if ("FAMILY_MERGE_RESULT".equals(nf.getType())) {
            String mergeResult = nf.getContent();
            // Only MERGE_AGREE content triggers a full resync; any other merge result is ignored.
            if (FamilyMergeProfile.MERGE_AGREE.equals(mergeResult)) {
                // 合并成功，重新同步数据
                getDataSyncModule().resyncAll();
            }
        } else if ("USER_CURRENCY_UPDATE".equals(nf.getType())) {
            // Currency data is read from the additional field, not from content. If it does not
            // parse, nothing is sent.
            UserCurrencyPO userCurrencyPO = JsonUtils.fromJson(nf.getAdditional(), UserCurrencyPO.class);
            if (userCurrencyPO != null) {
                sendMessage(Msg.BL.USER_CURRENCY_UPDATE, userCurrencyPO);
            }
        } else if ("FEEDBACK_NEW".equals(nf.getType())) {
            sendMessage(Msg.BL.BL_SYNC_NEW_FEEDBACK);
        } else if ("CHILD_PROFILE_UPDATE".equals(nf.getType())) {
            // The child profile JSON is in content. It is saved locally and no UI message is sent
            // for it.
            ChildProfile child = JsonUtils.fromJson(nf.getContent(), ChildProfile.class);
            if (child != null) {
                LoginDao.getInstance().saveChild(child, true);
            }
        }

        if ("USER_PROFILE_UPDATE".equals(nf.getType())) {
            NotificationContent content = JsonUtils.fromJson(nf.getContent(), NotificationContent.class);
            UserProfile profile = LoginDao.getInstance().getUserProfile();
            // The update applies only to the logged-in user. A notification for another id, or one
            // that arrives with no stored profile or unparsable content, is ignored.
            if (profile != null && content != null && profile.getId() == content.id) {
                profile.setGender(content.gender);
                profile.setDisplayName(content.displayName);
                profile.setAccount(content.account);
                profile.setCellphone(content.cellphone);
                profile.setPicture(content.picture);
                // The profile is saved before the message goes out, and the updated object is the
                // payload.
                LoginDao.getInstance().updateUserProfile(profile);
                sendMessage(Msg.BL.BL_USER_PROFILE_UPDATE, profile);
            }
        }
    }

    @Override
    public final void handleMessage (Message message) {
        // Everything is ignored while logged out. NW_CHANGED syncs only when the network is active
        // and UiModule has clients; UI_MESSENGERS_INIT syncs unconditionally.
        if (loggedIn) {
            if (message.what == Msg.NETWORK.NW_CHANGED) {
                // The cast assumes NW_CHANGED always carries a NetworkState in obj.
                if (((NetworkState) message.obj).isActive()) {
                    UiModule uiModule = (UiModule) manager.getModule(ModuleId.UI_MODULE);
                    // This local loggedIn hides the field and means that UiModule has clients, not
                    // the login state.
                    boolean loggedIn = !StringUtils.isEmpty(uiModule.clients);

                    if (loggedIn) {
                        getDataSyncModule().syncData(true, true);
                    }
                }
            } else if (message.what == Msg.UI.UI_MESSENGERS_INIT) {
                getDataSyncModule().syncData(true, true);
            }
        }
    }

}
