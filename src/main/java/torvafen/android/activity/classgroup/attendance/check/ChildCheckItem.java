/*
 * Wraps one child's roll-call entry for a sortable attendance list and gives each entry an index
 * letter for sorting. An item is built either from a server ChildCheck record or from a bare child
 * model. The static assignSortLetters turns each entry's display text into pinyin and stores its
 * upper-case first letter as the sort letter, or "#" when there is no pinyin or it does not start
 * with a letter.
 */
package torvafen.android.activity.classgroup.attendance.check;

import com.torvafen.http.model.ChildCheck;
import com.torvafen.http.model.SimpleChildModel;

import java.util.List;
import java.util.Locale;

import torvafen.android.db.po.schoolmgmt.Sortable;
import torvafen.android.libary.utils.PinyinConverter;
import torvafen.android.libary.utils.StringUtils;

/**
 * 点名列表项
 */
public final class ChildCheckItem implements Sortable {
    public SimpleChildModel child;
    public boolean checked = true;
    public String content;
    private String sortLetters;
    public long checkId;

    public ChildCheckItem(ChildCheck check) {
        child = new SimpleChildModel();
        child.displayName = check.childName;
        child.picture = check.childPicture;
        child.id = check.childId;
        // Only the exact type "YES" counts as checked; any other value, including null, gives
        // false.
        this.checked = "YES".equals(check.type);
        this.content = check.content;
        this.checkId = check.id;
    }

    /**
     * Leaves checked at its default true, with content, sortLetters and checkId unset.
     */
    public ChildCheckItem(SimpleChildModel simpleChildModel) {
        child = simpleChildModel;
    }

    @Override
    public final String toString() {
        return child.displayName;
    }

    @Override
    public final void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public final String getSortLetters() {
        return sortLetters;
    }

    @Override
    public final String getSortField() {
        return child.displayName;
    }

    public static <T extends Sortable> List<T> assignSortLetters(List<T> dataList) {
        // 汉字转换拼音
        for (T data : dataList) {
            // Null entries are skipped and left in the returned list.
            if (data != null) {
                // 取得拼音
                String pinyin = PinyinConverter.toPinyin(data.toString());
                System.out.println(pinyin);
                // 过滤非文字
                if (!StringUtils.isEmpty(pinyin)) {
                    // 大写拼音首字母
                    String pinyinAtoUpper = pinyin.substring(0, 1).toUpperCase(Locale.US);
                    // For example, "张" gives pinyin "zhang", which becomes "Z"; a first character
                    // such as a digit falls through to "#".
                    if (pinyinAtoUpper.matches("[A-Z]") || pinyinAtoUpper.matches("[a-z]")) {// 如果是字母
                        data.setSortLetters(pinyinAtoUpper.toUpperCase(Locale.US));
                    }
                    else {// 无法识别的字符
                        data.setSortLetters("#");
                    }
                }
                else {
                    data.setSortLetters("#");
                }
            }
        }
        return dataList;
    }
}
