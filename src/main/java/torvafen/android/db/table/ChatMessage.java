/*
 * ORMLite table row for one chat message: sender, receiver and peer ids, content with its type
 * code, send and update times, and read, revoked and deleted flags. The public column-name
 * constants let queries refer to these columns by name. The sender and receiver user models ride
 * along in memory and in serialization but are not stored as columns. Parcelable support
 * serializes the whole object into the parcel and reads it back with a cast.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import torvafen.android.libary.types.MsgState;

/**
 * 聊天消息
 */
@DatabaseTable
public class ChatMessage extends BaseTable implements Parcelable, Serializable {

    private static final long serialVersionUID = 4485712374959144177L;

    /**
     * Each constant equals its field's name, which ORMLite uses as the default column name, so
     * renaming a field also requires changing the matching constant.
     */
    public static final String COLUMN_SENDER_ID = "senderId";

    public static final String COLUMN_RECEIVER_ID = "receiverId";

    public static final String COLUMN_RECEIVER_TYPE = "receiverType";

    public static final String COLUMN_PEER_ID = "peerId";

    public static final String COLUMN_SENDTIME = "sendTime";

    /**
     * Int codes for the contentType column. Nothing in this class checks that a stored value is
     * one of them.
     */
    public static final class ContentType {
        public static final int TEXT = 1;
        public static final int IMAGE = 2;
        public static final int AUDIO = 3;
        public static final int VIDEO = 4;
        public static final int SHARED_CARD = 5;
    }

    /**
     * Int codes for receiverType, matching the 1/2/3 meaning noted on getReceiverType.
     */
    public static final class RecvType {
        public static final int CLASS = 1;
        public static final int TEACHER = 2;
        public static final int USER = 3;
    }

    /**
     * Primary key supplied by the caller rather than generated, so two messages saved with the
     * same id share one row.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private int contentType;

    @DatabaseField
    private String content;

    @DatabaseField
    private long senderId;

    @DatabaseField
    private long receiverId;

    @DatabaseField
    private int receiverType;

    @DatabaseField
    private long sendTime;

    @DatabaseField
    private MsgState msgState;

    @DatabaseField
    private long peerId;

    @DatabaseField
    private int contentDuration;

    /**
     * A separate plain column, not part of the key; the nine-argument constructor leaves it at 0.
     */
    @DatabaseField
    private long localId;

    public MsgState getMsgState() {
        return msgState;
    }

    public void setMsgState(MsgState msgState) {
        this.msgState = msgState;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    /**
     * 消息内容类型
     *
     * @return
     */
    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * 1: 班级 2、老师 3、个人
     *
     * @return
     */
    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }

    /**
     * 对方id
     *
     * @return
     */
    public long getPeerId() {
        return peerId;
    }

    public void setPeerId(long peerId) {
        this.peerId = peerId;
    }

    public int getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(int contentDuration) {
        this.contentDuration = contentDuration;
    }

    /**
     * Declared after the getters but persisted like the other annotated fields; a new message
     * starts with false.
     */
    @DatabaseField
    private boolean messageRevoked;

    public boolean isMessageRevoked() {
        return messageRevoked;
    }

    public void setMessageRevoked(boolean messageRevoked) {
        this.messageRevoked = messageRevoked;
    }

    @DatabaseField
    private boolean readed;

    /**
     * updateTime and deleted have getters only, so their values come from a loaded row or a
     * deserialized copy, not from calls in this class.
     */
    @DatabaseField
    private long updateTime;

    @DatabaseField
    private boolean deleted;

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    /**
     * Not annotated, so these are not stored in the database and are null after a message is
     * loaded from its table.
     */
    private SimpleUserModel sender;
    private SimpleUserModel receiver;

    public SimpleUserModel getSender() {
        return sender;
    }

    public void setSender(SimpleUserModel sender) {
        this.sender = sender;
    }

    public SimpleUserModel getReceiver() {
        return receiver;
    }

    public void setReceiver(SimpleUserModel receiver) {
        this.receiver = receiver;
    }

    public ChatMessage() {
        super();
    }

    /**
     * Fills the nine core fields. localId, contentDuration, updateTime and the readed, revoked and
     * deleted flags keep their defaults (0 or false).
     */
    public ChatMessage(long id, int contentType, String content,
            long senderId, long receiverId, int receiverType, long sendTime,
            MsgState msgState, long peerId) {
        super();
        this.id = id;
        this.contentType = contentType;
        this.content = content;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.receiverType = receiverType;
        this.sendTime = sendTime;
        this.msgState = msgState;
        this.peerId = peerId;
    }

    public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel source) {
            return (ChatMessage) source.readSerializable();
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole message via Java serialization, so every field, including sender and
        // receiver, must be serializable for this to succeed.
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        // Lists the core fields only; the read, revoked, deleted and updateTime values and the
        // user models are left out.
        return "ChatMessage [localId=" + localId + ", id=" + id
                + ", contentType=" + contentType + ", content=" + content
                + ", senderId=" + senderId + ", receiverId=" + receiverId
                + ", receiverType=" + receiverType + ", sendTime=" + sendTime
                + ", msgState=" + msgState + ", peerId=" + peerId
                + ", contentDuration=" + contentDuration + "]";
    }

}
