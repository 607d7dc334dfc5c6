package torvafen.android.db.po;

/**
 * 联系人 (手机通讯录中的一个人): a selectable user known by name and phone, sorted by the first
 * pinyin letter like SelectAllTeacherDTO.
 */
public class UserProfileExt extends SelectAllTeacherDTO {

    private static final long serialVersionUID = 1L;

    public UserProfileExt(String userName, String userPhone) {
        super(userName, null, false, 0);
        setUserPhone(userPhone);
    }
}
