/*
 * Binds a list of TeacherCheckSummary records to ListView rows. Each row shows a teacher's name,
 * avatar and an attendance summary for the month. getView inflates the row layout only for a new
 * view and caches its views in a ViewHolder stored as the view's tag. On every call it rewrites
 * all three fields from the summary at that position, so a reused row never keeps data from an
 * earlier one.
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
import torvafen.android.db.po.teacherattendance.TeacherCheckSummary;
import torvafen.android.util.CaptureImageLoader;

public class TeacherAttendanceMonthRankingAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Held by reference, as passed to the constructor; getCount and getView read it directly, so
	 * changes the caller makes to this list show after notifyDataSetChanged.
	 */
	private List<TeacherCheckSummary> teacherCheckSummary;
	
	
	public TeacherAttendanceMonthRankingAdapter(Context context,List<TeacherCheckSummary> teacherCheckSummary){
		this.mContext = context;
		this.teacherCheckSummary = teacherCheckSummary;
	}
	
	@Override
	public int getCount() {
		return teacherCheckSummary.size();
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
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_teacher_attendance_month_ranking, null);
			holder.mTeacherName = (TextView) convertView.findViewById(R.id.mTeacherName);
			holder.mCheckType = (TextView) convertView.findViewById(R.id.mCheckType);
			holder.mUserHead = (RoundedImageView) convertView.findViewById(R.id.mUserHead);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		holder.mTeacherName.setText(teacherCheckSummary.get(position).userName);
		// Zero late days and zero absences together show the full-attendance label. Any other case
		// shows both counts, e.g. lateCount 2 and absentCount 0 give "迟到: 2天 缺勤: 0天".
		if(teacherCheckSummary.get(position).lateCount == 0 && teacherCheckSummary.get(position).absentCount == 0) {
			holder.mCheckType.setText("全勤");
		}else {
			holder.mCheckType.setText("迟到: "+ teacherCheckSummary.get(position).lateCount + "天" + " 缺勤: " + teacherCheckSummary.get(position).absentCount + "天");
		}
		CaptureImageLoader.displayUserCapture(teacherCheckSummary.get(position).userPicture, holder.mUserHead);
		return convertView;
	}
	public class ViewHolder {
		/**老师姓名*/
        public TextView mTeacherName;
        /**考勤天数*/
        public TextView mCheckDayNum;
        /**缺勤天数*/
        public TextView mNotCheckDayNum;
        /**考勤类型*/
        public TextView mCheckType;
        /**用户头像*/
        public RoundedImageView mUserHead;
	}
}
