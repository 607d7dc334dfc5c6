/*
 * Shows a child's VIP status in a grid header and pages that child's borrow history below it.
 * afterViews adds the header, the loading/no-more footer and the adapter, and registers for bottom
 * load-more events. When the view and service are ready it loads the VIP info and the first page.
 * Each page request passes the smallest loaded id as its cursor. mEnableLoad lets only one request
 * be in flight: it reopens when a non-empty page arrives and stays closed after an empty one. The
 * @Background methods call the REST client and pass their results to the @UiThread handlers.
 */
package torvafen.android.activity.books;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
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
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.books.BorrowBookHistory;
import torvafen.android.db.po.books.PictureBookVip;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.rest.client.BorrowBooksRestClient;
import torvafen.android.util.CaptureImageLoader;

/** 家长-我的借阅：孩子的借阅信息与借阅历史 */
@EFragment(resName = "activity_loadmore_listview")
public class ParentBorrowFragment extends BaseFragment implements HeaderFooterGridView.BottomLoadMoreListener {

	/**
	 * Filled from the fragment argument; it stays 0 if none was given.
	 */
	@FragmentArg
	long mChildId;

	@ViewById HeaderFooterGridView mGridView;

	@RestService BorrowBooksRestClient mRestClient;
	@Bean RestClientErrorHandler mErrorHandling;

	private HistoryAdapter mDataAdapter;
	private TextView mVipInfoText;
	private View mFooterLoadingView;
	private View mFooterNoMoreView;
	/**
	 * The load gate. It is false until the service is ready, while a request is in flight, and
	 * after an empty page.
	 */
	private boolean mEnableLoad = false;

	@AfterViews
	void afterViews() {
		// The error handler gets the loading dialog and is set on the client, so REST failures are
		// reported through it.
		mErrorHandling.setLoadingDialog(loadingDialog);
		mRestClient.setRestErrorHandler(mErrorHandling);

		// Inflated with no parent, so the header's root layout params are not applied.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_parent_borrow, null);
		mVipInfoText = (TextView) headerView.findViewById(R.id.mVipInfoText);
		mGridView.addHeaderView(headerView);
		View mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_layout, null);
		mFooterLoadingView = mFooterView.findViewById(R.id.loading_state);
		mFooterNoMoreView = mFooterView.findViewById(R.id.nomore_state);
		((TextView) mFooterView.findViewById(R.id.nomore_state_text)).setText(R.string.plib_borrow_nomore);
		// Both footer states start hidden until the first request begins.
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		mFooterNoMoreView.setVisibility(View.INVISIBLE);
		mGridView.addFooterView(mFooterView);
		mDataAdapter = new HistoryAdapter(getActivity());
		mGridView.setAdapter(mDataAdapter);
		mGridView.setEnableBottomLoadMore(true);
		mGridView.setLoadMoreListener(this);
	}

	@Override
	protected void onViewAndServiceReady(IServiceAIDL service) {
		super.onViewAndServiceReady(service);
		loadVipInfo();
		// Opened just before onBottomLoadMore so that the first page request passes the gate.
		mEnableLoad = true;
		onBottomLoadMore();
	}

	@Override
	public void onBottomLoadMore() {
		if (mEnableLoad) {
			// Closed before the request, so further scroll events before the result arrives send
			// no duplicate request.
			mEnableLoad = false;
			mFooterLoadingView.setVisibility(View.VISIBLE);
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
			// With nothing loaded the cursor is 0, which asks for the first page; after ids 50
			// down to 41 are loaded it is 41.
			loadPageDatas(mDataAdapter.getMinDataId());
		}
	}

	@Background
	void loadVipInfo() {
		PictureBookVip vip = mRestClient.getMyChildVipInfo(mChildId);
		handleVipInfo(vip);
	}

	@UiThread
	void handleVipInfo(PictureBookVip vip) {
		// Skips a null result, and also skips when afterViews has not yet built the header.
		if (vip == null || mVipInfoText == null) {
			return;
		}
		// An open VIP fills name, borrow count, maximum and expiry, with an empty string for a
		// null expiry. A closed VIP fills only the name.
		if (vip.vipOpen) {
			mVipInfoText.setText(getString(R.string.plib_vip_open, vip.childName, vip.borrowCount, vip.maxBorrowCount,
					vip.expireTimeString == null ? "" : vip.expireTimeString));
		} else {
			mVipInfoText.setText(getString(R.string.plib_vip_closed, vip.childName));
		}
	}

	@Background
	void loadPageDatas(long minDataId) {
		// Called on the background thread; the result, which may be null, goes to the UI handler.
		List<BorrowBookHistory> datas = mRestClient.getBorrowHistory(mChildId, minDataId);
		handleLoadMoreResult(datas);
	}

	@UiThread
	void handleLoadMoreResult(List<BorrowBookHistory> datas) {
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		// A null or empty page ends paging: the gate stays closed and the no-more footer shows, so
		// onBottomLoadMore requests nothing more.
		if (CheckUtil.isEmpty(datas)) {
			mEnableLoad = false;
			mFooterNoMoreView.setVisibility(View.VISIBLE);
		} else {
			// Any non-empty page reopens the gate and is appended after the rows already shown.
			mEnableLoad = true;
			mDataAdapter.appendData(datas);
		}
	}

	private static class HistoryAdapter extends ExtendBaseAdapter<BorrowBookHistory> {

		public HistoryAdapter(Context context) {
			super(context);
		}

		public void appendData(List<BorrowBookHistory> newData) {
			// The list is created on the first append when the adapter has none yet.
			if (models == null) {
				models = new ArrayList<BorrowBookHistory>();
			}
			models.addAll(newData);
			notifyDataSetChanged();
		}

		/** Smallest loaded id, the paging cursor; 0 asks for the first page. */
		public long getMinDataId() {
			long result = 0;
			if (!CheckUtil.isEmpty(models)) {
				// The first id is always taken, then any smaller one replaces it; ids 12, 7, 9
				// give 12, then 7, and return 7.
				for (BorrowBookHistory history : models) {
					if (result == 0 || history.id < result) {
						result = history.id;
					}
				}
			}
			return result;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field and the click listener below are set again
			// on each call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_school_borrow_history, parent, false);
			}
			final BorrowBookHistory data = models.get(position);
			((TextView) convertView.findViewById(R.id.mBookName)).setText(data.bookName);
			((TextView) convertView.findViewById(R.id.mBorrowTime)).setText(DateUtil.getFormatDateDayAndTime(data.createTime));
			((TextView) convertView.findViewById(R.id.mBookReplyCount)).setText(data.commentCount + "");
			((TextView) convertView.findViewById(R.id.mChildName)).setText(data.childName);
			CaptureImageLoader.displayChildCapture(data.childPicture, (ImageView) convertView.findViewById(R.id.mChildPicture));
			// Shows or hides the VIP mark on the child's picture to match vipOpen.
			ViewUtil.setVisibleOrInvisible(convertView.findViewById(R.id.mChildPictureVip), data.vipOpen);
			convertView.findViewById(R.id.mContainerView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// data is final, so each row's listener opens the detail page for its own
					// book, passing bookId as mRelationId.
					BookDetailActivity_.intent(mContext).extra("mRelationId", data.bookId).start();
				}
			});
			return convertView;
		}
	}
}
