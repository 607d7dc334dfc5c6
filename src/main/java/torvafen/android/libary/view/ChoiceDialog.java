/*
 * Wraps an AlertDialog that shows a single-choice list of labels taken from "label::value" items,
 * and shows it on construction. Tapping a row only records its index in choose. The OK button then
 * passes that index and the value parsed from the item to the listener. If nothing is picked,
 * Cancel is pressed or the listener is null, no callback runs.
 */
package torvafen.android.libary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 单选对话框, 创建即显示. 项写作 "文字::值", 确定时交出下标和值
 */
public class ChoiceDialog {

    public interface OnConfirmListener {
        void confirm(int choose, long value);
    }

    public final AlertDialog dialog;
    /**
     * -1 means nothing has been picked; it matches the -1 passed to the builder as the checked
     * item.
     */
    private int choose = -1;

    public ChoiceDialog(Context context, final String[] items, final OnConfirmListener listener, String title) {
        // Rows show only the label part; the full item strings stay in items for parsing on OK.
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = ActionListDialog.getLabel(items[i]);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        choose = which;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // OK with nothing selected closes the dialog without any callback.
                        if (choose >= 0 && listener != null) {
                            listener.confirm(choose, value(items[choose], choose));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    /** "文字::值" */
    public static String item(String label, long value) {
        return ActionListDialog.buildItem(label, value);
    }

    /** 项的值, 没有值时为下标 */
    public static long value(String item, int index) {
        int i = item.lastIndexOf(ActionListDialog.SEPARATOR);
        if (i >= 0) {
            try {
                // Keeps the full long, unlike ActionListDialog.getId: "A::5000000000" gives
                // 5000000000. A value that cannot be parsed gives the index.
                return Long.parseLong(item.substring(i + ActionListDialog.SEPARATOR.length()).trim());
            } catch (NumberFormatException e) {
                return index;
            }
        }
        return index;
    }
}
