package torvafen.android.activity.teacherattendance.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roundedimage.RoundedImageView;
import com.torvafen.hedone.model.TeacherAttendanceDayDTO;

import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.DateUtils;

/**
 * 查看考勤月统计教师日期详细记录列表适配器
 */

public final class TeacherAttendanceDayAdapter extends BaseListAdapter<TeacherAttendanceDayDTO> {
    /**
     * 查看考勤月统计教师日期详细记录列表适配器
     * @param context 上下文
     */
    public TeacherAttendanceDayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the day-record layout; the name field carries the formatted date, since all
            // rows belong to one teacher.
            convertView = inflater.inflate(R.layout.item_attendance_daydata, null);
        }
        RoundedImageView mHeadIcon = (RoundedImageView) ViewHolders.findViewCached(convertView,
                R.id.mHeadIcon);
        TextView mTeacherName = (TextView) ViewHolders.findViewCached(convertView, 
                R.id.mTeacherName);
        TextView mOnWorkTime = (TextView) ViewHolders.findViewCached(convertView,
                R.id.mOnWorkTime);
        TextView mOffWorkTime = (TextView) ViewHolders.findViewCached(convertView,
                R.id.mOffWorkTime);
        // Hidden on every bind because the layout is shared with a list that shows the avatar.
        mHeadIcon.setVisibility(View.GONE);
        TeacherAttendanceDayDTO item = items.get(position);
        mTeacherName.setText(DateUtils.formatDay(item.day));
        // A time of 0 means nothing was recorded that day and is shown as "无"; each side is
        // checked separately.
        if (item.toWorkTime == 0) {
            mOnWorkTime.setText("上班:" + "无");
        } else {
            mOnWorkTime.setText("上班:" + DateUtils.formatTime(item.toWorkTime));
        }
        if (item.offWorkTime == 0) {
            mOffWorkTime.setText("下班:" + "无");
        } else {
            mOffWorkTime.setText("下班:" + DateUtils.formatTime(item.offWorkTime));
        }
        return convertView;
    }

}
