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
import torvafen.android.util.CaptureImageLoader;

/**
 * Rows of the teachers with no check today (the stat screen's absenteeism tab): a teacher on
 * leave ("VACATION") shows 请假, any other shows 未打卡. Same row layout as TeacherAttendanceStatAdapter.
 */
public class TeacherAttendanceAbsenteeismStatAdapter extends BaseAdapter {

	private Context mContext;
	private List<TeacherCheck> mAbsenteeismTeacherChecks;

	public TeacherAttendanceAbsenteeismStatAdapter(Context context, List<TeacherCheck> mAbsenteeismTeacherCheckList) {
		this.mContext = context;
		this.mAbsenteeismTeacherChecks = mAbsenteeismTeacherCheckList;
	}

	@Override
	public int getCount() {
		return mAbsenteeismTeacherChecks.size();
	}

	@Override
	public Object getItem(int position) {
		return mAbsenteeismTeacherChecks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_teacher_attendance_stat, null);
		}
		TeacherCheck check = mAbsenteeismTeacherChecks.get(position);
		((TextView) convertView.findViewById(R.id.mTeacherName)).setText(check.userName);
		((TextView) convertView.findViewById(R.id.mCheckAddress)).setText(stateText(check));
		((TextView) convertView.findViewById(R.id.mCheckDate)).setText("");
		CaptureImageLoader.displayUserCapture(check.userPicture,
				(RoundedImageView) convertView.findViewById(R.id.mUserHead));
		return convertView;
	}

	static String stateText(TeacherCheck check) {
		return "VACATION".equals(check.checkType) ? "请假" : "未打卡";
	}

	/** The rows show no distance, so the school position is not kept; redraws like the other tab. */
	public void notifyDataSetChanged(double schoolLat, double schoolLng) {
		notifyDataSetChanged();
	}
}
