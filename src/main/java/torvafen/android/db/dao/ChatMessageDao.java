/*
 * Stores and reads chat messages keyed by peerId (the storageId argument) and receiverType,
 * ordered by sendTime. Each read fills in the message senders from SimpleUserDao after the query.
 * saveMessage saves the sender and receiver users and builds a preview with buildPreview. It
 * pushes that preview to GroupMenuDao, and for receiverType 3 also to PeerChatMenuDao, before
 * writing the message itself. saveOrUpdate is overridden so that saves through the base methods
 * set the read flag from the database creation time and save both users. Query errors are logged
 * and return null.
 */
package torvafen.android.db.dao;

import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.db.table.SimpleUserModel;
import torvafen.android.db.table.UserProfile;

/**
 * 聊天消息的操作
 */
public final class ChatMessageDao extends BaseDao<ChatMessage> {
    /**
     * Created lazily on the first getInstance call and shared from then on.
     */
    private static ChatMessageDao instance;
    public static ChatMessageDao getInstance() {
        if (instance == null) {
            instance = new ChatMessageDao();
        }
        return instance;
    }

    private ChatMessageDao() {
        super(ChatMessage.class);
    }

    /**
     * 获取最近N条聊天记录
     */
    public final List<ChatMessage> getRecentMessages(long storageId, int receiverType, long limit) {
        // Sorting by sendTime descending and then applying the limit gives the newest N, newest
        // first. A limit of 20 on 50 stored messages returns the latest 20.
        List<ChatMessage> result = null;
        try {
            QueryBuilder<ChatMessage, Long> queryBuilder = getDao2().queryBuilder();
            queryBuilder.limit(limit);
            queryBuilder.where().eq("peerId", storageId).and().eq("receiverType", receiverType);
            queryBuilder.orderBy("sendTime", false);
            result = getDao2().query(queryBuilder.prepare());
            result = attachSenders(result);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
            result = null;
        }
        return result;
    }

    /**
     * Makes one SimpleUserDao lookup per message. A null list passes through unchanged.
     */
    private static List<ChatMessage> attachSenders(List<ChatMessage> result) {
        if (result != null) {
            for (ChatMessage chatMessage : result) {
                chatMessage.setSender(SimpleUserDao.getInstance().getUser(chatMessage.getSenderId()));
            }
        }
        return result;
    }

    /**
     * 获取某个时间点之后的聊天记录, 降序排列
     */
    public final List<ChatMessage> getMessagesAfter(long storageId, int receiverType, long sendTime) {
        List<ChatMessage> result = null;
        try {
            QueryBuilder<ChatMessage, Long> queryBuilder = getDao2().queryBuilder();
            // The comparison is strictly greater, so a message sent exactly at sendTime is
            // excluded. No limit applies.
            queryBuilder.where().eq("peerId", storageId).and().eq("receiverType", receiverType).and().gt("sendTime", sendTime);
            queryBuilder.orderBy("sendTime", false);
            result = getDao2().query(queryBuilder.prepare());
            result = attachSenders(result);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
            result = null;
        }
        return result;
    }

    /**
     * 获取某个时间点之前的N条聊天记录, 倒序排列
     */
    public final List<ChatMessage> getMessagesBefore(long storageId, int receiverType, long sendTime, long limit) {
        List<ChatMessage> result = null;
        try {
            QueryBuilder<ChatMessage, Long> queryBuilder = getDao2().queryBuilder();
            queryBuilder.limit(limit);
            // The comparison is strictly less, newest first, so passing the sendTime of the oldest
            // loaded message returns the next older page of up to limit messages.
            queryBuilder.where().eq("peerId", storageId).and().eq("receiverType", receiverType).and().lt("sendTime", sendTime);
            queryBuilder.orderBy("sendTime", false);
            result = getDao2().query(queryBuilder.prepare());
            result = attachSenders(result);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
            result = null;
        }
        return result;
    }

