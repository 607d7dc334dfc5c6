/*
 * A user notification held as an ORMLite row and a Parcelable: the sender, the linked data item,
 * text and picture, timestamps, a type and category, and read, reply and deleted flags. Its
 * behaviour is limited to accessors, one predicate per message type that compares the type field
 * to a single constant, and parceling that Java-serializes the whole object.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import torvafen.android.db.po.UserMessageCategory;

/**
 * 用户通知
 */
@DatabaseTable
public class UserMessage extends BaseTable implements Parcelable, Serializable {
	/**
	 * Parcels carry the Java-serialized object, so changing this number makes copies written with
	 * the old value fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The primary key is the id set by the caller; the database does not generate it.
	 */
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private long senderId;
	@DatabaseField
	private String senderName;
	@DatabaseField
	private String senderPicture;
	@DatabaseField
	private long dataId;
	@DatabaseField
	private String dataContent;
	@DatabaseField
	private String dataPicture;
	@DatabaseField
	private String dataUrl;
	@DatabaseField
	private long createTime;
	@DatabaseField
	private long updateTime;
	@DatabaseField
	private String content;
	@DatabaseField
	private String picture;
	/**
	 * A null here makes every named predicate false and only isUnKnownType true.
	 */
	@DatabaseField
	private UserMessageType type;
	@DatabaseField
	private UserMessageCategory category;
	@DatabaseField
	private String addition;
	@DatabaseField
	private boolean replyable;
	@DatabaseField
	private boolean replyed;
	@DatabaseField
	private boolean hasRead;
	/**
	 * deleted is only a flag on the row; setting it removes nothing from the table.
	 */
	@DatabaseField
	private boolean deleted;

	/**
	 * 通知类型. A type this version does not know is read as null.
	 */
	public enum UserMessageType {
		/**
		 * The predicates below compare these constants by identity, and Java serialization writes
		 * them by name, so renaming one breaks copies serialized under the old name. CLASS_NOTICE
		 * and CLASS_ALBUM have no predicate and are seen only through getType.
		 */
		BABY_SHOW, BOOK_DETAIL, CLASS_MOMENT, FAMILY_INVITE, LIKE, NEWS, ONLINE_CHAT, PICTURE_BOOK, QUESTION_ANSWER, QUESTION_CREATE, QUESTION_EXPIRE, REPLY_COMMENT, SCHOOL_INVITE, SYSTEM_MSG, TOPIC_MSG, TRAIN, WEB_URL, CLASS_NOTICE, CLASS_ALBUM
	}


	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderPicture() {
		return senderPicture;
	}

	public void setSenderPicture(String senderPicture) {
		this.senderPicture = senderPicture;
	}

	public long getDataId() {
		return dataId;
	}

	public void setDataId(long dataId) {
		this.dataId = dataId;
	}

	public String getDataContent() {
		return dataContent;
	}

	public void setDataContent(String dataContent) {
		this.dataContent = dataContent;
	}

	public String getDataPicture() {
		return dataPicture;
	}

	public void setDataPicture(String dataPicture) {
		this.dataPicture = dataPicture;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public UserMessageType getType() {
		return type;
	}

	public void setType(UserMessageType type) {
		this.type = type;
	}

	public UserMessageCategory getCategory() {
		return category;
	}

	public void setCategory(UserMessageCategory category) {
		this.category = category;
	}

	public String getAddition() {
		return addition;
	}

	public void setAddition(String addition) {
		this.addition = addition;
	}

	public boolean isReplyable() {
		return replyable;
	}

	public void setReplyable(boolean replyable) {
		this.replyable = replyable;
	}

	public boolean isReplyed() {
		return replyed;
	}

	public void setReplyed(boolean replyed) {
		this.replyed = replyed;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * Each predicate below is true for exactly one constant, so at most one of them holds for a
	 * message. A message with type LIKE, for example, answers true only to isLike.
	 */
	public boolean isBabyshowMsg() {
		return type == UserMessageType.BABY_SHOW;
	}

	public boolean isBookDetail() {
		return type == UserMessageType.BOOK_DETAIL;
	}

	public boolean isClassMoment() {
		return type == UserMessageType.CLASS_MOMENT;
	}

	public boolean isFamilyInvite() {
		return type == UserMessageType.FAMILY_INVITE;
	}

	public boolean isLike() {
		return type == UserMessageType.LIKE;
	}

	public boolean isNews() {
		return type == UserMessageType.NEWS;
	}

	public boolean isOnlineChat() {
		return type == UserMessageType.ONLINE_CHAT;
	}

	public boolean isPictureBook() {
		return type == UserMessageType.PICTURE_BOOK;
	}

	public boolean isQuestionAnswer() {
		return type == UserMessageType.QUESTION_ANSWER;
	}

	public boolean isQuestionCreate() {
		return type == UserMessageType.QUESTION_CREATE;
	}

	public boolean isQuestionExpire() {
		return type == UserMessageType.QUESTION_EXPIRE;
	}

	public boolean isReplyComment() {
		return type == UserMessageType.REPLY_COMMENT;
	}

	public boolean isSchoolInvite() {
		return type == UserMessageType.SCHOOL_INVITE;
	}

	public boolean isSystemMsg() {
		return type == UserMessageType.SYSTEM_MSG;
	}

	public boolean isTopicMsg() {
		return type == UserMessageType.TOPIC_MSG;
	}

	public boolean isTrain() {
		return type == UserMessageType.TRAIN;
	}

	public boolean isWebUrl() {
		return type == UserMessageType.WEB_URL;
	}

	/**
	 * True both for a type the enum could not hold and for a message whose type was never set,
	 * since both leave the field null.
	 */
	public boolean isUnKnownType() {
		return type == null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags are ignored: the whole object goes in as one Serializable value and
		// createFromParcel reads it back with a cast. Every non-transient field, category
		// included, must therefore stay serializable.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<UserMessage> CREATOR = new Parcelable.Creator<UserMessage>() {
		@Override
		public UserMessage createFromParcel(Parcel source) {
			return (UserMessage) source.readSerializable();
		}

		@Override
		public UserMessage[] newArray(int size) {
			return new UserMessage[size];
		}
	};
}
