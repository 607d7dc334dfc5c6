/*
 * Shows a dialog that lists classes with their unread message counts and reports the chosen class
 * id. The constructor stores its arguments, then builds and shows the dialog at once. A nested
 * adapter draws the rows and reaches back into the picker for its listener and dialog, so choosing
 * a row calls the listener and then dismisses. An optional footer row, whose text depends on the
 * app version, calls the mark-all-read listener and also dismisses.
 */
package torvafen.android.helper;


import torvafen.android.activity.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;

public final class ClassPickerDialog {

    private Context context;

    Dialog dialog;
    OnClassSelectedListener listener;

    // only make sense for parent & teacher
    OnMarkAllReadListener footerListener;

    private ClassItemAdapter adapter;

    private int titleResId = 0;

    private List<SimpleClassModel> items;

    public static interface OnMarkAllReadListener {
        public void onMarkAllRead();
    }

    /**
     * A null items list is replaced by an empty one, so buildDialog and the adapter can iterate
     * without null checks. The dialog is already showing when the constructor returns.
     */
    public ClassPickerDialog(int titleResId, Context theme, List<SimpleClassModel> items, OnClassSelectedListener classListener, OnMarkAllReadListener markAllReadListener) {
        this.titleResId = titleResId;
        this.context = theme;

        this.listener = classListener;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<SimpleClassModel>();
        }
        // Must be assigned before buildDialog runs, because buildDialog reads it to decide whether
        // to add a footer at all.
        this.footerListener = markAllReadListener;

        dialog = this.buildDialog();
        dialog.show();
    }

    private Dialog buildDialog() {
        ListView listView = new ListView(context);
        // The cast applies to density before the multiply, so density 1.5 gives 1 * 10 = 10 pixels
        // and density 2.75 gives 20.
        final int padding = (int) context.getResources().getDisplayMetrics().density * 10;
        TextView titleView = new TextView(context);
        titleView.setTextSize(16.0f);
        titleView.setText(titleResId);
        titleView.setPadding(padding, padding * 2, padding, padding * 2);
        titleView.setTextColor(context.getResources().getColor(R.color.main_color));

        // The title header is added as non-selectable, so tapping it does nothing. Header and
        // footer are both added before setAdapter.
        listView.addHeaderView(titleView, null, false);
        if (footerListener != null) {
            // Teacher builds get the footer only when at least one class has a message count above
            // zero.
            if (VersionDefine.isTeacherVersion()) {
                boolean hasUnreadClass = false;
                for (SimpleClassModel classModel : items) {
                    if (classModel.getMsgCount() > 0) {
                        hasUnreadClass = true;
                        break;
                    }
                }
                if (hasUnreadClass) {
                    TextView footerView = new TextView(context);
                    footerView.setTextSize(16.0f);
                    footerView.setText(R.string.notif_all_read);
                    footerView.setPadding(padding, padding * 2, padding, padding * 2);
                    footerView.setTextColor(context.getResources().getColor(R.color.link_normal));
                    footerView.setBackgroundResource(R.drawable.bg_layout_clickable);

                    listView.addFooterView(footerView, null, true);
                    footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            footerListener.onMarkAllRead();
                            dialog.dismiss();
                        }
                    });
                }
            } else if (VersionDefine.isParentVersion()) {
                // Parent builds get the footer only when the login data has a non-empty child
                // name. That name is formatted into the footer text, and the footer calls the same
                // onMarkAllRead listener.
                String childName = LoginDao.getInstance().getChildNames();
                if (!StringUtils.isEmpty(childName)) {
                    TextView footerView = new TextView(context);
                    footerView.setTextSize(16.0f);
                    footerView.setText(context.getResources().getString(R.string.notif_search_school, childName));
                    footerView.setPadding(padding, padding * 2, padding, padding * 2);
                    footerView.setTextColor(context.getResources().getColor(R.color.link_normal));
                    footerView.setBackgroundResource(R.drawable.bg_layout_clickable);

                    listView.addFooterView(footerView, null, true);
                    footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            footerListener.onMarkAllRead();
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
        // The header and footer wrap the list, so the adapter's positions index items directly,
        // with the title row excluded.
        adapter = new ClassItemAdapter(context, this);
        listView.setAdapter(adapter);
        listView.setPadding(padding, 0, padding, 0);

        adapter.setItems(items);

        return new AlertDialog.Builder(context).setView(listView).create();
    }

    /**
     * Each row shows a class name and, when the class has unread messages, their count. Tapping a
     * row reports that class id.
     */
    private static final class ClassItemAdapter extends BaseListAdapter<SimpleClassModel> {

        ClassPickerDialog picker;

        public ClassItemAdapter(Context context, ClassPickerDialog picker) {
            super(context);
            this.picker = picker;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.adapter_fragment_group, parent, false);
                holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
                holder.tipText = (TextView) convertView.findViewById(R.id.text_msg_tip);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int padding = (int) this.context.getResources().getDisplayMetrics().density * 10;
            convertView.setPadding(padding / 5, padding, 0, padding);
            convertView.setBackgroundResource(R.drawable.bg_layout_clickable);

            final SimpleClassModel classModel = this.items.get(position);

            holder.titleText.setText(classModel.getClassName());

            // A count of zero passes null, which hides the tip text for classes with nothing
            // unread.
            ViewUtils.setTextOrHide(holder.tipText, classModel.getMsgCount() > 0 ? String.valueOf(classModel.getMsgCount()) : null);

            // The click listener is rebound on every call because a recycled row may now show a
            // different class. The listener is optional, but the dialog is always dismissed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picker.listener != null) {
                        picker.listener.onClassSelected(classModel.getClassId());
                    }
                    picker.dialog.dismiss();
                }
            });

            return convertView;
        }

        private final class ViewHolder {
            TextView titleText;
            TextView tipText;
        }
    }

    public interface OnClassSelectedListener {
        public void onClassSelected(long classId);
    }
}
