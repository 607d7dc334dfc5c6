/*
 * Shows a school's teacher attendance for one selected day and one selected month, each with its
 * own date field and arrow buttons. onCreate binds the views, attaches one shared click listener
 * and a radio-group listener, draws both date headers, then sends two separate GET requests whose
 * listeners fill the day section and the month list. Each arrow tap changes its date, reloads that
 * section and redraws its header; the right arrow is made unclickable while the shown day or month
 * is the current one. The last good month response is kept in monthResult, so switching radio tabs
 * re-sorts and shows another list without a new request.
 */
package torvafen.android.activity.teacherattendance;


import torvafen.android.activity.R;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvafen.hedone.api.AttendanceManager;
import com.torvafen.hedone.api.DayAttendanceTask;
import com.torvafen.hedone.api.MonthAttendanceTask;
import com.torvafen.hedone.model.SchoolAttendanceByDayDTO;
import com.torvafen.hedone.model.SchoolAttendanceByMonthResp;
import com.torvafen.hedone.model.TeacherAttendanceDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.teacherattendance.adapter.TeacherAttendanceMainAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ListUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.ExpandListView;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 老师考勤主界面
 *
 */
public class CheckAttendanceMainActivity extends BaseActivity {

    /**
     * Month list adapter; showTeachers gives it the sorted list and the month timestamp it reads
     * as currentTime.
     */
    private TeacherAttendanceMainAdapter adapter;
    /**
     * Last successful month response, null until one arrives; the radio listener does nothing
     * while it is null, and a failed reload leaves the earlier month's data in place.
     */
    SchoolAttendanceByMonthResp monthResult;

