/*
 * Holds the state shared by the picker listeners, which read popupWindow, wheelView, adapter and
 * resultView from it. The constructor sets only context, resultView and anchorView, so the
 * remaining fields must be assigned before any listener runs.
 */
package torvafen.android.libary.view.dialog;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kankan.wheel.widget.WheelView;

import java.util.List;

public final class PickerPopup {
    /**
     * Fourteen entries, separate from itemList and from the adapter's data.
     */
    public String[] items = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    public com.kankan.wheel.widget.a.c_2<String> adapter;
    public WheelView wheelView;
    public List<String> itemList;
    public TextView resultView;
    public TextView confirmButton;
    public TextView cancelButton;
    /** the view the popup is shown at */
    public android.view.View anchorView;
    public Context context;
    public PopupWindow popupWindow;

    public PickerPopup(Context context, TextView resultView) {
        this.context = context;
        this.resultView = resultView;
        // The same text view both receives the chosen value and serves as the anchor.
        this.anchorView = resultView;
    }
}
