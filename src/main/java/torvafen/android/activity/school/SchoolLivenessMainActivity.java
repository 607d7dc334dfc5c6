/*
 * Shows daily liveness figures for classes, grouped by class type in a pinned-header list, with a
 * header line naming the top class. initViews adds the header, sets the adapter and starts
 * loadDayData in the background. That method buckets the "day" results by class type, drops empty
 * buckets and picks the class with the highest wawa currency. showResults then updates the title
 * and adapter on the UI thread. The menu item with id 2 opens SchoolLivenessMonthActivity.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseMobileActivity;
import torvafen.android.activity.school.adapter.SchoolLivenessAdapter;
import torvafen.android.activity.school.adapter.SchoolLivenessAdapter.SchoolMonthItem;
import torvafen.android.db.po.schoolmgmt.ClassCurrency;
import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.libary.utils.ListUtils;
import torvafen.android.libary.utils.ToastUtils;
import torvafen.android.libary.util.rest.RequestHelper;
import torvafen.android.libary.view.pinnedheader.PinnedHeaderListView;
import torvafen.android.network.rest.ClassService;

@EActivity(resName = "activity_school_liveness_main")
public class SchoolLivenessMainActivity extends BaseMobileActivity {

	@RestService
	ClassService currencyManager;
	@Bean
	RequestHelper requestHelper;
	@Bean
	SchoolLivenessAdapter adapter;

	@ViewById
	PinnedHeaderListView listView;

	static final String TYPE_DAY = "day";
	static final String TYPE_MONTH = "month";

	/**
	 * Found inside the inflated header view in initViews; showResults writes the top class into
	 * it.
	 */
	private TextView titleView;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, 2, Menu.NONE,
				R.string.this_month);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2) {
			// Starts the month screen on top, so this one stays on the back stack.
			SchoolLivenessMonthActivity_.intent(this).start();
		}
		return super.onOptionsItemSelected(item);
	}

	@AfterViews
	void initViews() {
		requestHelper.setCallback(requestCallback);
		currencyManager.setRequestHelper(requestHelper);

		View v = LayoutInflater.from(this).inflate(
				R.layout.activity_school_liveness_main_header, null);
		titleView = (TextView) v.findViewById(R.id.mTitleDesp);
		listView.addHeaderView(v);
		// Replaces the injected adapter with a plain instance before attaching it to the list.
		adapter = new SchoolLivenessAdapter(this);
		listView.setAdapter(adapter);
		showLoading();
		loadDayData();
	}

	@Background
	void loadDayData() {
		List<ClassCurrency> results = currencyManager.getClassCurrencies(TYPE_DAY);
		List<SchoolMonthItem> list = new ArrayList<SchoolMonthItem>();
		// Keyed by class type value. SparseArray iterates by ascending key, so groups appear in
		// order of type value, not enum order.
		SparseArray<SchoolMonthItem> map = new SparseArray<SchoolMonthItem>();
		for (ClassNumber.ClassType classType : ClassNumber.ClassType.values()) {
			// If two ClassType constants shared a value, the first keeps the bucket and its title.
			if (map.get(classType.getValue()) == null) {
				SchoolMonthItem item = new SchoolMonthItem();
				item.title = ClassNumber.getClassTypeName(classType);
				item.currencies = new ArrayList<ClassCurrency>();
				map.put(classType.getValue(), item);
			}
		}

		// Tracks the highest wawa currency so far and the class holding it, over all records with
		// a known type.
		int maxWawa = 0;
		String className = null;
		if (!ListUtils.isEmpty(results)) {
			for (ClassCurrency model : results) {
				// Records whose type matches no ClassType are dropped, so they are neither listed
				// nor considered for top class.
				if (map.get(model.getType()) == null) {
					continue;
				}
				// The comparison is strict, so a tie keeps the first record seen. A class with 0
				// or less never qualifies, so className stays null when no record is above 0.
				// Example: values 5, 8, 8 pick the first 8.
				if (model.getWawaCurrency() > maxWawa) {
					maxWawa = model.getWawaCurrency();
					className = model.getClassName();
				}
				map.get(model.getType()).currencies.add(model);
			}
		}
		for (int i = 0; i < map.size(); i++) {
			SchoolMonthItem mi = map.valueAt(i);
			// Types with no records get no section.
			if (mi.currencies.size() > 0) {
				list.add(mi);
			}
		}
		this.showResults(list, className);
	}

	@UiThread
	void showResults(List<SchoolMonthItem> list, String rankName) {
		hideLoading();
		// A null rankName leaves the header text untouched.
		if (rankName != null) {
			titleView
					.setText(getString(R.string.activity_rank_format,
							rankName));
		}
		// The toast appears on an empty result, but setData is still called with the empty list.
		if (ListUtils.isEmpty(list)) {
			ToastUtils.show(R.string.empty_liveness);
		}
		adapter.setData(list);
	}
}
