/*
 * Shows a class's attendance as a list of arrived children under a header that holds the status
 * line, the counts and the list of children who have not arrived. Records load once the service is
 * ready, and again when the execute screen returns RESULT_OK for request code 1. The options menu
 * offers an update entry, passed the current records when editing is allowed, and a history entry.
 * checkList carries the last loaded records from loadChecks to the menu.
 */
package torvafen.android.activity.classgroup.attendance;


import torvafen.android.activity.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.http.api.ChildCheckRequests;
import com.torvafen.http.model.ChildCheck;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.attendance.adapter.NonArrivalAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.ExpandListView;

public class AttendanceEntranceActivity extends BaseActivity {

	private TextView statusView;
	private TextView nonArrivalCountView;
	private TextView arrivalCountView;
	private ExpandListView nonArrivalList;
	private ListView arrivalList;
	private NonArrivalAdapter nonArrivalAdapter;
	private NonArrivalAdapter arrivalAdapter;
	private LinearLayout noDataView;
	private TextView noDataTitleView;
	private TextView loadingView;
	private Button startCheckButton;
	private View headerView;

	/** 班级id */
	private long classId;
	/** 是否禁用编辑 */
	private boolean editDisabled;
	/** 班级名称 */
	private String className;
	/**
	 * Null whenever the last load failed or returned nothing, and otherwise the full list of
	 * records.
	 */
	private List<ChildCheck> checkList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_entrance);
		// Without an extra, the id falls back to Uris.getCurrentClass().
		classId = getIntent().getLongExtra("mClassId", Uris.getCurrentClass());
		editDisabled = getIntent().getBooleanExtra("disableEdit", false);
		className = getIntent().getStringExtra("className");
		setTitle(className + "考勤");
		noDataView = (LinearLayout) findViewById(R.id.mNodataView);
		noDataTitleView = (TextView) noDataView.findViewById(R.id.mNoDataTitle);
		noDataTitleView.setText("暂无考勤数据");
		startCheckButton = (Button) noDataView.findViewById(R.id.mStartCheckChild);
		// The header holds the non-arrival list and counts, and it is added to arrivalList so it
		// scrolls with the arrivals. It is added before setAdapter, which older Android versions
		// require.
		headerView = View.inflate(this, R.layout.header_attendance_entrance, null);
		statusView = (TextView) headerView.findViewById(R.id.entrance_status);
		nonArrivalCountView = (TextView) headerView.findViewById(R.id.non_arrival_count);
		arrivalCountView = (TextView) headerView.findViewById(R.id.arrival_count);
		nonArrivalList = (ExpandListView) headerView.findViewById(R.id.non_arrival_list);
		arrivalList = (ListView) findViewById(R.id.arrival_list);
		loadingView = (TextView) findViewById(R.id.data_loading);
		arrivalList.addHeaderView(headerView);
		nonArrivalAdapter = new NonArrivalAdapter(this, true);
		nonArrivalList.setAdapter(nonArrivalAdapter);
		arrivalAdapter = new NonArrivalAdapter(this, false);
		arrivalList.setAdapter(arrivalAdapter);
		// The layout decides the button's default visibility. The click handler checks
		// editDisabled again, so a visible button still does nothing when editing is off.
		if (!editDisabled) {
			startCheckButton.setVisibility(View.VISIBLE);
		}
		startCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!editDisabled) {
					Intent intent = new Intent(AttendanceEntranceActivity.this, AttendanceExecuteActivity.class);
					intent.putExtra("mClassId", classId);
					// Request code 1 is shared with menu item 1, so both paths reload on return.
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	@Override
	protected final void onServiceReady(IServiceAIDL service) {
		// Loading waits for the service callback rather than starting in onCreate.
		loadChecks();
	}
	@Override
	protected final void onServiceMessage(Message msg) {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			loadChecks();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void loadChecks() {
		ChildCheckRequests.getInstance().queryClassChecks(classId, 0, 0, new HttpUIExecuter.ExecuteResultListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onHttpResult(boolean ok, Object json) {
				List<ChildCheck> checks = (List<ChildCheck>) json;
				if (ok) {
					// An empty result and a failed request both hide the list and show the no-data
					// view, and checkList becomes null in both cases.
					if (StringUtils.isEmpty(checks)) {
						arrivalList.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
						checkList = null;
					} else {
						arrivalList.setVisibility(View.VISIBLE);
						noDataView.setVisibility(View.GONE);
						checkList = checks;
					}
				} else {
					arrivalList.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					checkList = null;
				}
				// The loading text is hidden only on success. On failure it stays and shows the
				// load-failed message.
				if (ok) {
					loadingView.setVisibility(View.GONE);
					if (!StringUtils.isEmpty(checkList)) {
						List<ChildCheck> nonArrivals = new ArrayList<ChildCheck>();
						List<ChildCheck> arrivals = new ArrayList<ChildCheck>();
						// Anything other than "NO", including a null type, counts as an arrival.
						for (ChildCheck check : checkList) {
							if ("NO".equals(check.type)) {
								nonArrivals.add(check);
							} else {
								arrivals.add(check);
							}
						}
						int nonArrivalCount = nonArrivals.size();
						int arrivalCount = arrivals.size();
						// checkList is non-empty here, so the divisor is never zero. For example,
						// 18 arrivals and 2 non-arrivals give round(0.9 × 100) = 90.
						int rate = Math.round((float) arrivalCount / (nonArrivalCount + arrivalCount) * 100);
						if (nonArrivalCount == 0) {
							nonArrivalCountView.setVisibility(View.GONE);
						} else {
							nonArrivalCountView.setVisibility(View.VISIBLE);
						}
						if (arrivalCount == 0) {
							arrivalCountView.setVisibility(View.GONE);
						} else {
							arrivalCountView.setVisibility(View.VISIBLE);
							arrivalCountView.setText(getString(R.string.att_count_format, arrivalCount));
						}
						// The non-arrival count text is set only when the rate is below 100.
						if (rate == 100) {
							statusView.setText(R.string.attendance_all_done);
						} else {
							statusView.setText(getString(R.string.attendance_status, rate));
							nonArrivalCountView.setText(getString(R.string.unr_count_format, nonArrivalCount));
						}
						nonArrivalAdapter.setItems(nonArrivals);
						arrivalAdapter.setItems(arrivals);
					}
				} else {
					loadingView.setText(R.string.bs_data_load_failed);
				}
				// Rebuilds the menu after every load so it matches the latest state.
				invalidateOptionsMenu();
			}
		}, loadingDialog);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and rebuilt on each prepare. Item 1 (update) appears only when
		// editing is allowed, while item 2 (history) always appears.
		menu.clear();
		SubMenu menuPlus = menu.addSubMenu(R.string.more);
		if (!editDisabled) {
			menuPlus.add(0, 1, 0, getString(R.string.text_update_attendance));
		}
		menuPlus.add(0, 2, 0, getString(R.string.attendance_history));
		MenuItem item = menuPlus.getItem();
		item.setIcon(R.drawable.action_item_more);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent intent = new Intent(AttendanceEntranceActivity.this, AttendanceExecuteActivity.class);
			// Passes the last loaded records, which are null after an empty or failed load, so the
			// execute screen can prefill them.
			intent.putParcelableArrayListExtra("checkRecords", (ArrayList<? extends Parcelable>) checkList);
			intent.putExtra("mClassId", classId);
			startActivityForResult(intent, 1);
		} else if (item.getItemId() == 2) {
			Intent intent = new Intent(AttendanceEntranceActivity.this, AttendanceHistoryActivity.class);
			intent.putExtra("classId", classId);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
}
