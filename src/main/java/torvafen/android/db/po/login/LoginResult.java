/*
 * Stores the login response as a single ORMLite row. The user profile, children and classes are
 * not database columns, so each is kept as a JSON string column. The object setters serialize to
 * JSON at once. The getters decode the JSON lazily on first access and cache the object.
 * setupJsonValue re-serializes whichever object fields are set, so any object filled in without
 * the setters must call it before the row is saved. Parcelable uses Java serialization of the
 * whole object.
 */
package torvafen.android.db.po.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.BaseTable;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.JsonUtils;

/**
 * 登录返回的数据
 */
@DatabaseTable
public class LoginResult extends BaseTable implements Parcelable, Serializable {
    /**
     * A fixed value available for the primary-key id column below.
     */
    public static final long STATIC_ID = 1;
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String account;           // 登录帐号（手机或邮箱）
    @DatabaseField
    private String sessionKey;        //  session key
    @DatabaseField
    private String userProfileJson;   // 用户信息(json str)
    @DatabaseField
    private String childrenJson;      // 孩子信息(json str)
    @DatabaseField
    private String classesJson;       // 群[班级]信息(json str)

    /**
     * Server time of this login data, the watermark of the next sync.
     */
    @DatabaseField
    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    private UserProfile userProfile;
    private List<ChildProfile> children; //入参
    private List<SimpleClassModel> classes;
    /**
     * A TypeToken carries the full generic List<ChildProfile> type, which a plain class literal
     * cannot express.
     */
    static final TypeToken<List<ChildProfile>> TYPE_CHILDREN = new TypeToken<List<ChildProfile>>() {
    };
    static final TypeToken<List<SimpleClassModel>> TYPE_CLASSID = new TypeToken<List<SimpleClassModel>>() {
    };

    /**
     * Each JSON string is overwritten only when its object is non-null. A null object leaves its
     * existing JSON untouched and does not clear it.
     */
    public void setupJsonValue() {
        if (userProfile != null) {
            userProfileJson = JsonUtils.toJson(userProfile);
        }
        if (classes != null) {
            classesJson = JsonUtils.toJson(classes);
        }
        if (children != null) {
            childrenJson = JsonUtils.toJson(children);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getUserProfileJson() {
        return this.userProfileJson;
    }

    /**
     * Writes the JSON string and the cached object together, so the getter never has to decode
     * what was just set.
     */
    public void setUserProfile(UserProfile userProfile) {
        this.userProfileJson = JsonUtils.toJson(userProfile);
        this.userProfile = userProfile;
    }

    public void setChildren(List<ChildProfile> children) {
        this.childrenJson = JsonUtils.toJson(children);
        this.children = children;
    }

    /**
     * Decodes only when nothing is cached and JSON exists. Later calls return the same cached
     * list, and the raw List cast skips generic checking.
     */
    public List<SimpleClassModel> getClasses() {
        if (classes == null && classesJson != null) {
            classes = (List) JsonUtils.fromJson(classesJson, TYPE_CLASSID.getType());
        }
        return classes;
    }

    public void setClasses(List<SimpleClassModel> classes) {
        this.classesJson = JsonUtils.toJson(classes);
        this.classes = classes;
    }

    /**
     * Replaces only the string. A profile already cached keeps being returned by getUserProfile
     * until the cache is cleared.
     */
    public void setUserProfileJson(String userProfileJson) {
        this.userProfileJson = userProfileJson;
    }

    public String getChildrenJson() {
        return childrenJson;
    }

    /**
     * As with the profile, a children list already decoded is not refreshed by this setter.
     */
    public void setChildrenJson(String childrenJson) {
        this.childrenJson = childrenJson;
    }

    public String getClassesJson() {
        return classesJson;
    }

    public void setClassesJson(String classesJson) {
        this.classesJson = classesJson;
    }

    /**
     * Returns null when both the cached profile and its JSON are null.
     */
    public UserProfile getUserProfile() {
        if (this.userProfile == null && userProfileJson != null) {
            this.userProfile = JsonUtils.fromJson(userProfileJson, UserProfile.class);
        }
        return userProfile;
    }

    public List<ChildProfile> getChildren() {
        if (children == null && childrenJson != null) {
            children = (List) JsonUtils.fromJson(childrenJson, TYPE_CHILDREN.getType());
        }
        return children;
    }

    /**
     * Null-safe for both the result and its profile. It may trigger the first JSON decode of the
     * profile through getUserProfile.
     */
    public static final boolean isGroupMaster(LoginResult loginResult) {
        return loginResult != null && loginResult.getUserProfile() != null
                && loginResult.getUserProfile().getUserType() == VersionDefine.Version.GROUP_MASTER.getValue();
    }

    /**
     * Uses the same null guards as isGroupMaster but asks the profile itself for school-master
     * status.
     */
    public static final boolean isSchoolMaster(LoginResult loginResult) {
        return loginResult != null && loginResult.getUserProfile() != null
                && loginResult.getUserProfile().isSchoolMaster();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object graph through Java serialization, including the cached objects, so
        // UserProfile, ChildProfile and SimpleClassModel must also be Serializable.
        dest.writeSerializable(this);
    }

    public static final Creator<LoginResult> CREATOR = new Creator<LoginResult>() {
        @Override
        public LoginResult createFromParcel(Parcel source) {
            return (LoginResult) source.readSerializable();
        }

        @Override
        public LoginResult[] newArray(int size) {
            return new LoginResult[size];
        }
    };
}
