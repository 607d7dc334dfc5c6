/*
 * One news search hit, with id, title, description, picture, and its comment and read counts.
 */
package torvafen.android.db.po.childteacher;

public class TeacherNewsSearch {

    public long   id;
    public String title;

    public String desp;
    public String picture;
    public int    replyCount;                     //评论数
    public int    readCount;                      //阅读数

}
