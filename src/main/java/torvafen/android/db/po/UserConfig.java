/*
 * Keyword and value setting pair that stores booleans as the strings TRUE and FALSE. Two static
 * helpers convert between those strings and booleans for storage.
 */
package torvafen.android.db.po;

import java.io.Serializable;

import torvafen.android.db.po.classmoment.ClassGroupMenu;

public class UserConfig implements Serializable {

    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";

    private static final long serialVersionUID = -2292826802269352068L;

    public UserConfig() {
    }

    public UserConfig(ClassGroupMenu _keyword, String _value) {
        keyword = _keyword;
        value = _value;
    }

    public ClassGroupMenu keyword;

    public String value;

    /***
     * 解析Value
     *
     * @param value
     * @return {@link Boolean}
     */
    public static boolean fromStringValue(String value) {
        if (value == null)
            return false;
        return value.equals(TRUE);
    }

    /***
     * 构建成Value，方便数据库存储
     *
     * @param value
     * @return {@link String}
     */
    public static String toStringValue(boolean value) {
        // Produces exactly the two strings that fromStringValue reads back, so a round trip keeps
        // the boolean.
        return value ? TRUE : FALSE;
    }
}
