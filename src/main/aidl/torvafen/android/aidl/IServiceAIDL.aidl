package torvafen.android.aidl;

import android.content.Intent;
import android.os.Messenger;

import com.torvafen.http.model.PictureBookDetailResponse;

import torvafen.android.aidl.ChatLine;
import torvafen.android.db.po.FamilyMergeProfile;
import torvafen.android.db.po.NeedLoginType;
import torvafen.android.db.po.ShoppingCartItem;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.db.po.topic.TopicPost;
import torvafen.android.db.table.GroupMenu;
import torvafen.android.db.table.PeerChatMenu;
import torvafen.android.db.table.UserProfile;
import torvafen.android.model.MediaPlayModel;

/**
 * The screens' binder to service.AppService; ServiceAIDLImpl implements it.
 */
interface IServiceAIDL {
    void registerCallback(in Messenger callback);
    void unregisterCallback(in Messenger callback);

    // user login
    void login(String account, String password, String code, in LoginType type, String location, String ip);
    void logout();
    void sendRegVerificationCode(String account);
    void sendPwdVerificationCode(String account);
    void sendCpaVerificationCode(String account);
    void sendCtaVerificationCode(String account);
    NeedLoginType checkNeedLogin();

    // account
    LoginResult getCurrentLoginResponse();
    UserProfile getCurrentUser();
    void changeDisplayName(String name);
    void changeProfilePicture(in byte[] data);
    void changePassword(String password, String newPassword);

    // ui
    List<GroupMenu> queryGroupMenu();
    void resetMenuNotifCount(in ClassGroupMenu menu);
    void resetMenuNotifCountAndContent(in ClassGroupMenu menu);
    void sendStringMessage(String content, long peerId, int chatType);
    void sendCardMessage(String card, long peerId, int chatType);
    void sendImageMessage(String data, long peerId, int size);
    void sendAudioChatMessage(String file, long peerId, int chatType, int size);
    void sendVideoChatMessage(String file, long peerId, int chatType);
    void resendChatMessage(in ChatLine line);
    void revokeChatMessage(in ChatLine line);
    void sendMessagOther(int whatMessage, long who);
    void deleteChatMessage(in ChatLine line);
    List<ChatLine> queryChatMessageByLimit(long peerId, int chatType, long startMessageId);
    List<ChatLine> queryChatMessageByLastTime(long peerId, int chatType, long timeFrom);
    List<ChatLine> queryChatMessageBeforeTime(long peerId, int chatType, long timeFrom, long timeBefore);
    void setInChatView(boolean b, long senderId, int chatType);
    void teacherSwitchClass(long classId);

    // class
    void requestJoinSchoolClass(long schoolId, long classId);
    void approveJoinSchoolClass(long userId, long classId);
    void quitFromSchoolClass(long schoolId, long classId, String reason, int reasonId);

    // other query
    List<PeerChatMenu> queryPeerChatList();
    void clearChatNotif(long peerId, int chatType);
    void deletePeerChat(long chatId);
    void replyMergeRequest(in FamilyMergeProfile profile, long classId);
    void deleteChildRecord(long childId);
    void onBabyShowLikeCountChanged(long babyshowId, long count);
    void sendMsgToOtherActivity(int whatMessage);
    void clearChatHistory(long peerId, int chatType);
    Intent getNextIntent();
    void sendTopicPostUpdate(in TopicPost post);
    void setUserMessagesAllRead();
    void syncUserMessage(long timestamp);
    void sendTopicGroupJoinStateUpdate(long groupId, boolean joined, String status);
    void loginWithSessionKey(String sessionKey);
    void sendStringMsgToOtherActivity(int whatMessage, String data);
    void reloadUserRelativeDataForMergeFamily();
    void syncDiscoverMenu();
    void syncUserAttentionInfo();
    void setAllMsgReaded();

    // audio player
    void startServicePlayAudio(in MediaPlayModel media);
    void pauseServicePlayWithCanResume();
    void resumeServicePlayAudio();
    void stopServicePlayAudio();
    boolean isServicePlayingAudio();
    int getPlayingAudioDuration();
    int getPlayingAudioPosition();
    List<MediaPlayModel> getPlayList();
    void setPlayList(in List<MediaPlayModel> playlist);
    MediaPlayModel getPlayingItem();
    void playNextAudio();
    boolean hasNextAudio();
    void saveLoginResultJson(String json);
    void teacherInviteParentResult(long parentId, long classId, String name);
    void upgradeVersion();
    void updateNewClassInfo();

    // shopping cart
    void addToCart(in PictureBookDetailResponse book);
    void removeFromCard(long bookId);
    void increaseCount(long itemId);
    void decreaseCount(long itemId);
    int getCartCount();
    List<ShoppingCartItem> getAllItems();
    void clearCart();
}
