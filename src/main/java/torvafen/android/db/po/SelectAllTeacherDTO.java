/*
 * Selectable teacher entry for a sortable list. It extends the simple user model with checked and
 * enable flags and a sort letter. A static helper fills sort letters from the pinyin initial of
 * each item's toString text.
 */
package torvafen.android.db.po;

import java.util.List;
import java.util.Locale;

import torvafen.android.db.po.schoolmgmt.Sortable;
import torvafen.android.db.table.SimpleUserModel;
import torvafen.android.libary.utils.PinyinConverter;
import torvafen.android.libary.utils.StringUtils;

public class SelectAllTeacherDTO extends SimpleUserModel implements Sortable {

    private static final long serialVersionUID = 4114529781814697708L;

    private String sortLetters; // 显示首字母

    public boolean enable = true;
    public boolean checked; // 是否被选中

    public SelectAllTeacherDTO(String _displayName, String _userHead, boolean checked, long userId) {
        setUserName(_displayName);
        setUserPicture(_userHead);
        setUserId(userId);
        this.checked = checked;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String getSortField() {
        return getUserName();
    }

    /**
     * Joins name and phone; filledSoftLetters passes this string to the pinyin converter, but only
     * its first letter is used.
     */
    public String toString() {
        return getUserName() + "_+_" + getUserPhone();
    }

    /**
     * Changes each non-null item in place and returns the same list; null items are skipped, and a
     * null list throws. The letter is the uppercased first character of the pinyin, or "#" when
     * the pinyin is empty or does not start with a letter. Example: pinyin "zhang" gives "Z", and
     * "8" gives "#".
     */
    public static <T extends Sortable> List<T> filledSoftLetters(List<T> dataList) {
        // 取拼音首字母作为排序字母
        for (T data : dataList) {
            if (data == null) {
                continue;
            }
            String pinyin = PinyinConverter.toPinyin(data.toString());
            System.out.println(pinyin);
            if (!StringUtils.isEmpty(pinyin)) {
                String sortString = pinyin.substring(0, 1).toUpperCase(Locale.US);
                if (sortString.matches("[A-Z]") || sortString.matches("[a-z]")) {
                    // 如果匹配成功，则表示是字母开头
                    data.setSortLetters(sortString.toUpperCase(Locale.US));
                } else {
                    // 非字母则统一归为'#'
                    data.setSortLetters("#");
                }
            } else {
                data.setSortLetters("#");
            }
        }
        return dataList;
    }
}