    /**
     * One listener is shared by every clickable view in the screen and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mCheckLateLayout) {
                // 迟到
                Intent intent = new Intent(CheckAttendanceMainActivity.this, CheckDayStatisticsActivity.class);
                // CheckDayStatisticsActivity receives a type code (2 here, 5 for leave-early, 3
                // for absence) and the selected day as raw epoch milliseconds, not cut to the
                // start of the day.
                intent.putExtra("mCheckType", 2);
                intent.putExtra("mDayTime", dayDate.getTime());
                startActivity(intent);
            } else if (v.getId() == R.id.mCheckleaveEarlyLayout) {
                // 早退
                Intent intent = new Intent(CheckAttendanceMainActivity.this, CheckDayStatisticsActivity.class);
                intent.putExtra("mCheckType", 5);
                intent.putExtra("mDayTime", dayDate.getTime());
                startActivity(intent);
            }else if (v.getId() == R.id.mCheckAbsenceLayout) {
                // 缺勤
                Intent intent = new Intent(CheckAttendanceMainActivity.this, CheckDayStatisticsActivity.class);
                intent.putExtra("mCheckType", 3);
                intent.putExtra("mDayTime", dayDate.getTime());
                startActivity(intent);
            } else if (v.getId() == R.id.mCheckMainMonthReports) {
                // 月报
                return;
            } else if (v.getId() == R.id.mCheckMainRule) {
                // 规则
                final Dialog cd = new Dialog(CheckAttendanceMainActivity.this, R.style.Dialog_loading_Notitle);
                // Inflated with a null root; the dialog window's size is set afterwards through
                // its LayoutParams.
                final View view = View.inflate(CheckAttendanceMainActivity.this, R.layout.view_check_main_rule, null);
                cd.setContentView(view);
                Window dialogWindow = cd.getWindow();
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Width is 90% of the display width, e.g. a 1080 px wide screen gives int(972.0) =
                // 972 px.
                lp.width = (int) (defaultDisplay.getWidth() * 0.9);
                dialogWindow.setAttributes(lp);
                LinearLayout dismiss = (LinearLayout) view.findViewById(R.id.mDismissDialog);
                dismiss.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        cd.dismiss();
                    }
                });
                cd.show();
            } else if(v.getId() == R.id.mCheck_main_arrow_left){
            	// The request is sent before the header is redrawn, so the new date shows at once
            	// while the day data still reflects the previous day until its response arrives.
            	dayDate = DateUtil.previousDay(dayDate);
            	loadDayAttendance(dayDate.getTime());
            	updateDayHeader();
            } else if(v.getId() == R.id.mCheck_main_arrow_right){
            	// Reachable only when the shown day is not today, because updateDayHeader makes
            	// this arrow unclickable on today.
            	dayDate = DateUtil.nextDay(dayDate);
            	loadDayAttendance(dayDate.getTime());
            	updateDayHeader();
            } else if(v.getId() == R.id.mCheckmonth_arrow_left) {
            	// Resetting the tab to "late" fires the radio listener only if another tab was
            	// checked; it then shows the previous month's late list until the new response
            	// replaces it.
            	monthDate = DateUtil.previousMonth(monthDate);
            	loadMonthAttendance(monthDate.getTime());		//请求数据
            	lateRadio.setChecked(true);
            	updateMonthHeader();
            } else if(v.getId() == R.id.mCheckmonth_arrow_right) {
            	monthDate = DateUtil.nextMonth(monthDate);
            	lateRadio.setChecked(true);
            	loadMonthAttendance(monthDate.getTime());
            	updateMonthHeader();
            }
        }
    };
    private TextView ruleText, monthReportsText;
    private TextView lateCount, lateContent, leaveEarlyCount, leaveEarlyContent, absenceCount, absenceContent;
    private LinearLayout lateLayout, leaveEarlyLayout, absenceLayout;
    private ImageView dayArrowLeft,dayArrowRight;
    private TextView dayTime;
    private RadioGroup monthDataGroup;
    TextView noDataText;
    ExpandListView monthDataList;
    private ScrollView mainScrollView;
    private LinearLayout noDataLoading;
    private RadioButton lateRadio;
    private TextView noDayDataTip;
    private LinearLayout dayDataContainer;
    /**
     * Day and month dates start at the current time and move independently of each other.
     */
    private Date monthDate = new Date();
    private Date dayDate = new Date();
    private TextView monthTip;
    private ImageView monthArrowLeft;
	private ImageView monthArrowRight;
	private TextView monthTime;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_checkattendance_main);
        mainScrollView = (ScrollView) findViewById(R.id.mMainScrollView);
        noDataLoading = (LinearLayout) findViewById(R.id.mNoDataLoaing);
        lateLayout = (LinearLayout) findViewById(R.id.mCheckLateLayout);
        leaveEarlyLayout = (LinearLayout) findViewById(R.id.mCheckleaveEarlyLayout);
        absenceLayout = (LinearLayout) findViewById(R.id.mCheckAbsenceLayout);
        monthDataGroup = (RadioGroup) findViewById(R.id.mMonthCheckDataRG);
        monthDataList = (ExpandListView) findViewById(R.id.mMonthCheckDataLV);
        noDataText = (TextView) findViewById(R.id.mMonthCheckNodata);
        lateRadio = (RadioButton) findViewById(R.id.mMonthCheckLateDataRB);
        monthReportsText = (TextView) findViewById(R.id.mCheckMainMonthReports);
        ruleText = (TextView) findViewById(R.id.mCheckMainRule);
        dayArrowLeft = (ImageView) findViewById(R.id.mCheck_main_arrow_left);
        dayArrowRight = (ImageView) findViewById(R.id.mCheck_main_arrow_right);
        dayTime = (TextView) findViewById(R.id.mCheck_main_day_time);
        lateContent = (TextView) findViewById(R.id.mCheckLateContentLayout);
        lateCount = (TextView) findViewById(R.id.mCheckLateCount);
        leaveEarlyContent = (TextView) findViewById(R.id.mCheckleaveEarlyContentLayout);
        leaveEarlyCount = (TextView) findViewById(R.id.mCheckleaveEarlyCount);
        absenceContent = (TextView) findViewById(R.id.mCheckAbsenceContentLayout);
        absenceCount = (TextView) findViewById(R.id.mCheckAbsenceCount);
        noDayDataTip = (TextView) findViewById(R.id.mNoDayDataTip);
        dayDataContainer = (LinearLayout) findViewById(R.id.mDayDataConView);
        monthTip = (TextView) findViewById(R.id.mCheckMonthTip);
        monthArrowLeft = (ImageView) findViewById(R.id.mCheckmonth_arrow_left);
        monthArrowRight = (ImageView) findViewById(R.id.mCheckmonth_arrow_right);
        monthTime = (TextView) findViewById(R.id.mCheck_main_month_time);
        
        // setOnClickListener makes a view clickable, so updateDayHeader and updateMonthHeader must
        // run after these calls for their setClickable(false) to hold.
        ruleText.setOnClickListener(clickListener);
        lateLayout.setOnClickListener(clickListener);
        leaveEarlyLayout.setOnClickListener(clickListener);
        absenceLayout.setOnClickListener(clickListener);
        monthReportsText.setOnClickListener(clickListener);
        dayArrowLeft.setOnClickListener(clickListener);
        dayArrowRight.setOnClickListener(clickListener);
        monthArrowLeft.setOnClickListener(clickListener);
        monthArrowRight.setOnClickListener(clickListener);
        adapter = new TeacherAttendanceMainAdapter(CheckAttendanceMainActivity.this);
        monthDataList.setAdapter(adapter);
        // Checked before the change listener is registered, so no callback fires at startup while
        // monthResult is still null.
        lateRadio.setChecked(true);
        // Placeholder text until the day response overwrites it.
        lateContent.setText("数据加载中");
        monthDataGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.mMonthCheckLateDataRB) {
                	if(monthResult != null){
                		List<TeacherAttendanceDTO> lateTeachers = monthResult.lateTeachers;
                		// sortByBadCount sorts the response's list in place and returns a new
                		// copy, so monthResult's lists end up in descending order as well.
                		lateTeachers = sortByBadCount(lateTeachers);
                		showTeachers(lateTeachers);
                        // The empty text is set on every switch but stays hidden unless
                        // showTeachers found the list empty.
                        noDataText.setText("没有迟到的老师");
                	}
                } else if (checkedId == R.id.mMonthCheckAbsenceDataRB) {
                	if(monthResult != null){
                		// The button with id mMonthCheckAbsenceDataRB maps to leaveTeachers and
                		// the leave-early empty text, while mMonthCheckNoWorkDataRB below maps to
                		// absenceTeachers.
                		List<TeacherAttendanceDTO> leaveTeachers = monthResult.leaveTeachers;
                		leaveTeachers = sortByBadCount(leaveTeachers);
                		showTeachers(leaveTeachers);
                        noDataText.setText("没有早退的老师");
                	}
                } else if (checkedId == R.id.mMonthCheckNoWorkDataRB) {
                	if(monthResult != null){
                		List<TeacherAttendanceDTO> absenceTeachers = monthResult.absenceTeachers;
                		absenceTeachers = sortByBadCount(absenceTeachers);
                		showTeachers(absenceTeachers);
                        noDataText.setText("没有缺勤的老师");
                	}
                }
            }
        });
        updateDayHeader();
        updateMonthHeader();
        
        loadDayAttendance(dayDate.getTime());
        loadMonthAttendance(monthDate.getTime());
        
    }
    
    private void loadDayAttendance(long timestamp){
    	// Cut to the start of the day as DateUtil computes it, so any time within the same day
    	// sends the same day value.
    	long currentTime = DateUtil.startOfDay(timestamp).getTime();
    	AttendanceManager api = AttendanceManager.getInstance();
    	HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
			@Override
			public void onHttpResult(boolean isSuccess, Object result) {
				SchoolAttendanceByDayDTO dayResult = (SchoolAttendanceByDayDTO) result;
				// Both response listeners reveal the scroll view and hide the loading placeholder
				// whether or not the call succeeded, so whichever response comes first opens the
				// page.
				mainScrollView.setVisibility(View.VISIBLE);
				noDataLoading.setVisibility(View.GONE);
				if(isSuccess && dayResult != null){
					noDayDataTip.setVisibility(View.GONE);
					dayDataContainer.setVisibility(View.VISIBLE);
					List<String> lateTeachers = dayResult.lateTeachers;
					List<String> leaveTeachers = dayResult.leaveTeachers;
					List<String> absenceTeachers = dayResult.absenceTeachers;
					// When all three lists are empty the tip replaces the container, but the three
					// blocks below still run and set their "none" texts.
					if(ListUtils.isEmpty(lateTeachers) && ListUtils.isEmpty(leaveTeachers) && ListUtils.isEmpty(absenceTeachers)){
		    			noDayDataTip.setVisibility(View.VISIBLE);
		    			dayDataContainer.setVisibility(View.GONE);
					}
					if(!ListUtils.isEmpty(lateTeachers)){
						lateCount.setVisibility(View.VISIBLE);
						// Three names, for example, give "（共3人）".
						lateCount.setText("（共" + lateTeachers.size()+"人）");
						lateContent.setText(joinTeacherNames(lateTeachers));
					} else {
						lateContent.setText("没有老师迟到");
						lateCount.setVisibility(View.GONE);
					}
					if(!ListUtils.isEmpty(leaveTeachers)){
						leaveEarlyCount.setVisibility(View.VISIBLE);
						leaveEarlyCount.setText("（共" + leaveTeachers.size()+"人）");
						leaveEarlyContent.setText(joinTeacherNames(leaveTeachers));
					} else {
						leaveEarlyContent.setText("没有老师早退");
						leaveEarlyCount.setVisibility(View.GONE);
					}
					if(!ListUtils.isEmpty(absenceTeachers)){
						absenceCount.setVisibility(View.VISIBLE);
						absenceCount.setText("（共" + absenceTeachers.size()+"人）");
						absenceContent.setText(joinTeacherNames(absenceTeachers));
					} else {
						absenceContent.setText("没有老师缺勤");
						absenceCount.setVisibility(View.GONE);
					}
				} else {
	    			noDayDataTip.setVisibility(View.VISIBLE);
	    			dayDataContainer.setVisibility(View.GONE);
				}
			}
		};
    	// The day is sent as a decimal millisecond string together with the session key.
    	String params = String.format(Locale.CHINA, "day=%s&sessionKey=%s", String.valueOf(currentTime), Uris.getSessionKey());
    	// The day task is given no loading dialog, unlike the month task.
    	HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI("/school/teacher/attendace/forday/v43", params)), new DayAttendanceTask(api, listener));
    }
    
    private void updateDayHeader(){
    	Date today = new Date();
    	// Comparing the formatted day strings instead of timestamps makes any moment within today
    	// count as today.
    	if(DateUtil.formatDay(dayDate.getTime()).equals(DateUtil.formatDay(today.getTime()))){
    		dayArrowRight.setImageResource(R.drawable.attendance_time_arrow_right);
    		dayArrowRight.setClickable(false);
    	} else {
    		dayArrowRight.setClickable(true);
    		dayArrowRight.setImageResource(R.drawable.attendance_time_arrow_right_normal);
    	}
    	String weekDay = DateUtil.weekDayName(dayDate);
		String format = DateUtil.formatDay(dayDate.getTime());
		dayTime.setText(weekDay+" "+format);
    }
    
    private void updateMonthHeader() {
    	Date today = new Date();
    	// Same test as updateDayHeader, but at month granularity, so any date inside the current
    	// month disables the right arrow.
    	if(DateUtil.formatMonth(monthDate.getTime()).equals(DateUtil.formatMonth(today.getTime()))){
    		monthArrowRight.setImageResource(R.drawable.attendance_time_arrow_right);
    		monthArrowRight.setClickable(false);
    	} else {
    		monthArrowRight.setClickable(true);
    		monthArrowRight.setImageResource(R.drawable.attendance_time_arrow_right_normal);
    	}
		String format = DateUtil.formatMonth(monthDate.getTime());
		monthTime.setText(format);
	}

	/**
	 * Unlike the day request, the month timestamp is sent as is, without cutting it to a period
	 * start.
	 */
	private void loadMonthAttendance(long timestamp){
    	AttendanceManager api = AttendanceManager.getInstance();
    	HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
			
			@Override
			public void onHttpResult(boolean isSuccess, Object result) {
				SchoolAttendanceByMonthResp monthResp = (SchoolAttendanceByMonthResp) result;
				mainScrollView.setVisibility(View.VISIBLE);
				noDataLoading.setVisibility(View.GONE);
				// On failure or a null body, monthResult and the visible list are left unchanged.
				if(!isSuccess || monthResp==null)
					return ;
				monthResult = monthResp;
				List<TeacherAttendanceDTO> lateTeachers = monthResp.lateTeachers;
				lateTeachers = sortByBadCount(lateTeachers);
				// Each new month shows the late list, matching the late radio button that the
				// arrows and onCreate check.
				showTeachers(lateTeachers);
				noDataText.setText("没有迟到的老师");
				
			}
		};
    	// loadingDialog comes from BaseActivity and may be null, so showing it is guarded; the
    	// task receives it too, possibly null.
    	LoadingHelper dialog = this.loadingDialog;
    	String params = String.format(Locale.CHINA, "month=%s&sessionKey=%s", String.valueOf(timestamp), Uris.getSessionKey());
    	GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI("/school/teacher/attendace/month/byschool/v43", params));
    	if (dialog != null) {
    		dialog.showLoading();
    	}
    	HttpUIExecuter.execute(request, new MonthAttendanceTask(api, dialog, listener) );
    }
    
    /**
     * A null or empty list hides the tip and the list and shows the empty text; otherwise the
     * reverse, and the adapter gets the new items.
     */
    private void showTeachers(List<TeacherAttendanceDTO> teachers){
    	if(ListUtils.isEmpty(teachers)){
    		monthTip.setVisibility(View.GONE);
    		noDataText.setVisibility(View.VISIBLE);
    		monthDataList.setVisibility(View.GONE);
    	} else {
			monthTip.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
			monthDataList.setVisibility(View.VISIBLE);
			adapter.setItems(teachers);
			// Set after setItems, so the adapter's month timestamp is the current monthDate when
			// the list is next drawn.
			adapter.currentTime = monthDate.getTime();
    	}
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the one onOptionsItemSelected checks to open the settings screen.
        menu.add(0, 2, 0, R.string.teacher_attendance_setting_title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            Intent intent = new Intent(this, CheckAttendanceSettingActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends "老师" and two spaces after each name, keeping the trailing spaces, e.g. ["A", "B"]
     * gives "A老师  B老师  ". It expects a non-null list; both callers pass one only after a non-empty
     * check.
     */
    private static String joinTeacherNames(List<String> names) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < names.size(); i++) {
            sb.append(names.get(i) + "老师" + "  ");
        }
        return sb.toString();
    }

	/**
	 * Returns a fresh empty list for null or empty input; otherwise sorts the given list in place
	 * by badAttendanceCount, highest first, then copies it into a new ArrayList. Collections.sort
	 * is stable, so equal counts keep their original order, e.g. counts [2, 5, 3, 5] become [5, 5,
	 * 3, 2] with the two 5s in input order.
	 */
	static List<TeacherAttendanceDTO> sortByBadCount(
			List<TeacherAttendanceDTO> lateTeachers) {
		List<TeacherAttendanceDTO> mList = new ArrayList<TeacherAttendanceDTO>();
		if(ListUtils.isEmpty(lateTeachers))		//判空
			return mList;
		Collections.sort(lateTeachers, java.util.Collections.reverseOrder(new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				int ret = 0;
				TeacherAttendanceDTO chk1 = (TeacherAttendanceDTO) o1;
				TeacherAttendanceDTO chk2 = (TeacherAttendanceDTO) o2;
				// The comparator orders ascending by count; wrapping it in reverseOrder makes the
				// final order descending.
				if (chk1.badAttendanceCount < chk2.badAttendanceCount)
					ret = -1;
				else if (chk1.badAttendanceCount == chk2.badAttendanceCount)
					ret = 0;
				else if (chk1.badAttendanceCount > chk2.badAttendanceCount)
					ret = 1;
				return ret;
			}
		}));
		
		// The copy is what the adapter receives, though it holds the same DTO objects as the
		// sorted input list.
		for (TeacherAttendanceDTO entry : lateTeachers) {
			mList.add(entry);
		}
		return mList;
	}
}
