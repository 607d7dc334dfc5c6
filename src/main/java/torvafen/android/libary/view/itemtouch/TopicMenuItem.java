/*
 * Plain data record for one channel; MenuAdapter reads id, name and editable.
 */
package torvafen.android.libary.view.itemtouch;

/**
 * 频道编辑页的一个频道
 */
public class TopicMenuItem {
    public long id;
    public String name;
    public boolean editable;
    public int showType;
    public String website;
}
