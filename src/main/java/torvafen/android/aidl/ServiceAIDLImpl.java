/*
 * Binder stub through which client processes reach the service's modules. Each method looks up one
 * module on the MessageBus by ModuleId and then does one of three things: delegates to the module,
 * reads or writes a DAO singleton directly, or builds an HTTP request and hands it to
 * HttpConnector.enqueue or HttpUIExecuter.execute with a callback bound to that module. Most write
 * operations return nothing, and their outcome reaches clients later as bus messages sent by the
 * callbacks or modules. State shared across binder threads includes the UiModule client set
 * guarded by module.lock, the shopping CartStore guarded by store.lock, the PushModule's pending
 * intent, and the AudioModule's player fields.
 */
package torvafen.android.aidl;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.torvafen.http.model.PictureBookDetailResponse;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import torvafen.android.db.dao.ChatMessageDao;
import torvafen.android.db.dao.GroupMenuDao;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.dao.PeerChatMenuDao;
import torvafen.android.db.dao.UserMessageDao;
import torvafen.android.db.po.FamilyMergeProfile;
import torvafen.android.db.po.NeedLoginType;
import torvafen.android.db.po.ShoppingCartItem;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.db.po.topic.TopicJoindState;
import torvafen.android.db.po.topic.TopicPost;
import torvafen.android.db.table.GroupMenu;
import torvafen.android.db.table.PeerChatMenu;
import torvafen.android.db.table.UserMessage;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.LoginRequest;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.LocationHelper;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.request.DeleteRequest;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.message.bus.MessageBus;
import torvafen.android.message.bus.ModuleId;
import torvafen.android.model.MediaPlayModel;
import torvafen.android.modules.DataSyncModule;
import torvafen.android.modules.DiscoverMenuCallback;
import torvafen.android.modules.TypedListCallback;
import torvafen.android.modules.UiModule;
import torvafen.android.modules.UpgradeModule;
import torvafen.android.modules.UserSessionModule;
import torvafen.android.modules.JoinClassCallback;
import torvafen.android.modules.DisplayNameCallback;
import torvafen.android.modules.PictureCallback;
import torvafen.android.modules.LongValueCallback;
import torvafen.android.modules.DeleteMessageCallback;
import torvafen.android.modules.LoginCallback;
import torvafen.android.modules.ClassMemberActionCallback;
import torvafen.android.modules.FamilyMergeCallback;
import torvafen.android.modules.ApplyJoinCallback;
import torvafen.android.modules.RevokeMessageCallback;
import torvafen.android.modules.ApprovalCallback;
import torvafen.android.modules.media.AudioModule;
import torvafen.android.modules.media.AudioPlayer;
import torvafen.android.modules.push.PushModule;
import torvafen.android.modules.shopping.ShoppingModule;
import torvafen.android.modules.shopping.ShoppingModule.CartStore;

/**
 * Keeps no state of its own besides the bus, so every call resolves its module again through the
 * getters below.
 */
public class ServiceAIDLImpl extends IServiceAIDL.Stub {
	/**
	 * The bus is supplied once by the constructor, and every get*Module helper reads modules from
	 * it.
	 */
	private MessageBus mContainer;

	public ServiceAIDLImpl(MessageBus container) {
		mContainer = container;
	}

	@Override
	public void registerCallback(Messenger callback) throws RemoteException {
		// If the UI module is not on the bus, the messenger is silently not registered and no init
		// message is sent.
		UiModule module = getUIModule();
		if (module == null) {
			return;
		}
		// Binder calls can arrive on several threads, so the client set is created and changed
		// only under module.lock. It is created lazily, and UI_MESSENGERS_INIT goes from the UI
		// module to the BL module only while the set is still null, which is on the first
		// registration.
		// Unregistering never sets it back to null, so that message is not sent again.
		synchronized (module.lock) {
			if (module.clients == null) {
				module.clients = new LinkedHashSet<>();
				Message message = Message.obtain();
				message.what = Msg.UI.UI_MESSENGERS_INIT;
				module.manager.send(ModuleId.UI_MODULE, ModuleId.BL_MODULE, message);
			}
			// Because clients is a LinkedHashSet, registering the same Messenger twice keeps one
			// entry, and delivery order follows first registration. Messenger equality compares
			// the underlying binder.
			module.clients.add(callback);
		}
	}

