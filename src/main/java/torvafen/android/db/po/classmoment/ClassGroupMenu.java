package torvafen.android.db.po.classmoment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班级菜单的类型. The server and SchoolArchive types use the ordinal, so the order is fixed:
 * the class menus in the order UserDbHelper creates them, then the menus shared by all classes.
 */
public enum ClassGroupMenu implements Parcelable {
    CLASS_GROUP,
    CLASS_NOTICE,
    WEEK_SUMMARY,
    CLASS_COURSE,
    CLASS_ALBUM,
    CLASS_MEMBER,
    ATTENDANCE,
    PEER_CHAT,
    SCHOOL_FOOD,
    TEACHER_GROUP,
    PICTURE_BOOK;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<ClassGroupMenu> CREATOR = new Parcelable.Creator<ClassGroupMenu>() {
        @Override
        public ClassGroupMenu createFromParcel(Parcel source) {
            return values()[source.readInt()];
        }

        @Override
        public ClassGroupMenu[] newArray(int size) {
            return new ClassGroupMenu[size];
        }
    };
}
