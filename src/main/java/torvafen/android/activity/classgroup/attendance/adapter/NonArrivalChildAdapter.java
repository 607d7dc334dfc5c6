/*
 * Lists one child's absence records, each row showing the formatted check date and the reason.
 * Rows recycle a small holder kept in the view's tag, and an empty reason falls back to the
 * unknown-reason string read once in the constructor.
 */
package torvafen.android.activity.classgroup.attendance.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.http.model.ChildCheck;

import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;

/**
 * 缺勤子项
 *
 */
public final class NonArrivalChildAdapter extends BaseListAdapter<ChildCheck> {
    private String unknownReason;

    public NonArrivalChildAdapter(Context context) {
        super(context);
        unknownReason = context.getResources().getString(R.string.reason_unknown);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NonArrivalChildHolder holder;
        // Read before the view is set up, so a bad position throws before any inflation.
        ChildCheck child = items.get(position);
        if (convertView == null) {
            holder = new NonArrivalChildHolder();
            convertView = inflater.inflate(R.layout.adapter_section_non_arrival_child,
                    parent, false);
            holder.dateView = (TextView) convertView.findViewById(R.id.na_date);
            holder.contentView = (TextView) convertView.findViewById(R.id.na_content);
            convertView.setTag(holder);
        } else {
            holder = (NonArrivalChildHolder) convertView.getTag();
        }

        String day = DateUtils.formatDate(child.checkTime);
        holder.dateView.setText(day);
        // Uses the same fallback and layout as AttendanceHistoryAdapter's child rows, so both
        // lists show records alike.
        holder.contentView.setText(StringUtils.isEmpty((CharSequence) child.content) ? unknownReason
                : child.content);
        return convertView;
    }

    private static final class NonArrivalChildHolder {
        TextView dateView;
        TextView contentView;
    }
}
