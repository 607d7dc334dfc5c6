package torvafen.android.db.po.schoolmgmt;

import java.util.Comparator;

import torvafen.android.libary.utils.PinyinConverter;

/**
 * Sorts by the sort letters (filled beforehand, see SelectAllTeacherDTO.filledSoftLetters), "#"
 * after every letter, then by the pinyin of the sort field.
 */
public class PinyinComparator implements Comparator<Sortable> {

    @Override
    public int compare(Sortable o1, Sortable o2) {
        String l1 = String.valueOf(o1.getSortLetters());
        String l2 = String.valueOf(o2.getSortLetters());
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) {
                return 1;
            }
            if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        return String.valueOf(PinyinConverter.toPinyin(String.valueOf(o1.getSortField())))
                .compareTo(String.valueOf(PinyinConverter.toPinyin(String.valueOf(o2.getSortField()))));
    }
}