    /**
     * 删除聊天记录
     */
    public final void deleteMessages(long storageId, int receiverType) {
        try {
            DeleteBuilder<ChatMessage, Long> deleteBuilder = getDao2().deleteBuilder();
            // Removes every message of one conversation, that is, one peerId and receiverType
            // pair.
            deleteBuilder.where().eq("peerId", storageId).and().eq("receiverType", receiverType);
            PreparedDelete<ChatMessage> preparedDelete = deleteBuilder.prepare();
            getDao2().delete(preparedDelete);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
    }

    /**
     * 添加新消息, 同时保存发送者与接收者并更新对应的菜单
     */
    public final void saveMessage(ChatMessage chatMessage) {
        try {
            if (chatMessage.getSender()!= null) {
                SimpleUserDao.getInstance().save(chatMessage.getSender());
            }
            if (chatMessage.getReceiver() != null) {
                SimpleUserDao.getInstance().save(chatMessage.getReceiver());
            }
            // receiverType 1 maps to CLASS_GROUP keyed by receiverId. Type 2 maps to TEACHER_GROUP
            // and any other type to PEER_CHAT, both with storageId -1, which makes
            // GroupMenuDao.saveMenu match on menu type alone and take the first row.
            ClassGroupMenu menu;
            long storageId = -1L;
            if (chatMessage.getReceiverType() == 1) { // 群聊
                menu = ClassGroupMenu.CLASS_GROUP;
                storageId = chatMessage.getReceiverId();
            } else if (chatMessage.getReceiverType() == 2) { // 老师群聊
                menu = ClassGroupMenu.TEACHER_GROUP;
            } else {
                menu = ClassGroupMenu.PEER_CHAT;
            }
            String content = buildPreview(chatMessage);
            // Passes count 0 without accumulation. The preview and sendTime replace the menu's
            // content and time.
            GroupMenuDao.getInstance().updateMenuCount(menu, storageId, content, chatMessage.getSendTime(), 0);
            // Only receiverType 3 also updates the per-peer menu.
            if (chatMessage.getReceiverType() == 3) {
                PeerChatMenuDao.getInstance().updateMenu(chatMessage, content, 0);
            }
            // Written directly through ORMLite rather than saveOrUpdate, so the read flag set by
            // saveWithReadState is not applied here.
            getDao2().createOrUpdate(chatMessage);
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
    }

    /**
     * 获取本地数据库中最近更新的消息ID
     */
    public final long getLastMessageId() {
        try {
            QueryBuilder<ChatMessage, Long> queryBuilder = getDao2().queryBuilder();
            // Newest row by updateTime. Returns 0 when the table is empty or the query fails.
            queryBuilder.limit(1L);
            queryBuilder.orderBy("updateTime", false);
            List<ChatMessage> list = getDao2().query(queryBuilder.prepare());
            if (list != null && list.size() == 1) {
                return list.get(0).getId();
            }
        } catch (Exception e) {
            Log.e("UI", "sql error", e);
        }
        return 0L;
    }

    /**
     * 构造消息预览文本
     *
     * @param chatMessage 消息实体
     * @return 消息预览文本
     */
    public static String buildPreview(ChatMessage chatMessage) {
        // A revoked message replaces all content. Otherwise other users' messages get a "name: "
        // prefix. For example, text "hi" from user A gives "A: hi", and the user's own image gives
        // "[照片]". An unknown content type gives the prefix alone, which may be empty.
        String prefix = "";
        SimpleUserModel sender = chatMessage.getSender();
        UserProfile user = LoginDao.getInstance().getUserProfile();
        // With no logged-in profile, every message counts as sent by someone else.
        boolean isSelfSend = (user != null && user.getId() == chatMessage.getSenderId());
        if (chatMessage.isMessageRevoked()) {
            if (isSelfSend) {
                return "你撤回了一条消息";
            } else {
                if (sender != null) {
                    return sender.getUserName() + "撤回了一条消息";
                } else {
                    return "撤回了一条消息";
                }
            }
        }
        if (!isSelfSend && sender != null) {
            prefix = sender.getUserName() + ": ";
        }
        switch (chatMessage.getContentType()) {
            case ChatMessage.ContentType.TEXT:
                return prefix + chatMessage.getContent();
            case ChatMessage.ContentType.IMAGE:
                return prefix + "[照片]";
            case ChatMessage.ContentType.AUDIO:
                return prefix + "[语音]";
            case ChatMessage.ContentType.VIDEO:
                return prefix + "[视频]";
            case ChatMessage.ContentType.SHARED_CARD:
                return prefix + "[分享]";
            default:
                return prefix;
        }
    }

    /**
     * Routes the base save, saveAll and saveOrUpdate calls through the read-state logic.
     */
    @Override
    public final void saveOrUpdate(ChatMessage entity) {
        saveWithReadState(entity);
    }

    public final void saveWithReadState(ChatMessage chatMessage) {
        // Messages sent before the local database was created are marked read. With a createTime
        // of 1000, sendTime 900 is read and 1100 is unread. When no creation time is stored,
        // getLongInfo gives 0, so no message with a non-negative sendTime is marked read.
        long createTime = InformationDao.getInstance().getLongInfo(InfoType.DB_CREATE_TIME);
        chatMessage.setReaded(chatMessage.getSendTime() < createTime);
        if (chatMessage.getSender() != null) {
            SimpleUserDao.getInstance().save(chatMessage.getSender());
        }
        if (chatMessage.getReceiver() != null) {
            SimpleUserDao.getInstance().save(chatMessage.getReceiver());
        }
        super.saveOrUpdate(chatMessage);
    }
}
