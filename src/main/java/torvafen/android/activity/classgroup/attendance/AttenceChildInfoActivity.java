/*
 * Shows one child's attendance for a month on a calendar. The child id and name come from the
 * intent, and the current month is loaded on creation. Picking a month moves the calendar, resets
 * currentTime and reloads. loadChecks queries that month's records, styles "YES" and "NO" days,
 * and counts them. It keeps the records in checkList so date clicks can show the absence reason.
 */
package torvafen.android.activity.classgroup.attendance;


import torvafen.android.activity.R;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.http.api.ChildCheckRequests;
import com.torvafen.http.model.ChildCheck;

import java.util.Date;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.view.MonthPickerDialog;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.view.calendar.KCalendar;

public class AttenceChildInfoActivity extends BaseActivity implements KCalendar.OnCalendarClickListener {
	private String childName;
	private TextView mMonthInfoNormalCheck;
	private TextView mMonthInfoAbsenceCheck;
	/**
	 * The month to show. Only its month matters, because loadChecks widens it to the month's start
	 * and end.
	 */
	private long currentTime = System.currentTimeMillis();
	private LinearLayout monthSelectLayout;
	TextView yearView, monthView;
	private long childId;
	private List<ChildCheck> checkList;
	KCalendar calendar;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_child_attence_monthinfo);
	    // A missing extra gives child id 0.
	    childId = getIntent().getLongExtra("mMyChildId", 0);
	    childName = getIntent().getStringExtra("mMyChildName");
	    setTitle(childName + "的考勤统计");
	    mMonthInfoNormalCheck = (TextView) findViewById(R.id.mMonthInfoNormalCheck);
	    mMonthInfoAbsenceCheck = (TextView) findViewById(R.id.mMonthInfoAbsenceCheck);
	    yearView = (TextView) findViewById(R.id.mMonthInfoYearTV);
	    monthView = (TextView) findViewById(R.id.mMonthInfoMonthTV);
	    monthSelectLayout = (LinearLayout) findViewById(R.id.mMonthInfoSelectLay);
	    calendar = (KCalendar) findViewById(R.id.mKcalendar);
	    monthSelectLayout.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		MonthPickerDialog monthpicker = new MonthPickerDialog(AttenceChildInfoActivity.this, getResources().getString(R.string.please_input), new MonthPickerDialog.OnMonthSetListener() {
	    			@Override
	    			public void onMonthSet(int year, int month) {
	    				yearView.setText(year + "年");
	    				monthView.setText(String.valueOf(month));
	    				// The label is parsed back into a time by DateUtils.parseDate. If that
	    				// throws, the trace is printed and currentTime keeps its previous value,
	    				// but the calendar still moves to the chosen month.
	    				String time = year + "年" + month + "月";
	    				try {
	    					currentTime=DateUtils.parseDate(time).getTime();
	                    } catch (Exception e) {
	    	                e.printStackTrace();
	                    }
	    				calendar.showMonth(year,month);
	    				// Values below 1 ms are rejected with a toast instead of being queried.
	    				if(currentTime<1){
	    					ToastHelper.showToast("您选择的时间无效");
	    				}else{
	    					loadChecks();
	    				}
	    			}
	    		});
	    		monthpicker.showPicker();
	    	}
	    });
	    // The year and month labels are taken from the current clock before currentTime is
	    // replaced by DateUtils.getMonthTime with offset 0.
	    yearView.setText(DateUtils.getYear(currentTime) + "年");
	    monthView.setText(DateUtils.getMonth(currentTime)+"");
	    currentTime=DateUtils.getMonthTime(currentTime, 0);
	    calendar.setOnCalendarClickListener(this);
	    loadChecks();
    }
	
	
	final void loadChecks() {
		//获取当前时间的月头 月尾
		long startTime=DateUtils.getMonthStart(currentTime);
		long endTime=DateUtils.getMonthEnd(currentTime);
		ChildCheckRequests.getInstance().queryChildChecks(this.childId, startTime, endTime, new HttpUIExecuter.ExecuteResultListener() {
	        @Override
			public void onHttpResult(boolean ok, Object json) {
		        @SuppressWarnings("unchecked")
				List<ChildCheck> checks = (List<ChildCheck>) json;
		        if (ok) {
			        // An empty month also clears checkList and sets both counters to 0.
			        if (checks != null) {
			        	checkList=checks;
			        	int absenceCount = 0;
			    		int normalCount = 0;
			        	for (ChildCheck check : checks) {
			        		 Date date=new Date(check.checkTime);
			        		 
			    			// Only "YES" and "NO" are styled and counted, and records of any other
			    			// type are skipped.
			    			if ("YES".equals(check.type)) {
			    				KCalendar.DayStyle s=new KCalendar.DayStyle();
			    				s.textColor=Color.parseColor("#CC000000");
			    				s.backgroundRes=R.drawable.bg_teacher_attendance;
			    				calendar.setDayStyle(date, s);
			    				normalCount++;
			    			}else if ("NO".equals(check.type)) {
			    				absenceCount++;
			    				KCalendar.DayStyle style=new KCalendar.DayStyle();
			    				style.textColor=Color.parseColor("#ffffff");
			    				style.backgroundRes=R.drawable.nowork_bg;
			    				calendar.setDayStyle(date, style);
			    			}
			        	 }
			        	mMonthInfoNormalCheck.setText(String.valueOf(normalCount));
			        	mMonthInfoAbsenceCheck.setText(String.valueOf(absenceCount));
			        }
		        } else {
			        // On failure, the previous checkList, counters and day styles stay as they
			        // were.
			        ToastHelper.showToast(R.string.bs_data_load_failed);
		        }
	        }
        }, this.loadingDialog);
	}

	/**
	 * Matches the clicked date against DateUtils.formatDate of each record's time, so the
	 * calendar's date string must use that same format. Each matching "NO" record opens its own
	 * dialog with its content as the reason.
	 */
	@Override
	public void onDateClick(String date) {
		// Clicks do nothing until the first load.
		if (checkList == null) {
			return;
		}
		for (ChildCheck check : checkList) {
			if(date.equals(DateUtils.formatDate(check.checkTime))) {
				if("NO".equals(check.type)) {
					PromptDialog.showSingleButtonWithListener(getFragmentManager(), null, "缺勤原因", check.content, R.string.ok);
				}
			}
		}
	}
}
