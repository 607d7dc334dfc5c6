/*
 * Holds what a login returns, stored as a single ORMLite row: the logged-in user and the other
 * family member as UserProfile references, the session key, the device and account, and pending
 * invite details. The class is Parcelable, written to a Parcel as one Serializable. Two static
 * checks read the role from the user profile and return false when the response or its profile is
 * null.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import torvafen.android.libary.types.VersionDefine;

/**
 * 登录后返回的数据
 *
 */
@DatabaseTable
public class LoginResponse extends BaseTable implements Parcelable, Serializable {
    private static final long serialVersionUID = 8523304351106102489L;
    // 初始ID
    public static final long STATIC_ID = 1;

    /**
     * Values for inviteStatus. These fields are static but not final, so they can be reassigned at
     * run time.
     */
    public static int INVITE_WAIT = 1;

    public static int MERGE_WAIT = 3;

    @DatabaseField(id = true)
    private long id;

    /**
     * Foreign references. When this row is created, ORMLite creates the referenced UserProfile
     * rows, and when it is read, ORMLite loads them.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private UserProfile userProfile;// 我方登录信息

    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private UserProfile family;// 对方用户信息

    @DatabaseField
    private String sessionKey;

    @DatabaseField
    private long deviceId;

    @DatabaseField
    private String account;

    @DatabaseField
    private String inviteFamilyPhone; //对方的登录账号信息

    @DatabaseField
    private long tempUserId;

    @DatabaseField
    private long userInviteId; //邀请关联关系ID

    /**
     * Holds INVITE_WAIT (1) or MERGE_WAIT (3). It is 0 when never set.
     */
    @DatabaseField
    private int inviteStatus; //邀请状态： 待同意INVITE_WAIT, 待合并MERGE_WAIT

    /**
     * Has no DatabaseField, so it is not stored in the table. It still travels with the object
     * through Serializable parceling.
     */
    private boolean hasChild;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public UserProfile getFamily() {
        return family;
    }

    public void setFamily(UserProfile family) {
        this.family = family;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getInviteFamilyPhone() {
        return inviteFamilyPhone;
    }

    public void setInviteFamilyPhone(String inviteFamilyPhone) {
        this.inviteFamilyPhone = inviteFamilyPhone;
    }

    public long getTempUserId() {
        return tempUserId;
    }

    public void setTempUserId(long tempUserId) {
        this.tempUserId = tempUserId;
    }

    public long getUserInviteId() {
        return userInviteId;
    }

    public void setUserInviteId(long userInviteId) {
        this.userInviteId = userInviteId;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the whole object graph, so the referenced UserProfile objects must also be
        // Serializable for this write to succeed.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {

        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return (LoginResponse) in.readSerializable();
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    /**
     * 是否为园长，管理员
     */
    public static final boolean isGroupMaster(LoginResponse loginResponse) {
        // Short-circuits: a null response or a null profile gives false, and only then are the
        // user type and the GROUP_MASTER value compared.
        return loginResponse != null && loginResponse.getUserProfile() != null &&
                loginResponse.getUserProfile().getUserType() == VersionDefine.Version.GROUP_MASTER.getValue();
    }

    /**
     * 是否为幼儿园管理员
     */
    public static final boolean isSchoolMaster(LoginResponse loginResponse) {
        // Applies the same null checks, then passes the decision to the profile's own
        // isSchoolMaster.
        return loginResponse != null && loginResponse.getUserProfile() != null &&
                loginResponse.getUserProfile().isSchoolMaster();
    }
}