	@Override
	public void unregisterCallback(Messenger callback) throws RemoteException {
		UiModule module = getUIModule();
		if (module == null) {
			return;
		}
		synchronized (module.lock) {
			// Unregistering before any registration finds a null set and does nothing.
			if (module.clients != null) {
				module.clients.remove(callback);
			}
		}
	}

	private UiModule getUIModule() {
		MessageBus bus = mContainer;
		// Each getter casts the bus result to the module type for that id, so a module of another
		// type under that id throws ClassCastException, while a missing module comes back as null.
		return (UiModule) bus.getModule(ModuleId.UI_MODULE);
	}

	private UserSessionModule getBLModule() {
		MessageBus bus = mContainer;
		return (UserSessionModule) bus.getModule(ModuleId.BL_MODULE);
	}

	private DataSyncModule getDataSyncModule() {
		MessageBus bus = mContainer;
		return (DataSyncModule) bus.getModule(ModuleId.DATA_SYNC_MODULE);
	}

	private PushModule getPushModule() {
		MessageBus bus = mContainer;
		return (PushModule) bus.getModule(ModuleId.PUSH_MODULE);
	}

	private AudioModule getAudioModule() {
		MessageBus bus = mContainer;
		return (AudioModule) bus.getModule(ModuleId.AUDIO_MODULE);
	}
	
	private UpgradeModule getUpgradeModule() {
		MessageBus bus = mContainer;
		return (UpgradeModule) bus.getModule(ModuleId.UPGRADE_MODULE);
	}
	
	private ShoppingModule getShoppingModule() {
		MessageBus bus = mContainer;
		return (ShoppingModule) bus.getModule(ModuleId.SHOPPING);
	}

	// ==========================================
	// user login
	@Override
	public void login(String account, String password, String code,
			LoginType type, String location, String ip) throws RemoteException {
		UserSessionModule bl = getBLModule();
		URI targetUri = Uris.getLogin();
		// The request body is the JSON form of LoginRequest, with the login type reduced to
		// type.getValue(), so type must not be null. The response is handled by LoginCallback,
		// which is bound to the session module.
		String data = JsonUtils.toJson(new LoginRequest(account, password,
				code, type.getValue(), location, ip));
		PutRequest request = new PutRequest(targetUri);
		request.setData(data);
		HttpConnector.enqueue(request, new LoginCallback(bl));
	}

	@Override
	public void logout() throws RemoteException {
		UserSessionModule bl = getBLModule();
		bl.logout();
	}

