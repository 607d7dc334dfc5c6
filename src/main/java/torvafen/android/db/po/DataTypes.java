package torvafen.android.db.po;

/***
 * 通用数据的值
 * <p/>
 *
 */
public class DataTypes {

    /** 性别：女 */
    public static final int GENDER_WOMEN = 0;

    /** 性别：男 */
    public static final int GENDER_MAN = 1;

}
