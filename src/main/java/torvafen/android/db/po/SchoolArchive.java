/*
 * School archive entry: id, title, content, cover, creation time, archived flag and a
 * ClassGroupMenu type.
 */
package torvafen.android.db.po;

import torvafen.android.db.po.classmoment.ClassGroupMenu;

public class SchoolArchive {
    public boolean archived;
    public String content;
    public String cover;
    public long createTime;
    public long id;
    public String title;
    public ClassGroupMenu type;
}
