/*
 * A thin subclass of ActionListDialog that narrows the listener type to PopupSelectListener. It
 * hands the items, the listener and, in the third constructor, a title straight to the matching
 * superclass constructors.
 */
package torvafen.android.libary.view;

import android.content.Context;

import java.util.List;

/**
 * 不带标题的底部选项列表, 项写作 "文字::id", 见ActionListDialog
 */
public class PopupUpSelect extends ActionListDialog {

    /**
     * Redeclares onSelect(int id) from ChildSelectListener so callers can implement it under this
     * type.
     */
    public interface PopupSelectListener extends ChildSelectListener {
        @Override
        void onSelect(int id);
    }

    public PopupUpSelect(Context context, String[] items, PopupSelectListener listener) {
        super(context, items, listener);
    }

    public PopupUpSelect(Context context, List<String> items, PopupSelectListener listener) {
        super(context, items, listener);
    }

    public PopupUpSelect(Context context, List<String> items, PopupSelectListener listener, String title) {
        super(context, items, listener, title);
    }
}
