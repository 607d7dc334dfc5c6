/*
 * Shows a month-by-month attendance calendar for the teacher whose id and name arrive as intent
 * extras. Setup shows the current month and fetches its records on a background thread.
 * updateCalendar, on the UI thread, replaces the list, recounts each type and colours the days.
 * The arrows hand navigation to the calendar widget, and onCalendarDateChanged fetches the
 * reported month and enables the next arrow only for months other than the current one. Tapping a
 * late or absent day shows its notes.
 */
package torvafen.android.activity.teacherattendance;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.teacherattendance.TeacherCheck;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.rest.client.TeacherAttendanceRestClient;
import torvafen.android.view.calendar.KCalendar;

@EActivity(resName = "activity_teacher_attendance_month_info")
public class TeacherAttendanceMonthInfoActivity extends BaseActivity implements
		KCalendar.OnCalendarDateChangedListener,KCalendar.OnCalendarClickListener  {
	private Calendar mCalendar;
	/**
	 * Recomputed as the sum of the three counts on every load.
	 */
	private int needCheckedCount = 0;
	private int checkedCount = 0;
	private int notCommitCount = 0;
    private int lateCount = 0;
	private List<TeacherCheck> mTeacherCheckList = new ArrayList<TeacherCheck>();
	
	@ViewById
	TextView mAttendanceDays;
	// 点击下一月
	@ViewById
	ImageView mNextMonth;
	// 上一年月
	@ViewById
	ImageView mLastMonth;
	// 当前日期
	@ViewById
	TextView mCurrentMonth;
	// 日历选择控件
	@ViewById
	KCalendar mKcalendar;
	@Bean
	RestClientErrorHandler mErrorHandling;
	@RestService
	TeacherAttendanceRestClient mRestClient;
    private long teacherId;

	@AfterViews
	void main() {
		mErrorHandling.setLoadingDialog(loadingDialog);
		mRestClient.setRestErrorHandler(mErrorHandling);
		// Requires the launching intent to carry extras. A missing teacherId reads as 0 from
		// Bundle.getLong.
		String teacherName = getIntent().getExtras().getString("teacherName");
		setTitle(getString(R.string.teacher_attendance_month_info_title, teacherName));
		teacherId = getIntent().getExtras().getLong("teacherId");
		// Snapshot fixing the current month, which disables the next-month arrow.
		mCalendar = Calendar.getInstance();
		mCurrentMonth.setText(mCalendar.get(Calendar.YEAR) + "年  "+ (mCalendar.get(Calendar.MONTH) + 1) + "月");
		cancelClick(mNextMonth);
		mKcalendar.setOnCalendarDateChangedListener(this);
		mKcalendar.setOnCalendarClickListener(this);
		// A single dialog for the first fetch; updateCalendar hides it when the records return.
		popupDialog();
		getTeacherCheckListToMonth(DateUtil.getDateToYearMonth(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1).getTime());
	}

	@Background
	void getTeacherCheckListToMonth(long monthTime){
		// The id and month start, in epoch milliseconds, are sent as decimal strings.
		List<TeacherCheck> teacherCheckList = mRestClient.getTeacherCheckList(teacherId + "", monthTime+"");
		updateCalendar(teacherCheckList);
	}
	
	@UiThread
	void updateCalendar(List<TeacherCheck> teacherCheckList){
		// A null response clears the list, so every count becomes zero.
		hideDialog();
		mTeacherCheckList.clear();
		if(teacherCheckList != null){
			mTeacherCheckList.addAll(teacherCheckList);
		}
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		// Resets only these three; needCheckedCount is reassigned from them below. CHECKED and
		// LATE days are placed by checkTime and NOTCOMMIT days by checkDate, and any other type is
		// skipped.
		checkedCount = 0;
		lateCount = 0;
		notCommitCount = 0;
		for (TeacherCheck teacherCheck : mTeacherCheckList) {
			String checkType = teacherCheck.checkType;
			long checkTime = teacherCheck.checkTime;
			Date date = new Date(checkTime);
			if ("CHECKED".equals(checkType)) {
				checkedCount = checkedCount + 1;
				KCalendar.DayTextBgColor dayTextBgColor = new KCalendar.DayTextBgColor();
				dayTextBgColor.setTextColor(Color.parseColor("#CC000000"));
				dayTextBgColor.setBackgroundResorce(R.drawable.bg_teacher_attendance);
				mKcalendar.setCalendarDayBgColor(date,dayTextBgColor);
			} else if ("LATE".equals(checkType)) {
				lateCount = lateCount + 1;
				KCalendar.DayTextBgColor dayTextBgColor = new KCalendar.DayTextBgColor();
				dayTextBgColor.setTextColor(Color.parseColor("#ffffff"));
				dayTextBgColor.setBackgroundResorce(R.drawable.bg_late);
				mKcalendar.setCalendarDayBgColor(date,dayTextBgColor);
			}  else if ("NOTCOMMIT".equals(checkType)) {
					notCommitCount = notCommitCount + 1;
					long checkDate = teacherCheck.checkDate;
					Date notCommitDate = new Date(checkDate);
					KCalendar.DayTextBgColor dayTextBgColor = new KCalendar.DayTextBgColor();
					dayTextBgColor.setTextColor(Color.parseColor("#ffffff"));
					dayTextBgColor.setBackgroundResorce(R.drawable.bg_not_commit);
					mKcalendar.setCalendarDayBgColor(notCommitDate,dayTextBgColor);
			}
		}
		// For example, 20 normal, 1 late and 1 absent give 22.
		needCheckedCount = checkedCount + lateCount + notCommitCount;// 应出勤 = 正常出勤 + 迟到 + 旷工
		mAttendanceDays.setText("本月应出勤天数:"+needCheckedCount+"天,正常出勤:"+checkedCount+"天,迟到:"+lateCount+"天,缺勤:"+notCommitCount+"天(如您查看本月考勤,数据截止到今天)");
	}
	
	@Override
	public void onCalendarDateChanged(int year, int month) {
		// The month arrives 1-based, so it is compared with Calendar.MONTH + 1.
		int currentMonth = mCalendar.get(Calendar.MONTH) + 1;
		int currentYear = mCalendar.get(Calendar.YEAR);
		if (currentYear == year && currentMonth == month) {
			cancelClick(mNextMonth);
		} else {
			resetClick(mNextMonth);
		}
		mCurrentMonth.setText(year + "年  "+ month+ "月");
		getTeacherCheckListToMonth(DateUtil.getDateToYearMonth(year, month).getTime());
	}
	
	@Click
	void mLastMonth() {
		// The dialog opened here is hidden by updateCalendar after the month's fetch returns.
		popupDialog();
		mKcalendar.lastMonth();
	}

	@Click
	void mNextMonth() {
		popupDialog();
		mKcalendar.nextMonth();
	}

	/**
	 * Late and absent days both show notes as the leave reason. Matching is by checkTime (checkDate for absent days), and
	 * several matches open several dialogs.
	 */
	@Override
	public void onCalendarClick(int row, int col, String dateFormat) {
		for (TeacherCheck teacherCheck : mTeacherCheckList) {
			if(dateFormat.equals(DateUtil.getFormatYearDay("NOTCOMMIT".equals(teacherCheck.checkType) ? teacherCheck.checkDate : teacherCheck.checkTime))){
				if(!"CHECKED".equals(teacherCheck.checkType)){
					PromptDialog.newInstance(getFragmentManager(), null, "请假原因", teacherCheck.notes, R.string.ok);
				}
			}
		}
	}
	
	/**
	 * Restores full opacity, using mutate() so other drawables sharing the state keep theirs, and
	 * always binds the click to mNextMonth().
	 */
	private void resetClick(ImageView mImageView) {
		Drawable drawable = mImageView.getDrawable();
		drawable.mutate().setAlpha(255);
		mImageView.setImageDrawable(drawable);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNextMonth();
			}
		});
	}

	private void cancelClick(ImageView mImageView) {
		Drawable drawable = mImageView.getDrawable();
		drawable.mutate().setAlpha(150);
		mImageView.setImageDrawable(drawable);
		mImageView.setOnClickListener(null);
	}
}
