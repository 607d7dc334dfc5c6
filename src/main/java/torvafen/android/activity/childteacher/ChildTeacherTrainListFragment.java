/*
 * Lists the trainings of one menu id in a grid, with an auto-scrolling picture banner as the
 * header and a paging footer. The first fetch is put off until the fragment is first shown to the
 * user. getHomeClassify then fetches the index for the current location, and getHomeClassifyResult
 * fills the list and rebuilds the banner. Bottom scrolling fetches further pages through
 * onBottomLoadMore, loadMoreClassifyList and updateList, gated by mEnableLoad. Pull-to-refresh
 * repeats the first fetch, and onResume and onPause start and stop the banner's looping.
 */
package torvafen.android.activity.childteacher;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.childteacher.adapter.TrainAdapter;
import torvafen.android.db.po.childteacher.TeacherTrainIndex;
import torvafen.android.db.po.childteacher.TeacherTrainSimpleDTO;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.LocationUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.libary.view.viewpager.CircleIndicator;
import torvafen.android.libary.view.viewpager.FixedSpeedAutoScrollViewPager;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient;

@EFragment(resName = "fragment_train")
public class ChildTeacherTrainListFragment extends BaseFragment implements HeaderFooterGridView.BottomLoadMoreListener,
		PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * The menu id sent with both the first fetch and each later page request.
	 */
	@FragmentArg
	String mMenuId;

	@ViewById
	HeaderFooterGridView mListView;

	@RestService
	ChildTeacherSummaryRestClient mRestClient;
	@Bean
	RestClientErrorHandler mErrorHandling;

	private TrainAdapter mAdapter;
	private FixedSpeedAutoScrollViewPager mDashBoardPager;
	private CircleIndicator mDashBoardIndicator;
	@ViewById
	TextView mNoDataText;
	@ViewById
	View mNoDataLoaing;
	private View mHeaderView;
	private View mPagerContainer;
	private ViewPagerAdapter mDashBoardPagerAdatper;
	View mFooterLoadingView;
	@ViewById
	PullToRefreshView mPullToRefreshView;

	@AfterViews
	void main() {
		// The error handler is wired before any request, which first starts from
		// setUserVisibleHint.
		mErrorHandling.setLoadingDialog(loadingDialog);
		mRestClient.setRestErrorHandler(mErrorHandling);
		mHeaderView = View.inflate(getActivity(), R.layout.header_choice_information, null);
		// The header stays hidden until showDashBoardPager receives banner pictures.
		mHeaderView.setVisibility(View.GONE);
		mPagerContainer = mHeaderView.findViewById(R.id.mPagerContainer);
		mDashBoardPager = (FixedSpeedAutoScrollViewPager) mHeaderView.findViewById(R.id.mDashBoardPager);
		mDashBoardIndicator = (CircleIndicator) mHeaderView.findViewById(R.id.mDashBoardIndicator);

		mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_layout_transparent, null);
		mFooterLoadingView = mFooterView.findViewById(R.id.loading_state);
		mFooterNoMoreView = mFooterView.findViewById(R.id.nomore_state);
		mNoMoreTextView = (TextView) mFooterView.findViewById(R.id.nomore_state_text);
		mNoMoreTextView.setText("没有更多培训了");
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		mFooterNoMoreView.setVisibility(View.INVISIBLE);
		mAdapter = new TrainAdapter(getActivity());
		mListView.addHeaderView(mHeaderView);
		mListView.addFooterView(mFooterView);
		mListView.setEnableBottomLoadMore(true);
		mListView.setLoadMoreListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// The pull view handles only refresh from the top; bottom paging comes from the grid's
		// load-more listener.
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mListView.setAdapter(mAdapter);
	}

	@Background
	void getHomeClassify() {
		// Sends the current latitude and longitude with the menu id.
		TeacherTrainIndex classify = mRestClient.getDiscoverLoopPicture(mMenuId, LocationUtil.getLatitude(),
				LocationUtil.getLongitude());
		getHomeClassifyResult(classify);
	}

	@UiThread
	void getHomeClassifyResult(TeacherTrainIndex classify) {
		// The refresh indicator is stopped whatever the outcome. A null result leaves the list,
		// the banner and the paging flag as they were. A non-null result re-enables paging, so a
		// list that had reached its end can page again after a refresh.
		mPullToRefreshView.onHeaderRefreshComplete();
		if (classify != null) {
			mEnableLoad = true;
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
			mFooterView.setVisibility(View.VISIBLE);
			showFirstList(classify.teacherTrains);
			showDashBoardPager(classify.loopPictures);
		}
	}

	@Background
	void loadMoreClassifyList() {
		if (!mAdapter.isEmpty()) {
			// The last item's id is the cursor. An empty adapter sends no request, leaving the
			// footer loading and mEnableLoad false.
			List<TeacherTrainSimpleDTO> classifyList = mRestClient.getTrainListData(mMenuId,
					mAdapter.getLastItem().id, LocationUtil.getLatitude(),
					LocationUtil.getLongitude());
			updateList(classifyList);
		}
	}

	@UiThread
	void updateList(List<TeacherTrainSimpleDTO> classifyList) {
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		if (!CheckUtil.isEmpty(classifyList)) {
			mEnableLoad = true;
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
			mAdapter.appendData(classifyList);
		} else {
			// An empty or null batch stops paging until the next refresh, and the footer shows the
			// no-more message.
			mEnableLoad = false;
			mFooterNoMoreView.setVisibility(View.VISIBLE);
			mFooterView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The whole header is hidden when there are no pictures, not just the pager.
	 */
	void showDashBoardPager(List<TeacherTrainIndex.DiscoverLoopPicture> teacherTrain) {
		if (teacherTrain != null && teacherTrain.size() > 0) {
			mHeaderView.setVisibility(View.VISIBLE);
			updateLoopPictures(teacherTrain);
		} else {
			mHeaderView.setVisibility(View.GONE);
		}
	}

	View mFooterNoMoreView;
	private View mFooterView;

	void showFirstList(List<TeacherTrainSimpleDTO> classifyList) {
		// The initial loading view is hidden on the first result, whether or not it holds items.
		if (mNoDataLoaing.getVisibility() == View.VISIBLE) {
			mNoDataLoaing.setVisibility(View.GONE);
		}
		// Only a non-empty list replaces the adapter's data. An empty list shows the no-data text
		// but leaves any earlier items in the adapter.
		if (!CheckUtil.isEmpty(classifyList)) {
			mNoDataText.setVisibility(View.GONE);
			mAdapter.updateData(classifyList);
		} else {
			mNoDataText.setVisibility(View.VISIBLE);
		}
	}

	boolean mEnableLoad = true;
	TextView mNoMoreTextView;
	public void updateLoopPictures(List<TeacherTrainIndex.DiscoverLoopPicture> teacherNewsAd) {
		// Looping is stopped before the adapter is replaced and restarted only when there are
		// pictures. removeAllViews drops the old pages first.
		mDashBoardPager.stopLooping();
		if (!CheckUtil.isEmpty(teacherNewsAd)) {
			ViewUtil.setVisibility(mPagerContainer, true);
			mDashBoardPager.removeAllViews();
			mDashBoardPagerAdatper = new ViewPagerAdapter(teacherNewsAd);
			mDashBoardPager.setAdapter(mDashBoardPagerAdatper);
			mDashBoardIndicator.setViewPager(mDashBoardPager);
			mDashBoardPager.startLooping();
		} else {
			ViewUtil.setVisibility(mPagerContainer, false);
		}
	}

	/**
	 * Each page is a new ImageView built on demand from the shared picture list.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private List<TeacherTrainIndex.DiscoverLoopPicture> list;
		public ViewPagerAdapter(List<TeacherTrainIndex.DiscoverLoopPicture> teacherNewsAd) {
			list = teacherNewsAd;
		}
		@Override
		public int getCount() {
			// A null or empty list gives 0 pages.
			return list == null || list.size() <= 0 ? 0 : list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView mItemView = new ImageView(getActivity());
			mItemView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(
					ImageUtil.getImageUrlWidthMatchHeight16x9(list.get(position).imageUrl), mItemView);
			mItemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is captured per page, so each page opens its own location. An empty
					// location makes the tap do nothing.
					String url = list.get(position).location;
					if (!CheckUtil.isEmpty(url)) {
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("EXTRA_KEY_URL", url);
						startActivity(intent);
					}
				}
			});
			container.addView(mItemView);
			return mItemView;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as gone, so the pager destroys and recreates all
			// pages when its data changes.
			return POSITION_NONE;
		}
	}

	@Override
	public void onResume() {
		// The pager is null until main has run.
		if (mDashBoardPager != null) {
			mDashBoardPager.startLooping();
		}
		super.onResume();
	}

	/**
	 * True only until the first time the fragment is shown; it makes the automatic first fetch
	 * happen once.
	 */
	private boolean mIsLoading = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Later visibility changes do not reload; after the first fetch, new data comes only from
		// pull-to-refresh or paging.
		if (isVisibleToUser && mIsLoading) {
			mIsLoading = false;
			getHomeClassify();
			Log.i("TAG", "mMenuId:" + mMenuId + ",开始加载了");
		}

	}

	@Override
	public void onPause() {
		if (mDashBoardPager != null) {
			mDashBoardPager.stopLooping();
		}

		super.onPause();
	}

	@Override
	public void onBottomLoadMore() {
		// The flag is cleared before the request so a second bottom event cannot start another one
		// while it runs.
		if (mEnableLoad && !mAdapter.isEmpty()) {
			mEnableLoad = false;
			mFooterLoadingView.setVisibility(View.VISIBLE);
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
			loadMoreClassifyList();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Repeats the first fetch, which replaces the list and rebuilds the banner.
		getHomeClassify();
	}

}
