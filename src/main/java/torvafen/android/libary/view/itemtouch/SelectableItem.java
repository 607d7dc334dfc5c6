/*
 * Plain data holder for a selectable entry with id, name, editable and selected flags.
 */
package torvafen.android.libary.view.itemtouch;

/**
 * 可选中的一项(话题分组)
 */
public class SelectableItem {
    public long id;
    public String name;
    public boolean editable;
    public boolean selected;
}
