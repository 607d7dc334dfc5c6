/*
 * Builds and immediately shows one of two list dialogs. The first constructor lists strings under
 * a title and reports the tapped row's position to a listener before dismissing. The second lists
 * key and value pairs under a header with a close button and reports no selection. Both store the
 * shown dialog in the dialog field, and the string adapter reads that field and the listener back
 * from the picker.
 */
package torvafen.android.helper;


import torvafen.android.activity.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import torvafen.android.activity.healthscore.UpgradeItem;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.ViewUtils;

public final class PickerDialog {

    private Context context;

    Dialog dialog;
    Dialog closableDialog;
    OnItemSelectedListener listener;
    private StringItemAdapter adapter;

    private int titleResId = 0;
    private List<String> items;
    private ScopeAdapter scopeAdapter;
    private List<UpgradeItem> scopeItems;

    public PickerDialog(int titleResId, Context context, List<String> items, OnItemSelectedListener listener) {
        this.titleResId = titleResId;
        this.context = context;
        this.listener = listener;
        this.items = items;

        ListView listView = new ListView(this.context);
        // The cast truncates density before the multiply, so density 1.5 yields 10 pixels and
        // density 3.0 yields 30.
        final int padding = (int) this.context.getResources().getDisplayMetrics().density * 10;
        TextView titleView = new TextView(this.context);
        titleView.setTextSize(16.0f);
        titleView.setText(this.titleResId);
        titleView.setPadding(padding, padding * 2, padding, padding * 2);
        titleView.setTextColor(this.context.getResources().getColor(R.color.main_color));

        // The title is a non-selectable header added before setAdapter, so adapter positions start
        // at the first string.
        listView.addHeaderView(titleView, null, false);
        adapter = new StringItemAdapter(this.context, this);
        listView.setAdapter(adapter);
        listView.setPadding(padding, 0, padding, 0);

        adapter.setItems(this.items);
        dialog = new AlertDialog.Builder(this.context).setView(listView).create();
        dialog.show();
    }

    /**
     * Draws each string in its own row, and a tap reports that row's index and closes the picker.
     */
    private static final class StringItemAdapter extends BaseListAdapter<String> {

        PickerDialog picker;

        public StringItemAdapter(Context context, PickerDialog picker) {
            super(context);
            this.picker = picker;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so the text view is looked up
            // once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.adapter_fragment_group_string, parent, false);
                holder.contentText = (TextView) convertView.findViewById(R.id.text_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int padding = (int) this.context.getResources().getDisplayMetrics().density * 10;
            convertView.setPadding(padding / 5, padding, 0, padding);
            convertView.setBackgroundResource(R.drawable.bg_layout_clickable);

            final String content = this.items.get(position);
            holder.contentText.setText(content);

            // The listener is rebound on every call because a recycled row may now hold a
            // different position. The position reported is the index into items, with the header
            // not counted. The listener is optional, but the dialog is always dismissed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picker.listener != null) {
                        picker.listener.onItemSelected(position);
                    }
                    picker.dialog.dismiss();
                }
            });

            return convertView;
        }

        private final class ViewHolder {
            TextView contentText;
        }
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(int position);
    }

    /**
     * This form sets no title and no selection listener, and it leaves the string adapter unset.
     * It only fills scopeItems and the closable dialog.
     */
    public PickerDialog(Context context, List<UpgradeItem> items) {
        this.context = context;
        this.scopeItems = items;

        ListView listView = new ListView(this.context);
        final View headerView = LayoutInflater.from(this.context).inflate(R.layout.layout_header_with_close, null);
        final View headerClose = headerView.findViewById(R.id.mCloseView);
        // Enlarges the close button's touch area by 5 on each side so it is easier to hit.
        ViewUtils.expandTouchArea(headerClose, 5, 5, 5, 5);
        headerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the dismiss when the dialog is missing or already closed.
                if (closableDialog != null && closableDialog.isShowing()) {
                    closableDialog.dismiss();
                }
            }
        });
        // This header uses the plain addHeaderView, so, unlike the title header above, it stays
        // selectable.
        listView.addHeaderView(headerView);

        scopeAdapter = new ScopeAdapter(this.context);
        listView.setAdapter(scopeAdapter);

        scopeAdapter.setItems(this.scopeItems);
        closableDialog = new AlertDialog.Builder(this.context).setView(listView).create();
        dialog = closableDialog;
        dialog.show();
    }

    /**
     * Extends the raw BaseListAdapter, so each item comes back as Object and is cast to
     * UpgradeItem. Any other item type would fail with a ClassCastException.
     */
    private static final class ScopeAdapter extends BaseListAdapter {

        public ScopeAdapter(Context context) {
            super(context);
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ScopeViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_dialog_with_close, parent, false);
                holder = new ScopeViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ScopeViewHolder) convertView.getTag();
            }

            UpgradeItem item = (UpgradeItem) getItemAt(position);
            holder.scopeTitle.setText(item.key);
            holder.scopeDesc.setText(item.value);
            return convertView;
        }

        /**
         * Finds the title and description views once per inflated row. After that, getView only
         * sets their text from the item's key and value.
         */
        final static class ScopeViewHolder {
            TextView scopeTitle;
            TextView scopeDesc;

            ScopeViewHolder(View holderView) {
                scopeTitle = (TextView) holderView.findViewById(R.id.mtvScope);
                scopeDesc = (TextView) holderView.findViewById(R.id.mtvScopeDesc);
            }
        }
    }
}
