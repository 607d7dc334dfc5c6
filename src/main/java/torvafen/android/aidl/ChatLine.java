/*
 * Holds one chat row for display. It keeps the sender's id, name and avatar, whether the message
 * is the user's own, a teacher flag, the wrapped ChatMessage, and UI flags for the time line and
 * audio auto-play. It crosses process or component boundaries as a Parcelable by writing itself
 * whole through Java serialization, so the wrapped ChatMessage is serialized with it.
 * isSameLocalData and needAudioAutoPlay decide from the wrapped message's local id, content type
 * and read flag.
 */
package torvafen.android.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import torvafen.android.db.table.ChatMessage;

/**
 * 单条聊天数据定义
 *
 */
public class ChatLine implements Parcelable, Serializable {

    /**
     * 序列化值
     */
    private static final long serialVersionUID = 1L;
    /** 发送用户id */
    private long profileId;
    /** 是否为自己的消息 */
    boolean isMine;
    /** 图片 */
    private String profileImage;
    /** 用户名 */
    private String profileName;
    /** 聊天内容对象 */
    private ChatMessage chatMessage;
    /** 聊天时间 */
    private String chatTime;
    /** 是否显示时间 */
    private boolean displayTimeLine;

    /** 是否是老师 */
    private boolean isTeacher;

    /** 语音消息是否自动播放 */
    private boolean audioAutoPlay;

    /**
     * 构造函数
     *
     * @param profileId     用户id
     * @param isMine        是否是自己
     * @param profileImage  图像地址
     * @param profileName   用户名
     * @param chatMessage   消息包体
     * @param isTeacher     是否为老师
     */
    public ChatLine(long profileId, boolean isMine, String profileImage,
                    String profileName, ChatMessage chatMessage, boolean isTeacher) {
        // chatTime, displayTimeLine and audioAutoPlay are not set here; they stay null or false
        // until their setters are called.
        super();
        this.profileId = profileId;
        this.isMine = isMine;
        this.chatMessage = chatMessage;
        this.profileImage = profileImage;
        this.profileName = profileName;
        this.isTeacher = isTeacher;
    }

    /**
     * 判断是不是自己消息
     *
     * @return true, 是自己消息
     */
    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public String getChatTime() {
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public boolean isDisplayTimeLine() {
        return displayTimeLine;
    }

    public void setDisplayTimeLine(boolean displayTimeLine) {
        this.displayTimeLine = displayTimeLine;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public void setTeacher(boolean teacher) {
        this.isTeacher = teacher;
    }

    public boolean isAudioAutoPlay() {
        return audioAutoPlay;
    }

    public void setAudioAutoPlay(boolean audioAutoPlay) {
        this.audioAutoPlay = audioAutoPlay;
    }

    /**
     * 是否是相同的本地数据id
     * @param info
     * @return  true：若为真
     *          false：若为假
     */
    public boolean isSameLocalData(ChatLine info) {
       // This matches only when this line has a message with a local id above zero that equals the
       // other's, so two unsaved messages with id 0 never match; ids 7 and 7 do. The argument and
       // its message must be non-null, because they are dereferenced without a check.
       return getChatMessage() != null && getChatMessage().getLocalId() > 0
                && getChatMessage().getLocalId() == info.getChatMessage().getLocalId();
    }

    /**
     * 是否是相同的本地数据id
     * @param info
     * @return  true：若为真
     *          false：若为假
     */
    public boolean isSameLocalData(ChatMessage info) {
        // Same rule as the ChatLine overload: this line's local id must be positive and equal to
        // the given message's, and the argument must be non-null.
        return getChatMessage() != null && getChatMessage().getLocalId() > 0
                && getChatMessage().getLocalId() == info.getLocalId();
    }

    /**
     * This is true only for an audio message from someone else that is not yet read. chatMessage
     * must be non-null whenever isMine is false.
     */
    public boolean needAudioAutoPlay() {
        // 内容类型 AUDIO 为语音消息
        return !isMine() && getChatMessage().getContentType() == ChatMessage.ContentType.AUDIO && !getChatMessage().isReaded();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object is written as one Serializable, and CREATOR reads it back with
        // readSerializable and a cast. Both sides therefore depend on the same class and
        // serialVersionUID.
        dest.writeSerializable(this);
    }

    /**
     * 序列化
     */
    public static final Parcelable.Creator<ChatLine> CREATOR = new Parcelable.Creator<ChatLine>() {
        public ChatLine createFromParcel(Parcel p) {
            return (ChatLine) p.readSerializable();
        }

        public ChatLine[] newArray(int size) {
            return new ChatLine[size];
        }
    };
}
