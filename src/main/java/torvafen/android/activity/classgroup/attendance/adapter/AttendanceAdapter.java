/*
 * Binds a class roster of ChildCheckItem rows to an attendance list, letting the teacher mark each
 * child present or absent and record a reason for absence. Each row shows the child's picture and
 * name, a pair of yes/no boxes, and either the saved reason or a tappable prompt for one. Ticking
 * the no box or tapping the prompt opens a picker whose choice goes to SeasonOptionListener, which
 * may open an InputDialog through this adapter's fragmentManager and keep it in dialog. Rows are
 * also grouped under an alphabetical header through the SectionIndexer methods.
 */
package torvafen.android.activity.classgroup.attendance.adapter;


import torvafen.android.activity.R;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import torvafen.android.activity.classgroup.attendance.check.ChildCheckItem;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.helper.PickerDialog;
import torvafen.android.libary.utils.StringUtils;

public final class AttendanceAdapter extends BaseListAdapter<ChildCheckItem> implements SectionIndexer {
    /**
     * Set by the owner; called after a row tap has toggled an item, and skipped while null.
     */
    public OnAttendanceChangeListener listener;
    /**
     * Used by SeasonOptionListener to show the free-text reason dialog.
     */
    FragmentManager fragmentManager;
    /**
     * Holds the reason dialog shown by SeasonOptionListener so ReasonInputCallback can dismiss it
     * after submit.
     */
    DialogFragment dialog;

    public AttendanceAdapter(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_attendance_check,
                    parent, false);
        }

        ImageView capture = (ImageView) convertView.findViewById(R.id.check_capture);
        TextView name = (TextView) convertView.findViewById(R.id.check_name);
        TextView reason = (TextView) convertView.findViewById(R.id.text_reason);
        TextView editReason = (TextView) convertView.findViewById(R.id.text_input_reason);
        CheckBox yes = (CheckBox) convertView.findViewById(R.id.cb_yes);
        CheckBox no = (CheckBox) convertView.findViewById(R.id.cb_no);
        TextView text =(TextView) ViewHolders.findViewCached(convertView, R.id.mSortLetter);

        // Final so the listeners created below capture this row's item; they are rebuilt on every
        // call because recycled views keep older listeners.
        final ChildCheckItem item = items.get(position);
        ImageLoadHelper.displayImage(item.child.picture, capture);
        name.setText(item.child.displayName);
        reason.setText("缺勤原因 ：" + item.content);

        // 考勤
        if (item.checked) {
            reason.setVisibility(View.GONE);
            editReason.setVisibility(View.GONE);
        } else {
            // Absent children get exactly one of the two reason views: for example, checked=false
            // with content null shows the input prompt, while content set to a picked reason shows
            // the labelled text.
            if (StringUtils.isEmpty((CharSequence) item.content)) {
                editReason.setVisibility(View.VISIBLE);
                reason.setVisibility(View.GONE);
            } else {
                reason.setVisibility(View.VISIBLE);
                editReason.setVisibility(View.GONE);
            }
        }

        // 获取首字母
        int section = getSectionForPosition(position);

        // The yes box has no listener of its own; the row tap below is what toggles presence.
        yes.setChecked(item.checked);
        // a recycled row still holds the previous item's listener
        no.setOnCheckedChangeListener(null);
        no.setChecked(!item.checked);
        no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Only a change to the checked state asks for a reason; unticking does nothing
                // here.
                if (arg1) {
                    String[] array = context.getResources()
                            .getStringArray(R.array.attendance_season_array);
                    List<String> choices = new ArrayList<String>();
                    Collections.addAll(choices, array);
                    // The picker choice position indexes the same array, so its order must match
                    // what SeasonOptionListener expects for positions 0 to 2.
                    new PickerDialog(R.string.noattendance_season,
                            context, choices,
                            new SeasonOptionListener(AttendanceAdapter.this, item, array));
                }
            }
        });
        editReason.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String[] array = context.getResources()
                        .getStringArray(R.array.attendance_season_array);
                List<String> choices = new ArrayList<String>();
                Collections.addAll(choices, array);
                new PickerDialog(R.string.noattendance_season,
                        context, choices,
                        new SeasonOptionListener(AttendanceAdapter.this, item, array));
            }
        });
        // Shows the letter header only on the first row of each letter: with sort letters A, A, B,
        // row 1 finds first position 0 and hides it, while row 2 finds 2 and shows B.
        if (position == getPositionForSection(section)) {
            text.setVisibility(View.VISIBLE);
            text.setText(item.getSortLetters());
        } else {
            text.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing content means a child toggled back to absent must be given a reason
                // again.
                item.checked = !item.checked;
                item.content = null;
                // Redraws before notifying, so the listener sees the list already showing the new
                // state.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onAttendanceChanged(item);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter as it stands, without changing its
        // case; an empty sort string throws StringIndexOutOfBoundsException.
        return items.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan comparing upper-cased first letters; returns -1 when no row matches, which
        // keeps the header hidden.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).getSortLetters();
            if (sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Lets the owner react when a row's presence is toggled.
     */
    public interface OnAttendanceChangeListener {
        void onAttendanceChanged(ChildCheckItem item);
    }
}
