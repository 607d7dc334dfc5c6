/*
 * One menu entry, an id and a name, with an explicit no-argument constructor.
 */
package torvafen.android.db.po.childteacher;

/**
 * 老师要参加吧 目录
 * 
 */
public class TeacherNewsMenu {

    public long   id;
    public String name;

    public TeacherNewsMenu() {
    }

}
