/*
 * Binds a list of TeacherCheck records to ListView rows showing the teacher's name, avatar,
 * formatted check time and where the check happened. The place is chosen by comparing each check's
 * coordinates with the school's: far checks show their recorded location, near ones a fixed
 * on-campus label. The constructor does not set the school coordinates. They start at 0.0 and
 * change only through the two-argument notifyDataSetChanged, which stores them and then redraws
 * the list.
 */
package torvafen.android.activity.teacherattendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.db.po.teacherattendance.TeacherCheck;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.MapUtils;
import torvafen.android.util.CaptureImageLoader;

public class TeacherAttendanceStatAdapter extends BaseAdapter {

	private Context mContext;
	private List<TeacherCheck> mAttendanceTeacherChecks;
	private double mSChoolLng;
	private double mSchoolLat;

	public TeacherAttendanceStatAdapter(Context context, List<TeacherCheck> mAttendanceTeacherCheckList) {
		this.mContext = context;
		this.mAttendanceTeacherChecks = mAttendanceTeacherCheckList;
	}

	@Override
	public int getCount() {
		return mAttendanceTeacherChecks.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = View.inflate(mContext, R.layout.item_teacher_attendance_stat, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Views are looked up on every call and written into the holder, so the holder fields
		// always point at this row's views, whether the row was just inflated or recycled.
		holder.mTeacherName = (TextView) convertView.findViewById(R.id.mTeacherName);
		holder.mCheckAddress = (TextView) convertView.findViewById(R.id.mCheckAddress);
		holder.mUserHead = (RoundedImageView) convertView.findViewById(R.id.mUserHead);
		holder.mCheckDate = (TextView) convertView.findViewById(R.id.mCheckDate);
		// Both points are passed latitude first, then longitude. A distance greater than 500 shows
		// the check's own location; 500 or less shows the on-campus label.
		if(MapUtils.calculateLineDistance(mSchoolLat, mSChoolLng,mAttendanceTeacherChecks.get(position).latitude, mAttendanceTeacherChecks.get(position).longitude) > 500){
			holder.mCheckAddress.setText(mAttendanceTeacherChecks.get(position).location);
		}else {
			holder.mCheckAddress.setText("校内");
		}
		holder.mTeacherName.setText(mAttendanceTeacherChecks.get(position).userName);
		holder.mCheckDate.setText(DateUtil.getFormatTime(mAttendanceTeacherChecks.get(position).checkTime));
		CaptureImageLoader.displayUserCapture(mAttendanceTeacherChecks.get(position).userPicture, holder.mUserHead);
		return convertView;
	}

	
	public class ViewHolder {
		/** 教师姓名 */
		public TextView mTeacherName;
		/** 考勤地址 */
		public TextView mCheckAddress;
		/** 用户头像 */
		public RoundedImageView mUserHead;
		/** 考勤日期 */
		public TextView mCheckDate;

	}


	/**
	 * Parameters come latitude first, then longitude, the reverse of the field declaration order.
	 * Swapping them at a call site would make every distance test compare the wrong coordinates.
	 */
	public void notifyDataSetChanged(double mSchoolLat, double mSChoolLng){
		this.mSchoolLat = mSchoolLat;
		this.mSChoolLng = mSChoolLng;
		notifyDataSetChanged();
	}

}
