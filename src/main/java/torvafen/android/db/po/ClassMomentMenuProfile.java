package torvafen.android.db.po;

import com.torvafen.http.model.ClassMomentBookMenuDTO;
import com.torvafen.http.model.PictureBookBorrowResponse;

import java.util.List;

import torvafen.android.db.po.classmoment.ClassMomentMenu;

/**
 * 数据中心, 的 本地分页查询用的
 */
public class ClassMomentMenuProfile {

    /**
     * 同步完成后的时间戳
     * 当小于 0 时, 无意义
     */
    public long syncTime;

    /**
     * 每日食谱
     */
    public ClassMomentBookMenuDTO bookMenu;

    /**
     * 班级相册
     */
    public List<ClassMomentMenu> menuList;

    /**
     * 班级相册的绘本借阅
     */
    public PictureBookBorrowResponse pictureBook;
}
