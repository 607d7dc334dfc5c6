/*
 * Renders one row per day of a teacher's month from TeacherAttendanceDayDTO items, reusing the
 * shared daily-attendance row layout with the avatar hidden. The first text view shows the
 * formatted day followed by the status from dayState, for example a day marked late shows the
 * date, a space, then 迟到. The other two text views show the clock-in and clock-out times.
 */
package torvafen.android.activity.teacherattendance.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.hedone.model.TeacherAttendanceDayDTO;

import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.DateUtils;

/**
 * 老师一个月每天的考勤；与 TeacherAttendanceDetailAdapter 共用 item_attendance_daydata，不显示头像。
 */
public final class TeacherAttendanceDayAdapter extends BaseListAdapter<TeacherAttendanceDayDTO> {

    public TeacherAttendanceDayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attendance_daydata, null);
        }
        // The layout is shared with a list that shows the avatar, so it is hidden on every bind,
        // recycled rows included.
        ViewHolders.findViewCached(convertView, R.id.mHeadIcon).setVisibility(View.GONE);
        TextView mTeacherName = (TextView) ViewHolders.findViewCached(convertView, R.id.mTeacherName);
        TextView mOnWorkTime = (TextView) ViewHolders.findViewCached(convertView, R.id.mOnWorkTime);
        TextView mOffWorkTime = (TextView) ViewHolders.findViewCached(convertView, R.id.mOffWorkTime);
        TeacherAttendanceDayDTO item = items.get(position);
        mTeacherName.setText(DateUtil.formatDay(item.day) + " " + dayState(item));
        // A stored time of 0 means no punch was recorded, so 无 is printed instead of passing 0 to
        // the time formatter; the off-work line below follows the same rule.
        mOnWorkTime.setText("上班:" + (item.toWorkTime == 0 ? "无" : DateUtils.formatTime(item.toWorkTime)));
        mOffWorkTime.setText("下班:" + (item.offWorkTime == 0 ? "无" : DateUtils.formatTime(item.offWorkTime)));
        return convertView;
    }

    /** 请假 first, then 旷工, then 迟到; a day with none of them is 正常. */
    public static String dayState(TeacherAttendanceDayDTO day) {
        return day.leave ? "请假" : day.absence ? "旷工" : day.late ? "迟到" : "正常";
    }
}
