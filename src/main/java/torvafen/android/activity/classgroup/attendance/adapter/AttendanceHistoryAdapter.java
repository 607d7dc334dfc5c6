/*
 * Shows attendance history as an expandable list, one group per child and one child row per
 * absence record. The owner hands in the grouped data through setRecords, and every getter reads
 * that same list by group and record index. Group rows show the child's picture, name and a count
 * of days off. Child rows show the formatted check date and the reason, falling back to a string
 * resource when the reason is empty. Views are recycled through holder objects stored in each
 * view's tag.
 */
package torvafen.android.activity.classgroup.attendance.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.ChildCheck;

import java.util.List;

import torvafen.android.activity.classgroup.attendance.AttendanceHistoryActivity;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.listview.AnimatedExpandableListView;

/**
 * 班级-考勤记录
 *
 */
public final class AttendanceHistoryAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * Groups are ChildGroup entries and children are their ChildCheck records.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<AttendanceHistoryActivity.ChildGroup> records;
    /**
     * Read once from resources and reused for every record that has no reason.
     */
    private String unknownReason;

    public AttendanceHistoryAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        unknownReason = context.getResources().getString(R.string.reason_unknown);
    }

    /**
     * Replaces the list by reference and redraws; passing null empties the list, since the group
     * count treats null as zero.
     */
    public void setRecords(List<AttendanceHistoryActivity.ChildGroup> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildCheck(groupPosition, childPosition);
    }

    /**
     * Both indices must be in range; an out-of-range position throws from List.get.
     */
    private ChildCheck getChildCheck(int groupPosition, int childPosition) {
        AttendanceHistoryActivity.ChildGroup group = getGroupItem(groupPosition);
        ChildCheck child = group.records.get(childPosition);
        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The check's own id, so an id follows its record when the list changes.
        return getChildCheck(groupPosition, childPosition).id;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildHolder holder;
        // A new view gets its holder stored in the tag, so recycled views skip the lookups by id.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.adapter_section_non_arrival_child,
                    parent, false);
            holder.dateView = (TextView) convertView.findViewById(R.id.na_date);
            holder.contentView = (TextView) convertView.findViewById(R.id.na_content);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        ChildCheck child = getChildCheck(groupPosition, childPosition);
        // DateUtils decides the date format, so this row and NonArrivalChildAdapter's rows show
        // dates the same way.
        String day = DateUtils.formatDate(child.checkTime);
        holder.dateView.setText(day);
        // An empty or null reason shows the shared unknown-reason text instead of a blank line.
        holder.contentView.setText(StringUtils.isEmpty((CharSequence) child.content) ? unknownReason : child.content);
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        AttendanceHistoryActivity.ChildGroup group = getGroupItem(groupPosition);
        return group.records.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    private AttendanceHistoryActivity.ChildGroup getGroupItem(int groupPosition) {
        return records.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Null records, before setRecords has been called, reads as an empty list.
        return records == null ? 0 : records.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The child's id (each group holds one child's checks, never none), so the expanded
        // groups follow their children, not positions, when another month is loaded.
        return getGroupItem(groupPosition).records.get(0).childId;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.adapter_section_non_arrival,
                    parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.na_name);
            holder.captureView = (ImageView) convertView.findViewById(R.id.na_capture);
            holder.countView = (TextView) convertView.findViewById(R.id.na_count);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        AttendanceHistoryActivity.ChildGroup group = getGroupItem(groupPosition);
        ImageLoadHelper.displayImage(group.picture, holder.captureView);
        holder.nameView.setText(group.name);
        // The count is the group's record total passed into the off_days format string, so three
        // records fill that string with 3.
        holder.countView.setText(context.getString(R.string.off_days,
                group.records.size()));
        return convertView;
    }

    /**
     * Indicates whether the child and group IDs are stable across changes to the underlying data.
     *
     * @return whether or not the same ID always refers to the same object
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every record row accepts clicks.
        return true;
    }

    private final static class GroupHolder {
        TextView nameView;
        TextView countView;
        ImageView captureView;
    }

    private final static class ChildHolder {
        TextView dateView;
        TextView contentView;
    }
}
