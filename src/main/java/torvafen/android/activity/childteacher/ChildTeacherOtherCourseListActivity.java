/*
 * Shows a training company's web page as the header of a grid of its courses, with paging at the
 * bottom of the grid. main wires the REST client, puts the web view into the header through
 * setupWebView and sets up the footer and grid; the first page of courses is fetched only when
 * onPageReady fires. Later pages are keyed by the last loaded course's id and appended through
 * upDataLoadMore, while mEnableLoad allows only one page request at a time and stops paging after
 * an empty page.
 */
package torvafen.android.activity.childteacher;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.childteacher.adapter.MechanismDataAdapter;
import torvafen.android.db.po.childteacher.TrainCompanyCourse;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient;

@EActivity(resName = "activity_mechainsm_data")
public class ChildTeacherOtherCourseListActivity extends BaseWebActivity implements
        HeaderFooterGridView.BottomLoadMoreListener, BaseWebActivity.PageLoadListener {

    @ViewById
    HeaderFooterGridView mGridView;
    @ViewById
    View mProgressView;
    @ViewById
    ProgressBar mProgressBar;
    @Extra
    long mDataId;

    @RestService
    ChildTeacherSummaryRestClient mRestClinet;
    @Bean
    RestClientErrorHandler mClinetErrorHandler;

    private View mFooterView;
    private View mFooterLoadingView;
    private View mFooterNoMoreView;
    private TextView mNoMoreTextView;
    private View mHeaderView;

    private MechanismDataAdapter mMechanismDataAdapter;
    /**
     * True while another page may be requested; onBottomLoadMore clears it when a request starts,
     * and only a non-empty page sets it again.
     */
    boolean mEnableLoad = true;

    @AfterViews
    void main() {

        mRestClinet.setRestErrorHandler(mClinetErrorHandler);
        mClinetErrorHandler.setLoadingDialog(loadingDialog);

        // The header is inflated first because setupWebView places the web view inside it.
        mHeaderView = View.inflate(this, R.layout.header_mechainsm_data, null);

        // These base-class fields are filled in before setupWebView is called.
        loadingView = mProgressView; progressBar = mProgressBar;
        // The course list is requested only from onPageReady, after the web page finishes
        // loading.
        pageListener = this;
        setupWebView(mHeaderView, getIntent().getStringExtra("EXTRA_KEY_URL"), mDataId);

        mFooterView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout_transparent,
                null);
        mFooterLoadingView = mFooterView.findViewById(R.id.loading_state);
        mFooterNoMoreView = mFooterView.findViewById(R.id.nomore_state);
        mNoMoreTextView = (TextView) mFooterView.findViewById(R.id.nomore_state_text);

        mNoMoreTextView.setText("没有更多课程了");
        // Both footer states start hidden; they are shown only once paging begins or runs out.
        mFooterLoadingView.setVisibility(View.INVISIBLE);
        mFooterNoMoreView.setVisibility(View.INVISIBLE);

        mGridView.addFooterView(mFooterView);
        mGridView.setEnableBottomLoadMore(true);
        mGridView.setLoadMoreListener(this);
        mMechanismDataAdapter = new MechanismDataAdapter(this);
        mGridView.addHeaderView(mHeaderView);
        mGridView.setAdapter(mMechanismDataAdapter);


    }

    @Background
    void getCompanyTrainData() {

        // The first page passes 0 as the cursor; later pages pass the last loaded course's id.
        List<TrainCompanyCourse> resultData = mRestClinet.getCompanyDetailData(mDataId, 0L);
        updataUI(resultData);
    }

    @Background
    void loadMoreData() {

        if (mMechanismDataAdapter != null) {
            // The id of the last course in the adapter serves as the cursor for the next page, in
            // place of the 0 used for the first page.
            TrainCompanyCourse trainCompanyCourse = mMechanismDataAdapter.getLastItem();
            List<TrainCompanyCourse> resultMoreData = mRestClinet.getCompanyDetailData(mDataId,
                    trainCompanyCourse.id);
            upDataLoadMore(resultMoreData);
        }
    }

    @UiThread
    void updataUI(List<TrainCompanyCourse> listData) {
        // An empty or null first page leaves the adapter as it was.
        if (!CheckUtil.isEmpty(listData)) {
            mMechanismDataAdapter.updateData(listData);
        }

    }

    @UiThread
    void upDataLoadMore(List<TrainCompanyCourse> moreData) {

        // The loading footer is hidden whatever comes back; an empty or null page shows the
        // no-more footer and leaves mEnableLoad false, so further scrolling sends no more
        // requests.
        mFooterLoadingView.setVisibility(View.INVISIBLE);
        if (!CheckUtil.isEmpty(moreData)) {
            mEnableLoad = true;
            mFooterNoMoreView.setVisibility(View.INVISIBLE);
            mMechanismDataAdapter.appendData(moreData);
        } else {
            mEnableLoad = false;
            mFooterNoMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBottomLoadMore() {
        // A request starts only when none is running and the grid already has items, so paging
        // never begins before the first page has arrived.
        if (mEnableLoad && !mMechanismDataAdapter.isEmpty()) {
            mEnableLoad = false;
            mFooterLoadingView.setVisibility(View.VISIBLE);
            mFooterNoMoreView.setVisibility(View.INVISIBLE);
            loadMoreData();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public int getPageType() {
        return PageType.OTHER_TYPE;
    }

    @Override
    public void onPageReady() {
        getCompanyTrainData();
    }
}
