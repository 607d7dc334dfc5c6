/*
 * Lists liveness records (TeacherCurrency entries) for one class in a grid and pages in older
 * records as the user scrolls. initViews wires the request helper, adds a footer loading view
 * whose visibility doubles as the paging state, and requests the first page. loadData fetches on a
 * background thread, using the oldest create time the adapter holds as the cursor, and
 * showLivenessList appends the page on the UI thread. An empty page sets the footer to GONE, and
 * nothing in this class resets it, so loading stops.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.Extra;

import java.util.List;

import torvafen.android.activity.base.BaseMobileActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.po.schoolmgmt.TeacherCurrency;
import torvafen.android.helper.ImageHelper;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ListUtils;
import torvafen.android.libary.util.rest.RequestHelper;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.network.rest.ClassService;

@EActivity(resName = "activity_school_liveness_detail")
public class SchoolLivenessDetailActivity extends BaseMobileActivity implements HeaderFooterGridView.OnLoadMoreListener {
    @Override
    public void onLoadMore() {
        // The footer's visibility is the paging state: INVISIBLE means idle with more possibly
        // available, VISIBLE means a request is in flight, and GONE means an empty page came back.
        // Only INVISIBLE starts a request, so scroll callbacks that arrive during a fetch are
        // ignored.
        if (loadingView.getVisibility() == View.INVISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    @RestService
    ClassService currencyManager;
    @Bean
    RequestHelper requestHelper;
    @Bean
    CurrencyAdapter adapter;
    @ViewById
    HeaderFooterGridView gridView;
    /**
     * Not injected; it is inflated in initViews, which must run before onLoadMore can be called.
     */
    View loadingView;
    @Extra
    long classId;
    @Extra
    String className;

    @AfterViews
    void initViews() {
        requestHelper.setCallback(requestCallback);
        currencyManager.setRequestHelper(requestHelper);

        setTitle(className);
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
        gridView.addFooterView(loadingView);
        // Made INVISIBLE right after being added, so the onLoadMore call at the end of this method
        // passes its check and starts the first fetch.
        loadingView.setVisibility(View.INVISIBLE);

        // Replaces the injected adapter with a plain instance bound to this activity before it is
        // attached to the grid.
        adapter = new CurrencyAdapter(this);
        gridView.setAdapter(adapter);

        showLoading();
        // Goes through onLoadMore rather than loadData, so the footer switches to VISIBLE and
        // marks the request as in flight.
        onLoadMore();
    }

    @Background
    void loadData() {
        // The cursor is the smallest create time already loaded, or 0 when the adapter is empty,
        // so the first request sends 0.
        List<TeacherCurrency> results = currencyManager.getTeacherCurrencies(classId, adapter.getLatestCreateTime());
        showLivenessList(results);
    }

    @UiThread
    void showLivenessList(List<TeacherCurrency> results) {
        hideLoading();
        // An empty result hides the footer for good; a non-empty one makes it INVISIBLE again so
        // the next scroll can fetch.
        if (ListUtils.isEmpty(results)) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
        }
        adapter.appendData(results);
    }

    @EBean
    public static class CurrencyAdapter extends BaseListAdapter<TeacherCurrency> {
        private static final class ViewHolder {
            ImageView pictureView;
            TextView nameView;
            TextView dateView;
            TextView actionView;
        }

        /**
         * Scans every loaded item for the minimum create time. Example: items created at 500, 300
         * and 400 start at 500, drop to 300 and keep it, giving 300 as the next cursor.
         */
        public long getLatestCreateTime() {
            long latestTime = 0;
            if (!ListUtils.isEmpty(dataList)) {
                latestTime = dataList.get(0).getCreateTime();
                for (TeacherCurrency teacherCurrency : dataList) {
                    latestTime = (teacherCurrency.getCreateTime() < latestTime) ? teacherCurrency.getCreateTime() : latestTime;
                }
            }
            return latestTime;
        }

        public CurrencyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TeacherCurrency model = dataList.get(position);
            ViewHolder holder = null;

            // A recycled view is reused only when it is not a TextView, and is then assumed to
            // carry the ViewHolder tag set below; a null or TextView convertView gets a freshly
            // inflated row.
            if (convertView != null && !(convertView instanceof TextView)) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_school_liveness_detail, parent, false);
                holder.pictureView = (ImageView) convertView.findViewById(R.id.mPicture);
                holder.nameView = (TextView) convertView.findViewById(R.id.mName);
                holder.dateView = (TextView) convertView.findViewById(R.id.mDate);
                holder.actionView = (TextView) convertView.findViewById(R.id.mAction);

                convertView.setTag(holder);
            }

            ImageHelper.displayImage(model.getTeacherPicture(), holder.pictureView, 2);
            holder.nameView.setText(model.getTeacherName());
            holder.dateView.setText(DateUtil.formatTime(model.getCreateTime()));
            // The format string receives the record's key name and its currency amount.
            holder.actionView.setText(context.getString(R.string.liveness_get_detail, model.getKeyName(), model.getCurrency()));
            return convertView;
        }
    }

}
