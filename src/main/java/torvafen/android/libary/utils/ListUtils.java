/*
 * Empty checks for lists, sending the general case to CheckUtil.
 */
package torvafen.android.libary.utils;

import java.util.Collection;

/**
 * 列表判空
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** 空串、空列表等都算空, 见CheckUtil.isEmpty */
    public static boolean isEmptyText(Object value) {
        return CheckUtil.isEmpty(value);
    }
}
