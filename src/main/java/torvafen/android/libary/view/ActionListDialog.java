/*
 * Builds its view in code, places it at the bottom of the window and shows it from the
 * constructor. Each row displays the label of one item. A tap calls select, which dismisses the
 * dialog, works out the item's id with getId and passes it through dispatch to every callback of
 * the listener. The static helpers build and parse the "label::id" strings, and ChoiceDialog
 * reuses them. The cancel row only dismisses the dialog.
 */
package torvafen.android.libary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * 从底部弹出的选项列表, 创建即显示. 每项写作 "文字::id", 选中后把id交给监听者;
 * 没有 "::id" 的项交出它的下标.
 */
public class ActionListDialog extends Dialog {
    /**
     * Items are split at the last occurrence of the separator, so "a::b::7" has the label "a::b"
     * and the id 7.
     */
    public static final String SEPARATOR = "::";

    /**
     * 选中一项时回调, 参数为该项的id. 各页面只实现其中一个方法.
     */
    public interface ChildSelectListener {
        /**
         * Each method is empty by default. dispatch calls all eight, so a listener that overrides
         * just one of them gets one call per selection.
         */
        default void onSelect(int id) {
        }

        default void onSelected(int id) {
        }

        default void onChildSelected(int id) {
        }

        default void onChildSelect(int id) {
        }

        default void onActionSelected(int id) {
        }

        default void onItemSelected(int id) {
        }

        default void onMenuItemSelected(int id) {
        }

        default void onClassChosen(int id) {
        }
    }

    /**
     * Adds nothing to ChildSelectListener; either type can be passed to the constructors.
     */
    public interface SelectListener extends ChildSelectListener {
    }

    private final List<String> items;
    /**
     * May be null; a selection then only dismisses the dialog.
     */
    private final ChildSelectListener listener;

    public ActionListDialog(Context context, String[] items, ChildSelectListener listener) {
        this(context, Arrays.asList(items), listener, null);
    }

    public ActionListDialog(Context context, String[] items, ChildSelectListener listener, String title) {
        this(context, Arrays.asList(items), listener, title);
    }

    public ActionListDialog(Context context, List<String> items, ChildSelectListener listener) {
        this(context, items, listener, null);
    }

    public ActionListDialog(Context context, List<String> items, ChildSelectListener listener, String title) {
        super(context);
        this.items = items;
        this.listener = listener;
        // Must come before setContentView, because Android requires window features to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // buildContent reads the items field, so items has to be assigned before this call.
        setContentView(buildContent(context, title));
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window is full width and as tall as its content. The transparent background lets
            // the gap above the cancel row show through.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Because show runs here, the dialog is already visible when the constructor returns.
        show();
    }

    /** "文字::id" */
    public static String buildItem(String label, long id) {
        // id is a long and may be outside int range; getId casts it down to int.
        return label + SEPARATOR + id;
    }

    public static String createItem(String label, long id) {
        return buildItem(label, id);
    }

    public static String makeItem(String label, long id) {
        return buildItem(label, id);
    }

    public static String buildChildItem(String label, long id) {
        return buildItem(label, id);
    }

    /**
     * The index widens to long, so the item string looks the same as one built with a real id.
     */
    public static String formatItem(String label, int index) {
        return buildItem(label, index);
    }

    public static String buildItemLabel(String label, int index) {
        return buildItem(label, index);
    }

    /** 去掉 "::id" 的显示文字 */
    public static String getLabel(String item) {
        // An item without the separator is shown as it is.
        int i = item.lastIndexOf(SEPARATOR);
        return i < 0 ? item : item.substring(0, i);
    }

    /** 项的id; 没有id时为下标 */
    public static int getId(String item, int index) {
        int i = item.lastIndexOf(SEPARATOR);
        if (i >= 0) {
            try {
                // "Math::42" gives 42. "Math::x" and "Math::" fail to parse and fall back to the
                // index. A number outside int range wraps when it is cast.
                return (int) Long.parseLong(item.substring(i + SEPARATOR.length()).trim());
            } catch (NumberFormatException e) {
                return index;
            }
        }
        return index;
    }

    /** 把选中项的id交给监听者 */
    public static void dispatch(ChildSelectListener listener, int id) {
        // The calls happen in this fixed order. A listener that overrides several of these methods
        // gets several calls for one selection.
        listener.onSelect(id);
        listener.onSelected(id);
        listener.onChildSelected(id);
        listener.onChildSelect(id);
        listener.onActionSelected(id);
        listener.onItemSelected(id);
        listener.onMenuItemSelected(id);
        listener.onClassChosen(id);
    }

    /** 点击第index项 */
    public void select(int index) {
        // The dialog is dismissed first, so the listener runs after it has closed.
        dismiss();
        onItemChosen(getId(items.get(index), index));
    }

    /** 选中id为id的项 */
    protected void onItemChosen(int id) {
        // With no listener, the selection has no effect beyond closing the dialog.
        if (listener != null) {
            dispatch(listener, id);
        }
    }

    private View buildContent(Context context, String title) {
        // density is pixels per dp, so the padding is 14 dp; at density 2.0 that is 28 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (14 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // A title row appears only for a non-empty title, and it has no click listener.
        if (title != null && title.length() > 0) {
            TextView titleView = newRow(context, title, padding);
            titleView.setTextColor(Color.GRAY);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            list.addView(titleView);
        }
        for (int i = 0; i < items.size(); i++) {
            // This final copy of the index is what the row's click listener captures.
            final int index = i;
            TextView row = newRow(context, getLabel(items.get(i)), padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            list.addView(row);
        }
        // Only the list of items scrolls; the cancel row stays below it.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        root.addView(scroll);
        // The platform's cancel string labels the last row, which only dismisses the dialog.
        TextView cancel = newRow(context, context.getString(android.R.string.cancel), padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves an 8 dp gap between the list and the cancel row.
        params.topMargin = (int) (8 * density);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, params);
        return root;
    }

    private static TextView newRow(Context context, String text, int padding) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(Color.BLACK);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
