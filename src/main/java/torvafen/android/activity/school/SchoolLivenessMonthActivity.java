/*
 * Monthly counterpart of the main liveness screen. It uses the same layout resource and fetches
 * "month" results on a background thread, bucketing them by class type into SchoolMonthItem
 * sections and dropping empty ones. The sections are shown on the UI thread. Unlike the daily
 * screen it adds no header view, computes no top class and adds no menu item.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.util.SparseArray;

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

/**
 * Shares its layout resource with SchoolLivenessMainActivity, so the same list view id is bound
 * here.
 */
@EActivity(resName = "activity_school_liveness_main")
public class SchoolLivenessMonthActivity extends BaseMobileActivity {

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

	@AfterViews
	void initViews() {
		requestHelper.setCallback(requestCallback);
		currencyManager.setRequestHelper(requestHelper);
		// Replaces the injected adapter with a plain instance before attaching it to the list.
		adapter = new SchoolLivenessAdapter(this);
		listView.setAdapter(adapter);
		showLoading();
		loadMonthData();
	}

	@Background
	void loadMonthData() {
		List<ClassCurrency> results = currencyManager.getClassCurrencies(TYPE_MONTH);
		List<SchoolMonthItem> list = new ArrayList<SchoolMonthItem>();
		// Keyed by class type value; SparseArray iterates in ascending key order, which sets the
		// section order.
		SparseArray<SchoolMonthItem> map = new SparseArray<SchoolMonthItem>();
		for (ClassNumber.ClassType classType : ClassNumber.ClassType.values()) {
			// If two ClassType constants shared a value, only the first creates a bucket and
			// supplies its title.
			if (map.get(classType.getValue()) == null) {
				SchoolMonthItem item = new SchoolMonthItem();
				item.title = ClassNumber.getClassTypeName(classType);
				item.currencies = new ArrayList<ClassCurrency>();
				map.put(classType.getValue(), item);
			}
		}
		if (!ListUtils.isEmpty(results)) {
			for (ClassCurrency model : results) {
				// Records whose type matches no ClassType are dropped and never shown.
				if (map.get(model.getType()) == null) {
					continue;
				}
				map.get(model.getType()).currencies.add(model);
			}
		}
		for (int i = 0; i < map.size(); i++) {
			SchoolMonthItem mi = map.valueAt(i);
			// Types with no records this month get no section.
			if (mi.currencies.size() > 0) {
				list.add(mi);
			}
		}
		this.showResults(list);
	}

	@UiThread
	void showResults(List<SchoolMonthItem> list) {
		hideLoading();
		// The toast marks an empty result, but setData is still called with the empty list.
		if (ListUtils.isEmpty(list)) {
			ToastUtils.show(R.string.empty_liveness);
		}
		adapter.setData(list);
	}
}
