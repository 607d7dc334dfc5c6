/*
 * Two message categories, each holding a display title; a static switch maps each constant to a
 * fixed int code, and Parcel transport writes the constant as a Serializable and reads it back.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

public enum UserMessageCategory implements Parcelable {
    PICTURE_BOOK("消息"),
    USER_MESSAGE("我的消息");

    private String title;

    UserMessageCategory(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns 3193 for PICTURE_BOOK and 3192 for USER_MESSAGE; -1 comes only through default,
     * which neither current constant reaches, and a null category throws NullPointerException from
     * the enum switch.
     */
    public static int getResultMessage(UserMessageCategory category) {
        int result = -1;
        switch (category) {
            case PICTURE_BOOK:
                result = 3193;
                break;
            case USER_MESSAGE:
                result = 3192;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserMessageCategory> CREATOR = new Parcelable.Creator<UserMessageCategory>() {
        public UserMessageCategory createFromParcel(Parcel source) {
            return (UserMessageCategory) source.readSerializable();
        }

        public UserMessageCategory[] newArray(int size) {
            return new UserMessageCategory[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
