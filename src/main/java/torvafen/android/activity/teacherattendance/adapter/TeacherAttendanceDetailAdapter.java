/*
 * Lists teachers' check-in and check-out times for one day, one row per TeacherAttendanceDetailDTO
 * with avatar, name and both times. Tapping a row opens CheckAttendanceMonthInfoActivity for that
 * teacher, passing the id, the name and the public currentTime field as extras. The caller is
 * expected to set currentTime, since the click handler forwards whatever value the field holds at
 * click time.
 */
package torvafen.android.activity.teacherattendance.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.hedone.model.TeacherAttendanceDetailDTO;

import torvafen.android.activity.teacherattendance.CheckAttendanceMonthInfoActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;

/**
 * 教学考勤列表适配器
 */

public final class TeacherAttendanceDetailAdapter extends BaseListAdapter<TeacherAttendanceDetailDTO> {
    /**
     * 当前时间
     */
    public long currentTime;


    public TeacherAttendanceDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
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
        // The item layout is also used with the avatar set to GONE, so visibility is restored
        // explicitly on every bind.
        mHeadIcon.setVisibility(View.VISIBLE);
        final TeacherAttendanceDetailDTO item = items.get(position);
        ImageLoadHelper.displayImageAlt(item.picture, mHeadIcon);
        mTeacherName.setText(item.name);
        // 0 marks a missing check-in and shows 无; any other value is formatted as a time, and the
        // check-out branch below works the same way.
        if (item.checkInTime == 0) {
            mOnWorkTime.setText("上班:" + "无");
        } else {
            mOnWorkTime.setText("上班:" + DateUtils.formatTime(item.checkInTime));
        }
        if (item.checkOutTime == 0) {
            mOffWorkTime.setText("下班:" + "无");
        } else {
            mOffWorkTime.setText("下班:" + DateUtils.formatTime(item.checkOutTime));
            
        }
        // A new listener is attached on each bind, replacing the one left on a recycled view, so a
        // tap always opens the month view for the item captured at this position. currentTime is
        // read when the row is clicked, not when it is bound.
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