	@Override
	public void sendRegVerificationCode(String account) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The four send*VerificationCode methods differ only in the purpose string they pass to
		// requestVerificationCode for the same account.
		bl.requestVerificationCode(account, "register");
	}

	@Override
	public void sendPwdVerificationCode(String account) throws RemoteException {
		UserSessionModule bl = getBLModule();
		bl.requestVerificationCode(account, "resetpwd");
	}

	@Override
	public void sendCpaVerificationCode(String account) throws RemoteException {
		UserSessionModule bl = getBLModule();
		bl.requestVerificationCode(account, "changeParentAccount");
	}

	@Override
	public void sendCtaVerificationCode(String account) throws RemoteException {
		UserSessionModule bl = getBLModule();
		bl.requestVerificationCode(account, "changeTeacherAccount");
	}

	@Override
	public NeedLoginType checkNeedLogin() throws RemoteException {
		UserSessionModule bl = getBLModule();
		// Runs synchronously on the binder thread and returns the session module's answer directly
		// to the caller.
		return bl.checkNeedLogin(true);
	}

	// ==========================================
	// account
	@Override
	public LoginResult getCurrentLoginResponse() throws RemoteException {
		// Account reads bypass the modules and return what LoginDao currently holds.
		return LoginDao.getInstance().getLoginResult();
	}

	@Override
	public UserProfile getCurrentUser() throws RemoteException {
		return LoginDao.getInstance().getUserProfile();
	}

	@Override
	public void changeDisplayName(final String name) throws RemoteException {
		UserSessionModule bl = getBLModule();
		URI targetUri = Uris.getUserDisplayName();
		PutRequest setNameRequest = new PutRequest(targetUri);
		// The new name is sent as the raw request body, not wrapped in JSON. The callback also
		// receives the name alongside the session module.
		setNameRequest.setData(name);
		HttpUIExecuter.execute(setNameRequest,
				new DisplayNameCallback(bl, name));
	}

	@Override
	public void changeProfilePicture(byte[] data) throws RemoteException {
		UserSessionModule bl = getBLModule();
		URI setPicUri = Uris.getUserPicture();
		PostRequest setPicRequest = new PostRequest(setPicUri);
		// The picture bytes form the POST body as they are, and PictureCallback reports the result
		// through the session module.
		setPicRequest.setData(data);
		HttpUIExecuter.execute(setPicRequest, new PictureCallback(
				bl));
	}

	@Override
	public void changePassword(String password, String newPassword)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		Map<Object, Object> para = new HashMap<>();
		// The account comes from the profile stored by LoginDao, so this call expects a logged-in
		// profile to be present. The response is routed through the session module under code
		// BL_CHANGE_PWD_RESPONSE.
		para.put("account", LoginDao.getInstance().getUserProfile()
				.getAccount());
		para.put("password", password);
		para.put("newPassword", newPassword);
		para.put("userType", VersionDefine.getUserType());
		String data = JsonUtils.toJson(para);
		URI targetUri = Uris.getUserPassword();
		PutRequest setPwdRequest = new PutRequest(targetUri);
		setPwdRequest.setData(data);
		bl.executeHttpRequest(setPwdRequest, Msg.BL.BL_CHANGE_PWD_RESPONSE);
	}

	// ==========================================
	// ui
	@Override
	public List<GroupMenu> queryGroupMenu() throws RemoteException {
		UserSessionModule bl = getBLModule();
		// Group menus come synchronously from the session module.
		return bl.getGroupMenus();
	}

	@Override
	public void resetMenuNotifCount(ClassGroupMenu menu)
			throws RemoteException {
		// The update is scoped to the class returned by Uris.getCurrentClass() at call time.
		GroupMenuDao.getInstance().updateMenu(menu, Uris.getCurrentClass());
	}

	@Override
	public void resetMenuNotifCountAndContent(ClassGroupMenu menu)
			throws RemoteException {
		// Same scoping as resetMenuNotifCount, but goes through the DAO method that also empties
		// the menu content.
		GroupMenuDao.getInstance().updateMenuEmptyContent(menu,
				Uris.getCurrentClass());
	}

	@Override
	public void sendStringMessage(String content, long peerId, int chatType)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The send*Message methods forward their arguments unchanged to the session module.
		// sendImageMessage passes a size where the others pass a chat type.
		bl.sendTextMessage(content, peerId, chatType);
	}

	@Override
	public void sendCardMessage(String card, long peerId, int chatType)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		bl.sendCardMessage(card, peerId, chatType);
	}

	@Override
	public void sendImageMessage(String data, long peerId, int size)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		bl.sendImageMessage(data, peerId, size);
	}

	@Override
	public void sendAudioChatMessage(String file, long peerId, int chatType,
			int size) throws RemoteException {
		UserSessionModule bl = getBLModule();
		bl.sendAudioMessage(file, peerId, chatType, size);
	}

	@Override
	public void sendVideoChatMessage(String file, long peerId, int chatType)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		bl.sendVideoMessage(file, peerId, chatType);
	}

	@Override
	public void resendChatMessage(ChatLine line) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The whole ChatLine is handed over, so the session module decides what to resend from it.
		bl.resendMessage(line);
	}

	@Override
	public void revokeChatMessage(ChatLine line) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The server message id is taken from the line's ChatMessage and used both in the revoke
		// URI and by RevokeMessageCallback, which is given the id with the session module.
		long msgId = line.getChatMessage().getId();
		PostRequest request = new PostRequest(Uris.postChatMsgRecoke(msgId));
		HttpUIExecuter.execute(request, new RevokeMessageCallback(bl, msgId));
	}

	@Override
	public void sendMessagOther(int whatMessage, long who) {
		UserSessionModule bl = getBLModule();
		// The target id is boxed to Long so it travels as the message's object payload.
		bl.sendMessage(whatMessage, Long.valueOf(who));
	}

	@Override
	public void deleteChatMessage(ChatLine line) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// Mirrors revokeChatMessage, but issues an HTTP DELETE and hands the result to
		// DeleteMessageCallback.
		long msgId = line.getChatMessage().getId();
		DeleteRequest request = new DeleteRequest(Uris.deleteChatMsg(msgId));
		HttpUIExecuter.execute(request, new DeleteMessageCallback(bl, msgId));
	}

	@Override
	public List<ChatLine> queryChatMessageByLimit(long peerId, int chatType,
			long startMessageId) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The three chat queries read ChatMessageDao synchronously and convert rows to ChatLine
		// objects through the session module. They differ only in the window: older than a start
		// message id, after a time, or between two times.
		return bl.toChatLines(ChatMessageDao.getInstance().getRecentMessages(
				peerId, chatType, startMessageId));
	}

	@Override
	public List<ChatLine> queryChatMessageByLastTime(long peerId,
			int chatType, long timeFrom) throws RemoteException {
		UserSessionModule bl = getBLModule();
		return bl.toChatLines(ChatMessageDao.getInstance()
				.getMessagesAfter(peerId, chatType, timeFrom));
	}

	@Override
	public List<ChatLine> queryChatMessageBeforeTime(long peerId,
			int chatType, long timeFrom, long timeBefore)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		return bl.toChatLines(ChatMessageDao.getInstance()
				.getMessagesBefore(peerId, chatType, timeFrom, timeBefore));
	}

	@Override
	public void setInChatView(boolean b, long senderId, int chatType)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The in-view flag, sender and chat type go to saveClassSettings as they are.
		bl.saveClassSettings(b, senderId, chatType);
	}

	@Override
	public void teacherSwitchClass(long classId) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// Switching classes only refreshes unread counts for the given class, passing true as the
		// second argument.
		bl.refreshPeerUnread(classId, true);
	}

	// ==========================================
	// class
	@Override
	public void requestJoinSchoolClass(long schoolId, long classId)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		URI targetUri = Uris.getJoinSchoolClass(schoolId, classId);
		// The class join request carries no body, since school and class ids are encoded in the
		// URI.
		HttpUIExecuter.execute(new PutRequest(targetUri),
				new ApplyJoinCallback(bl));
	}

	@Override
	public void approveJoinSchoolClass(long userId, long classId)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		URI targetUri = Uris.getApproveJoinClass(userId, classId);
		HttpUIExecuter.execute(new PutRequest(targetUri),
				new JoinClassCallback(bl));
	}

	@Override
	public void quitFromSchoolClass(long schoolId, long classId, String reason,
			int reasonId) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The reason string is encoded into the URI and is also given to
		// ClassMemberActionCallback.
		URI targetUri = Uris.getQuitFromClass(schoolId, classId, reason);
		HttpUIExecuter.execute(new PutRequest(targetUri), new ClassMemberActionCallback(
				bl, reason));
	}

	// ==========================================
	// other query

	@Override
	public List<PeerChatMenu> queryPeerChatList() throws RemoteException {
		UserSessionModule bl = getBLModule();
		// Peer chat menus come synchronously from the session module.
		return bl.getPeerChatMenus();
	}

	@Override
	public void clearChatNotif(long peerId, int chatType)
			throws RemoteException {
		// Notification clearing and chat deletion write to PeerChatMenuDao directly and send no
		// bus message here.
		PeerChatMenuDao.getInstance().clearNotification(peerId, chatType);
	}

	@Override
	public void deletePeerChat(long chatId) throws RemoteException {
		PeerChatMenuDao.getInstance().deleteMenu(chatId);
	}

	@Override
	public void replyMergeRequest(FamilyMergeProfile profile, long classId)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		URI targetUri = Uris.getJoinMergeRequest();
		PutRequest request = new PutRequest(targetUri);
		// The profile is serialized to JSON as the body. FamilyMergeCallback receives the class id
		// and the same profile object.
		request.setData(JsonUtils.toJson(profile));
		HttpUIExecuter.execute(request, new FamilyMergeCallback(bl, classId,
				profile));
	}

	@Override
	public void deleteChildRecord(long childId) throws RemoteException {
		UserSessionModule bl = getBLModule();
		URI targetUri = Uris.deleteChildRecord(childId);
		DeleteRequest request = new DeleteRequest(targetUri);
		// LongValueCallback is given the child id with the session module.
		HttpUIExecuter
				.execute(request, new LongValueCallback(bl, childId));
	}

	@Override
	public void onBabyShowLikeCountChanged(long babyshowId, long count)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		// Message.obtain takes a pooled instance, and getData creates its Bundle on first use, so
		// both longs land in the same bundle. The message goes from the BL module to the UI
		// module, which is the reverse of the direction used by registerCallback.
		Message message = Message.obtain();
		message.what = Msg.BL.BL_BABYSHOW_COUNT_UPDATE;
		message.getData().putLong("babyshowId", babyshowId);
		message.getData().putLong("count", count);
		bl.manager.send(ModuleId.BL_MODULE, ModuleId.UI_MODULE, message);
	}

	@Override
	public void sendMsgToOtherActivity(int whatMessage) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The caller's message code is forwarded as is, with no payload.
		bl.sendMessage(whatMessage);
	}

	@Override
	public void clearChatHistory(long peerId, int chatType)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		// Local messages and the menu preview are cleared before BL_MSG_CLEARED is sent, so
		// listeners reload data that is already empty.
		ChatMessageDao.getInstance().deleteMessages(peerId, chatType);
		PeerChatMenuDao.getInstance().clearMenuContent(peerId, chatType);
		// The chat type travels as the int argument and the peer id as a boxed Long payload.
		bl.sendMessage(Msg.BL.BL_MSG_CLEARED, chatType, Long.valueOf(peerId));
	}

	@Override
	public Intent getNextIntent() throws RemoteException {
		// Hands out the pending intent once: a non-null intent is cleared after being read, so a
		// second call returns null until the push module stores another one.
		PushModule push = getPushModule();
		Intent intent = push.lastIntent;
		if (intent != null) {
			push.lastIntent = null;
		}
		return intent;
	}

	@Override
	public void sendTopicPostUpdate(TopicPost post) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The post object is forwarded as the message payload under BL_TOPIC_POST_UPDATE.
		bl.sendMessage(Msg.BL.BL_TOPIC_POST_UPDATE, post);
	}

	@Override
	public void setUserMessagesAllRead() throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The store is marked read before BL_USER_MESSAGE_UPDATE is sent, so receivers see the
		// updated state.
		UserMessageDao.getInstance().markAllRead();
		bl.sendMessage(Msg.BL.BL_USER_MESSAGE_UPDATE);
	}

	@Override
	public void syncUserMessage(long timestamp) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// Local messages before the timestamp are loaded first, and the branch below chooses what
		// to do based on this list.
		List<UserMessage> messages = UserMessageDao.getInstance()
				.getMessagesBefore(timestamp);
		// Local messages older than the timestamp are delivered straight away as
		// BL_USER_MESSAGE_SYNCED with arg 1. Only when none are stored locally is the older page
		// fetched from the server, using the local boundary id as the paging cursor. That request
		// also carries 3192, so the receiver handles both paths the same way.
		if (StringUtils.isEmpty(messages)) {
			DataSyncModule module = bl.getDataSyncModule();
			long lastId = UserMessageDao.getInstance().getBoundaryId(false);
			Log.i("UI", "-------------> syncOldUserMessages");
			HttpConnector.enqueue(new GetRequest(Uris.getOldUserMessages(
					lastId, 3192)),
					new TypedListCallback(module));
		} else {
			bl.sendMessage(Msg.BL.BL_USER_MESSAGE_SYNCED, 1, messages);
		}
	}

	@Override
	public void sendTopicGroupJoinStateUpdate(long groupId, boolean joined,
			String status) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The three join-state values are bundled into one TopicJoindState payload.
		bl.sendMessage(Msg.BL.BL_TOPIC_GROUP_JOIN_STATE_UPDATE,
				new TopicJoindState(groupId, joined, status));
	}

	@Override
	public void loginWithSessionKey(String sessionKey) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// Session-key login is left to the session module, unlike login above, which builds its
		// own request.
		bl.loginWithSessionKey(sessionKey);
	}

	@Override
	public void sendStringMsgToOtherActivity(int whatMessage, String data)
			throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The caller's code and string are forwarded together as the message and its payload.
		bl.sendMessage(whatMessage, data);
	}

	@Override
	public void reloadUserRelativeDataForMergeFamily() throws RemoteException {
		DataSyncModule module = getDataSyncModule();
		// Reloading after a family merge asks the data sync module to resync everything.
		module.resyncAll();
	}

	@Override
	public void syncDiscoverMenu() throws RemoteException {
		DataSyncModule module = getDataSyncModule();
		Log.i("UI", "-------------> syncDiscoverMenu");
		// Area code and coordinates are read from LocationHelper when the request is built, so the
		// menu reflects the location known at that moment. DiscoverMenuCallback receives the data
		// sync module.
		HttpConnector
				.enqueue(new GetRequest(Uris.getDiscoverMenu(
						LocationHelper.getAdCode(),
						LocationHelper.getLatitude(),
						LocationHelper.getLongitude())),
						new DiscoverMenuCallback(module));
	}

	@Override
	public void syncUserAttentionInfo() throws RemoteException {
		DataSyncModule module = getDataSyncModule();
		// Attention info is synced entirely by the data sync module.
		module.syncUserAttention();
	}

	@Override
	public void setAllMsgReaded() throws RemoteException {
		// Resets the counts of all group menus in one DAO call, unlike resetMenuNotifCount, which
		// updates a single menu.
		GroupMenuDao.getInstance().resetNotificationCounts();
	}

	// =====================================================
	// audio player
	@Override
	public void startServicePlayAudio(MediaPlayModel media)
			throws RemoteException {
		AudioModule module = getAudioModule();
		// Playback of the given media is left to the audio module.
		module.play(media);
	}

	@Override
	public void pauseServicePlayWithCanResume() throws RemoteException {
		AudioModule module = getAudioModule();
		// Pausing does nothing while no player exists. pauseByUser(true) marks the pause as
		// user-initiated.
		if (module.player != null) {
			module.player.pauseByUser(true);
		}
	}

	@Override
	public void resumeServicePlayAudio() throws RemoteException {
		AudioModule module = getAudioModule();
		if (module.player != null) {
			AudioPlayer player = module.player;
			// Playback restarts only if isPlayable(true) allows it. pausedByUser is cleared
			// either way, so a stale pause flag cannot cause a later restart.
			if (player.isPlayable(true)) {
				player.startPlayback();
			}
			player.pausedByUser = false;
		}
	}

	@Override
	public void stopServicePlayAudio() throws RemoteException {
		AudioModule module = getAudioModule();
		module.pause();
	}

	@Override
	public boolean isServicePlayingAudio() throws RemoteException {
		AudioModule module = getAudioModule();
		// These getters read the player's current state and fields directly, returning the values
		// the player last stored.
		return module.player.isPlaying();
	}

	@Override
	public int getPlayingAudioDuration() throws RemoteException {
		AudioModule module = getAudioModule();
		return module.player.duration;
	}

	@Override
	public int getPlayingAudioPosition() throws RemoteException {
		AudioModule module = getAudioModule();
		return module.player.position;
	}

	@Override
	public List<MediaPlayModel> getPlayList() throws RemoteException {
		AudioModule audio = getAudioModule();
		// Playlist reads and writes go through the module's playlist object, which loads and saves
		// the list as a whole.
		return audio.playlist.loadPlaylist();
	}

	@Override
	public void setPlayList(List<MediaPlayModel> playlist)
			throws RemoteException {
		AudioModule audio = getAudioModule();
		audio.playlist.savePlaylist(playlist);
	}

	@Override
	public MediaPlayModel getPlayingItem() throws RemoteException {
		AudioModule audio = getAudioModule();
		return audio.playlist.currentItem();
	}

	@Override
	public void playNextAudio() throws RemoteException {
		AudioModule audio = getAudioModule();
		audio.playNext();
	}

	@Override
	public boolean hasNextAudio() throws RemoteException {
		AudioModule audio = getAudioModule();
		// Returns true only when the playlist reports a non-null next item.
		return audio.playlist.nextItem() != null;
	}

	@Override
	public void saveLoginResultJson(String json) throws RemoteException {
		DataSyncModule module = getDataSyncModule();
		// The JSON is parsed into a LoginResult here, and storing it is left to the data sync
		// module.
		LoginResult result = JsonUtils.fromJson(json, LoginResult.class);
		module.saveLoginResult(result);
	}

	@Override
	public void teacherInviteParentResult(long parentId, long classId, String name) throws RemoteException {
		UserSessionModule bl = getBLModule();
		// The parent id, class id and name are all encoded in the POST URI. ApprovalCallback also
		// receives the name.
		HttpUIExecuter.execute(new PostRequest(Uris.teacherInviteParent(parentId, classId, name)),
				new ApprovalCallback(bl, name));
	}
	
	@Override
	public void upgradeVersion() throws RemoteException {
		UpgradeModule upgradeModule = getUpgradeModule();
		// Version checking is delegated to the upgrade module.
		upgradeModule.checkVersion();
	}
	
	@Override
	public void updateNewClassInfo() throws RemoteException {
		DataSyncModule module = getDataSyncModule();
		// New class info is fetched by calling syncData with true and false as its arguments.
		module.syncData(true, false);
	}
	
	@Override
	public void addToCart(PictureBookDetailResponse book) {
		ShoppingModule module = getShoppingModule();
		CartStore store = module.cartStore;
		// Each cart mutation loads the whole cart, changes it and saves it inside store.lock, so
		// two binder calls cannot interleave and drop one another's update. Entries are matched on
		// item.item.id, and entries whose item is null are skipped. For example, with a cart
		// holding book 5, adding book 5 calls increase on that entry and saves, while adding book
		// 7 appends a new entry.
		synchronized (store.lock) {
			List<ShoppingCartItem> items = store.loadCart();
			for (ShoppingCartItem item : items) {
				if (item.item != null && item.item.id == book.id) {
					item.increase();
					store.saveCart(items);
					return;
				}
			}
			// Reached only when no entry matched, so each book id gets at most one entry through
			// this path.
			items.add(new ShoppingCartItem(book));
			store.saveCart(items);
		}
	}
	
	@Override
	public void removeFromCard(long bookId) {
		ShoppingModule module = getShoppingModule();
		CartStore store = module.cartStore;
		synchronized (store.lock) {
			List<ShoppingCartItem> items = store.loadCart();
			// The -1 sentinel means no match. Only the first matching entry is removed, and the
			// cart is saved only when something was removed.
			int index = -1;
			for (ShoppingCartItem item : items) {
				if (item.item != null && item.item.id == bookId) {
					index = items.indexOf(item);
					break;
				}
			}
			if (index >= 0) {
				items.remove(index);
				store.saveCart(items);
			}
		}
	}
	
	@Override
	public void increaseCount(long itemId) {
		ShoppingModule module = getShoppingModule();
		CartStore store = module.cartStore;
		// If no entry matches the id, the method ends without saving, so the stored cart is
		// unchanged.
		synchronized (store.lock) {
			List<ShoppingCartItem> items = store.loadCart();
			for (ShoppingCartItem item : items) {
				if (item.item != null && item.item.id == itemId) {
					item.increase();
					store.saveCart(items);
					return;
				}
			}
		}
	}

	@Override
	public void decreaseCount(long itemId) {
		ShoppingModule module = getShoppingModule();
		CartStore store = module.cartStore;
		synchronized (store.lock) {
			List<ShoppingCartItem> items = store.loadCart();
			for (ShoppingCartItem item : items) {
				if (item.item != null && item.item.id == itemId) {
					// The entry always stays in the list here, whatever count decrease leaves it
					// with. Only removeFromCard and clearCart drop entries.
					item.decrease();
					store.saveCart(items);
					return;
				}
			}
		}
	}
	
	@Override
	public int getCartCount() {
		ShoppingModule module = getShoppingModule();
		CartStore store = module.cartStore;
		// The total is computed by the store itself, not by summing the entries here.
		return store.totalCount();
	}
	
	@Override
	public List<ShoppingCartItem> getAllItems() {
		ShoppingModule module = getShoppingModule();
		CartStore store = module.cartStore;
		// Returns the list exactly as loadCart produces it.
		return store.loadCart();
	}
	
	@Override
	public void clearCart() {
		ShoppingModule module = getShoppingModule();
		CartStore store = module.cartStore;
		synchronized (store.lock) {
			// Clearing saves an empty list instead of deleting the stored cart, so later loads see
			// an empty cart.
			store.saveCart(new ArrayList<ShoppingCartItem>());
		}
	}
}
