/*
 * Lets callers open the parent's one-entry menu with any of three single-method listener types.
 * Each show overload wraps its listener in an OnItemOnClickListener and calls the parent's show,
 * which stores the type, draws the entry and later hands that type back through the wrapper.
 */
package torvafen.android.view;

import android.content.Context;
import android.view.View;

/**
 * ActionsPopupWindow with the listener forms the reply lists use; each gets the chosen type
 * (1 delete, 2 report).
 */
public class ActionMenu extends ActionsPopupWindow {

    public interface OnActionSelectedListener {
        void onActionSelected(int type);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ActionListener {
        void onAction(int index);
    }

    public ActionMenu(Context context) {
        super(context);
    }

    /**
     * The listener is called without a null check, so a null one throws when the entry is tapped.
     * A bare null argument does not compile, since all four show methods match it.
     */
    public void show(View anchor, int type, final OnActionSelectedListener listener) {
        show(anchor, type, new OnItemOnClickListener() {
            @Override
            public void onItemClick(int position) {
                listener.onActionSelected(position);
            }
        });
    }

    public void show(View anchor, int type, final ItemClickListener listener) {
        show(anchor, type, new OnItemOnClickListener() {
            @Override
            public void onItemClick(int position) {
                listener.onItemClick(position);
            }
        });
    }

    public void show(View anchor, int type, final ActionListener listener) {
        show(anchor, type, new OnItemOnClickListener() {
            @Override
            public void onItemClick(int position) {
                listener.onAction(position);
            }
        });
    }
}
