/*
 * Shows the monthly attendance summary, one row per teacher with avatar, name and the count of bad
 * attendance records. Tapping a row opens CheckAttendanceMonthInfoActivity with the same extra
 * keys the daily detail list uses: teacher id, teacher name and currentTime. currentTime is a
 * public field the caller sets, and its value is read at click time.
 */
package torvafen.android.activity.teacherattendance.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.hedone.model.TeacherAttendanceDTO;

import torvafen.android.activity.teacherattendance.CheckAttendanceMonthInfoActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;

/**
 * 查看考勤月统计列表适配器
 */

public final class TeacherAttendanceMainAdapter extends BaseListAdapter<TeacherAttendanceDTO> {
    /**
     * 当前时间戳
     */
    public long currentTime;

    /**
     * 查看考勤月统计列表适配器
     * @param context 上下文
     */
    public TeacherAttendanceMainAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_attendance_main_item, null);
        }
        TextView mAttendanceName = (TextView) ViewHolders.findViewCached(convertView,
                R.id.mAttendanceName);
        RoundedImageView mHeadIcon =
                (RoundedImageView) ViewHolders.findViewCached(convertView, R.id.mHeadIcon);
        TextView mCheckCount = (TextView) ViewHolders.findViewCached(convertView, R.id.mCheckCount);
        final TeacherAttendanceDTO item = items.get(position);
        ImageLoadHelper.displayImage(item.picture, mHeadIcon);
        // The count is concatenated with the 次 suffix, so a badAttendanceCount of 3 is shown as 3次
        // and 0 as 0次.
        mCheckCount.setText(item.badAttendanceCount + "次");
        mAttendanceName.setText(item.name);
        // The listener is replaced on every bind so that a recycled row opens the month view for
        // its current item rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CheckAttendanceMonthInfoActivity.class);
                intent.putExtra("mTeacherId", item.id);
                intent.putExtra("mCurrentTime", currentTime);
                intent.putExtra("mTeacherName", item.name);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
