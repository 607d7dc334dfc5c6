/*
 * Lets a teacher pick a check-in time and, optionally, a check-out time, then either saves them to
 * the server or hands them back to the calling screen. setupViews seeds the hour/minute fields
 * from an incoming DTO and wires two time pickers and a switch that write into those fields. The
 * menu item with id 2 packs the fields into a new DTO. When the launch type is 1 it is posted as
 * JSON and the screen finishes only on success; otherwise it returns at once with a display string
 * and the DTO.
 */
package torvafen.android.activity.teacherattendance;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.hedone.api.AttendanceManager;
import com.torvafen.hedone.api.AttendanceManager.WorkTimeSaveCallback;
import com.torvafen.hedone.model.TeacherAttendanceTimeDTO;

import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.SlipButton;
import torvafen.android.libary.view.TimePickerDialog;
import torvafen.android.libary.view.dialog.LoadingHelper;

public class ChechSetTimeActivity extends BaseActivity {

	TextView 		workTimeText;
	LinearLayout	outWorkTimeLayout;
	TextView 		outWorkTimeText;
	private TeacherAttendanceTimeDTO timeDTO;
	private SlipButton setTimeSwitch;
	private int 	type;
	String		minuteText;
	String		hourText;
	/**
	 * These hour/minute fields, not the label texts, are what gets copied into the DTO on submit;
	 * the labels are kept in sync only by the picker callbacks and setupViews.
	 */
	int checkinHour;
	int checkinMinute 	=0;
	int checkoutHour;
	int checkoutMinute 	=0;
	/**
	 * Set from the incoming DTO and then by the switch; it decides whether the returned display
	 * string includes the check-out part.
	 */
	boolean needCheckout = false;
	private LinearLayout workTimeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();

	}
	private void setupViews() {
		setContentView(R.layout.activity_attendance_settime);
		// With no DTO extra, check-in stays at hour 0 and minute 0 and needCheckout stays false,
		// so the label shows "00:00".
		timeDTO	 = (TeacherAttendanceTimeDTO) getIntent().getParcelableExtra("mIntentTimeDTO");
		type	 = getIntent().getIntExtra("mIntentType", 0);
		if(timeDTO != null)
		{
			checkinHour 	=timeDTO.checkinHour;
			checkinMinute 	=timeDTO.checkinMinute;
			checkoutHour 	=timeDTO.checkoutHour;
			checkoutMinute 	=timeDTO.checkoutMinute;
			needCheckout	=timeDTO.needCheckout;
		}
		workTimeLayout = (LinearLayout) findViewById(R.id.mSetWorkTimeLay);
		workTimeText = (TextView) findViewById(R.id.mTimeTv);
		outWorkTimeLayout = (LinearLayout) findViewById(R.id.mSetOutWorkTimeLay);
		outWorkTimeText = (TextView) findViewById(R.id.mOutWorkTimeTv);
		setTimeSwitch = (SlipButton) findViewById(R.id.mSetTimeOnOffSB);
		// formatTime(8, 5) yields "08:05".
		workTimeText.setText(formatTime(checkinHour, checkinMinute));
		if(needCheckout)
		{
			outWorkTimeText.setText(formatTime(checkoutHour, checkoutMinute));
			setTimeSwitch.setChecked(true);
			outWorkTimeLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			// With check-out off, the fields are reset to 17:00, so the submitted DTO carries
			// 17:00 and turning the switch on later shows that time.
			checkoutHour =17;
			checkoutMinute =0;
			outWorkTimeText.setText("17:00");
		}
		workTimeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TimePickerDialog mTimePickerDialog = new TimePickerDialog(ChechSetTimeActivity.this,"请选择考勤时间",new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(int hourOfDay, int minute) {
						hourText = String.format("%02d", hourOfDay);
						minuteText =String.format("%02d", minute);
						checkinHour 	= hourOfDay;
						checkinMinute	= minute;
						// A result of -1/-1 shows a placeholder label, but the -1 values are still
						// stored in the check-in fields and submitted.
						workTimeText.setText(((-1==hourOfDay)&&(-1==minute))?"未设定":(hourText + ":" + minuteText));
					}
				});
				// The picker's dialog may be null, so it is only shown when it was created.
				if (mTimePickerDialog.dialog != null)
				{
					mTimePickerDialog.dialog.show();
				}
			}
		});
		outWorkTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TimePickerDialog mTimePickerDialog = new TimePickerDialog(ChechSetTimeActivity.this,"请选择考勤时间",new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(int hourOfDay, int minute) {
						hourText = String.format("%02d", hourOfDay);
						minuteText = String.format("%02d",minute);
						checkoutHour	= hourOfDay;
						checkoutMinute	= minute;
						outWorkTimeText.setText(((-1==hourOfDay)&&(-1==minute))?"未设定":(hourText + ":" + minuteText));
					}
				});
				if (mTimePickerDialog.dialog != null)
				{
					mTimePickerDialog.dialog.show();
				}
			}
		});

		// Toggling only flips needCheckout and the row's visibility; the chosen check-out time is
		// kept either way.
		setTimeSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void onChanged(boolean ON) {
				if (ON) {
					needCheckout = true;
					outWorkTimeLayout.setVisibility(View.VISIBLE);
				}
				else{
					needCheckout = false;
					outWorkTimeLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Zero-pads each part to two digits; values are not range-checked, so -1 becomes "-1".
	 */
	private static String formatTime(int hour,int minute)
	{
		return String.format("%02d", hour) + ":" + String.format("%02d", minute);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both branches add item id 2, which onOptionsItemSelected handles; only the label differs
		// between submit and finish.
		if(type == 1)
		{
			MenuItem add = menu.add(0, 2, 0, R.string.submit);
			add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		else
		{
			MenuItem add = menu.add(0, 2, 0, R.string.finish);
			add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			// Built from the current fields, so a picker change takes effect here even if the
			// labels were not re-read.
			TeacherAttendanceTimeDTO teacherWorkTimeDTO = new TeacherAttendanceTimeDTO();
			teacherWorkTimeDTO.checkinHour 		= checkinHour;
			teacherWorkTimeDTO.checkinMinute 	= checkinMinute;
			teacherWorkTimeDTO.checkoutHour 	= checkoutHour;
			teacherWorkTimeDTO.checkoutMinute 	= checkoutMinute;
			teacherWorkTimeDTO.needCheckout 	= needCheckout;
			/**type 为 1 时直接请求保存数据，否则只关闭当前页面回传相应参数*/
			if(type == 1)
			{
				/**直接请求保存数据*/
				AttendanceManager attendanceManager = AttendanceManager.getInstance();
				HttpUIExecuter.ExecuteResultListener resultListener = new HttpUIExecuter.ExecuteResultListener()
				{

					@Override
					public void onHttpResult(boolean isSuccess, Object value) {
						// On failure nothing is done here: no result is set and the activity stays
						// open.
						if(isSuccess)
						{
							Bundle bundle = new Bundle();
							String mSchoolTimeWork 		= workTimeText.getText().toString();
							String mSchoolTimeOutWork 	= outWorkTimeText.getText().toString();
							// For example, "08:00" and "17:30" give "08:00-17:30" when check-out
							// is on, otherwise just "08:00".
							String mSchoolTime = needCheckout ? (mSchoolTimeWork +"-"+ mSchoolTimeOutWork) : mSchoolTimeWork;
							bundle.putString("mSchoolTime", mSchoolTime);
							Intent intent = new Intent();
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
							ChechSetTimeActivity.this.finish();
							ToastHelper.showToast("设置考勤时间成功");
						}
					}
				};
				LoadingHelper loadingHelper = loadingDialog;
				// The session key goes in the query string while the DTO is sent as the JSON body.
				String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
				PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/school/teacher/attendace/setting/time/save/v43", query));
				request.setBody(JsonUtils.toJson(teacherWorkTimeDTO));
				// loadingDialog comes from the base activity and may be null; it is shown before
				// the request starts and passed to the callback along with the listener.
				if (loadingHelper != null)
				{
					loadingHelper.show();
				}
				HttpUIExecuter.execute(request, new WorkTimeSaveCallback(attendanceManager, loadingHelper, resultListener));

			}
			else
			{
				/**不做请求只传值到上个页面*/
				Bundle bundle = new Bundle();
				String mSchoolTimeWork 		= workTimeText.getText().toString();
				String mSchoolTimeOutWork 	= outWorkTimeText.getText().toString();
				String mSchoolTime = needCheckout ? (mSchoolTimeWork +"-"+ mSchoolTimeOutWork) : mSchoolTimeWork;
				bundle.putString("mSchoolTime", mSchoolTime);
				// Only this branch returns the DTO itself; the save branch returns just the
				// display string.
				bundle.putParcelable("mWorkTimeDTO",teacherWorkTimeDTO);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				ChechSetTimeActivity.this.finish();
			}

			break;
		}
		// The superclass handler is still called after item 2 is processed.
		return super.onOptionsItemSelected(item);
	}
}
