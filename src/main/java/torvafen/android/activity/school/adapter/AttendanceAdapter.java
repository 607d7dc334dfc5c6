/*
 * Shows class attendance counts as pinned-header sections: each AttendanceGroup supplies a header
 * label through getSectionView and one row per ClassChecked through getItemView. The
 * PinnedHeaderAdapter base learns the layout from getSectionCount and computeSectionItemCount, and
 * setGroups replaces all sections and refreshes. The public isTermMode flag chooses both the row's
 * count label format and the screen a tap opens. It is read when a row is bound and again when it
 * is tapped, so changing it affects taps right away but labels only after a rebind.
 */
package torvafen.android.activity.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.http.model.ClassChecked;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.attendance.AttendanceEntranceActivity;
import torvafen.android.activity.classgroup.attendance.AttendanceHistoryActivity;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.view.pinnedheader.PinnedHeaderAdapter;

public final class AttendanceAdapter extends PinnedHeaderAdapter {
    Context context;
    /**
     * Starts empty so the section count is zero before setGroups runs; setGroups stores the
     * caller's list itself, not a copy.
     */
    private List<AttendanceGroup> groups = new ArrayList();
    public boolean isTermMode;

    /**
     * One section: groupName becomes the header text and classes become the rows beneath it, with
     * a null classes list counting as zero rows.
     */
    public static final class AttendanceGroup {
        public String groupName;
        public List<ClassChecked> classes = new ArrayList();
    }

    private static final class AttendanceViewHolder {
        TextView classNameText;
        View containerLayout;
        TextView classCheckText;

        private AttendanceViewHolder() {
        }
    }

    public AttendanceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every section at once and asks the list to redraw.
     */
    public final void setGroups(List<AttendanceGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public final int getSectionCount() {
        return this.groups.size();
    }

    @Override
    public final int computeSectionItemCount(int section) {
        // A group whose classes is null contributes only its header, for example a section count
        // of 3 with one null list still gives 3 headers.
        List<ClassChecked> list = this.groups.get(section).classes;
        return list == null ? 0 : list.size();
    }

    @Override
    public final View getItemView(int section, int itemPosition, View convertView, ViewGroup parent) {
        AttendanceViewHolder viewHolder;
        // itemPosition falls inside the count from computeSectionItemCount, so classes is expected
        // to be non-null for any section that has rows.
        final ClassChecked checked = this.groups.get(section).classes.get(itemPosition);
        // Section headers are plain TextViews and cannot be reused as item rows.
        if (convertView == null || (convertView instanceof TextView)) {
            viewHolder = new AttendanceViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_school_attendance_main, parent, false);
            viewHolder.classNameText = (TextView) convertView.findViewById(R.id.mClassNameText);
            viewHolder.containerLayout = convertView.findViewById(R.id.mContainerLayout);
            viewHolder.classCheckText = (TextView) convertView.findViewById(R.id.mClassCheckText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AttendanceViewHolder) convertView.getTag();
        }
        // Both modes format the same two numbers, checked-in and not-checked-in children, for
        // example 12 and 3, into either the term label or the monthly label.
        viewHolder.classCheckText.setText(this.context.getString(this.isTermMode ? R.string.school_attd_label : R.string.school_attd_label_month, Integer.valueOf(checked.childCheckIn), Integer.valueOf(checked.childNoCheckIn)));
        viewHolder.classNameText.setText(checked.className);
        // A fresh listener replaces the one left on a recycled row, capturing this row's
        // ClassChecked so a tap opens the right class.
        viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent;
                // Term mode opens the entrance screen with edit disabled and passes the class id
                // under mClassId; month mode opens the history screen with the id under classId,
                // so each key must match what its screen reads.
                if (AttendanceAdapter.this.isTermMode) {
                    intent = new Intent(AttendanceAdapter.this.context, AttendanceEntranceActivity.class);
                    intent.putExtra("className", checked.className);
                    intent.putExtra("mClassId", checked.classId);
                    intent.putExtra("disableEdit", true);
                    intent.putExtra("isClickList", true);
                    AttendanceAdapter.this.context.startActivity(intent);
                    return;
                }
                intent = new Intent(AttendanceAdapter.this.context, AttendanceHistoryActivity.class);
                intent.putExtra("classId", checked.classId);
                AttendanceAdapter.this.context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public final View getSectionView(int section) {
        // A new header TextView is built on each call; the padding converts 10dp to pixels for the
        // screen density, for example 20px at density 2.
        TextView headerView = new TextView(this.context);
        headerView.setBackgroundColor(this.context.getResources().getColor(R.color.grey_background));
        headerView.setTextColor(this.context.getResources().getColor(R.color.black_60));
        headerView.setText(this.groups.get(section).groupName);
        headerView.setTextSize(15.0f);
        int padding = DeviceUtils.dpToPx(this.context, 10.0f);
        headerView.setPadding(padding, padding, padding, padding);
        headerView.setGravity(Gravity.LEFT);
        return headerView;
    }
}
