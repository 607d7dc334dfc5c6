/*
 * Non-serializable list item for a picture book, with catalogue data, borrow and comment counts,
 * and flags for a picture map, a teacher plan and audio.
 */
package torvafen.android.db.po.books;

public class PictureBookResponse {

    public long    bookId;

    public String  isbn;

    public String  title;

    public String  cover;

    public String  publisher;

    public int     borrowCount;

    // 是否有绘本地图。 true 有
    public boolean imaged;

    // 是否在老师后台加入到教学计划
    public boolean teacherPlan;

    /** 是否有音频 */
    public boolean audio;

    // 点评数
    public int     commentCount;

}
