/*
 * Shows a school's children's book-borrowing records as a list that loads one page at a time as
 * the user scrolls. Loading is gated by mEnableLoad, which starts false, so nothing is fetched
 * until onViewAndServiceReady finds a positive school id. Each page request passes the smallest
 * record id already shown (0 for the first page) to the REST client on a background thread.
 * handleLoadMoreResult then runs on the UI thread: it appends the page and re-enables loading, or
 * on an empty page shows the "all shown" footer and stops paging.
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginResultDAO;
import torvafen.android.db.po.books.BorrowBookHistory;
import torvafen.android.db.po.books.PictureBookReply;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.rest.client.BorrowBooksRestClient;
import torvafen.android.util.CaptureImageLoader;

/** 学校借阅历史统计页 */
@EFragment(resName = "activity_loadmore_listview")
public class BookSchoolBorrowHistoryFragment extends BaseFragment implements HeaderFooterGridView.BottomLoadMoreListener {
	
	static final int REQ_CODE = 4;
	
	@ViewById HeaderFooterGridView mGridView;
	
	@RestService BorrowBooksRestClient mRestClient;
	@Bean RestClientErrorHandler mErrorHandling;
	
	private PageDataAdapter mDataAdapter;
	
	private View mFooterLoadingView;
	private View mFooterNoMoreView;
	private TextView mNoMoreTextView;
	/**
	 * Guards against overlapping requests. It is cleared as each request starts and set again only
	 * when a school id is found or a non-empty page arrives.
	 */
	private boolean mEnableLoad = false;
	
	private long mCurrentSchoolId;
	
	@AfterViews
	void AfterViews() {
		// The loading dialog is handed to the error handler, and that handler is attached to the
		// REST client, so request failures go through it.
		mErrorHandling.setLoadingDialog(loadingDialog);
		mRestClient.setRestErrorHandler(mErrorHandling);
		
		// A single footer holds both a "loading" state and a "no more" state. Both start invisible
		// and are toggled around each request.
		View mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_layout, null);
		mFooterLoadingView = mFooterView.findViewById(R.id.loading_state);
		mFooterNoMoreView = mFooterView.findViewById(R.id.nomore_state);
		mNoMoreTextView = (TextView) mFooterView.findViewById(R.id.nomore_state_text);
		mNoMoreTextView.setText("已显示全部");
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		mFooterNoMoreView.setVisibility(View.INVISIBLE);
		mGridView.addFooterView(mFooterView);
		mDataAdapter = new PageDataAdapter(getActivity());
		mGridView.setAdapter(mDataAdapter);

		mGridView.setEnableBottomLoadMore(true);
		mGridView.setLoadMoreListener(this);
		// This call fetches nothing while mEnableLoad is still false. The first real request comes
		// from onViewAndServiceReady.
		onBottomLoadMore();
	}
	
	@Override
	protected void onViewAndServiceReady(IServiceAIDL service) {
		super.onViewAndServiceReady(service);
		long schoolId = LoginResultDAO.getInstance().getCurrentSchoolId();
		// With a zero or negative school id, loading stays disabled and the list stays empty.
		if (schoolId > 0) {
			mCurrentSchoolId = schoolId;
			mEnableLoad = true;
			onBottomLoadMore();
		}
	}
	
	@Override
	public void onBottomLoadMore() {
		if (mEnableLoad) {
			// Cleared before the request goes out, so repeated bottom-reached callbacks during the
			// fetch do not send duplicate requests.
			mEnableLoad = false;
			mFooterLoadingView.setVisibility(View.VISIBLE);
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
			// This id acts as the paging cursor. With loaded ids 120, 118 and 115 it passes 115;
			// with an empty adapter it passes 0.
			long minDataId = mDataAdapter.getMinDataId();
			loadPageDatas(minDataId);
		}
	}
	
	@Background
	void loadPageDatas(long minDataId) {
		List<BorrowBookHistory> datas = mRestClient.getSchoolChildrenHistory(mCurrentSchoolId,minDataId);
		handleLoadMoreResult(datas);
	}
	
	@UiThread
	void handleLoadMoreResult(List<BorrowBookHistory> datas) {
		mFooterLoadingView.setVisibility(View.INVISIBLE);
		// A null or empty page ends paging. Only onViewAndServiceReady sets the flag again after
		// this.
		if (CheckUtil.isEmpty(datas)) {
			mEnableLoad = false;
			mFooterNoMoreView.setVisibility(View.VISIBLE);
		} else {
			mEnableLoad = true;
			mDataAdapter.updateData(datas, true);
			mFooterNoMoreView.setVisibility(View.INVISIBLE);
		}
	}
	
	private static class PageDataAdapter extends ExtendBaseAdapter<BorrowBookHistory> {

		public PageDataAdapter(Context context) {
			super(context);
		}

		/**
		 * A null newData counts as an empty list. Appending adds to the current list, while
		 * replacing adopts the caller's list object itself. Either way the view is refreshed.
		 */
		public void updateData(List<BorrowBookHistory> newData, boolean append) {
			if (models == null) {
				models = new ArrayList<BorrowBookHistory>();
			}
			if (newData == null) {
				newData = new ArrayList<BorrowBookHistory>();
			}
			if (append) {
				models.addAll(newData);
			} else {
				models = newData;
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Returns 0 when there is no data. In the loop, 0 also marks "no candidate yet". For
		 * example, ids 30, 12, 25 give 30, then 12, and 12 is kept.
		 */
		public long getMinDataId() {
			long result = 0;
			if (!CheckUtil.isEmpty(models)) {
				for (BorrowBookHistory post : models) {
					if (result == 0) {
						result = post.id;
					} else if (post.id < result) {
						result = post.id;
					}
				}
			}
			return result;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.adapter_school_borrow_history, parent, false);
				holder.mContainerView = convertView.findViewById(R.id.mContainerView);
				holder.mBookName = (TextView) convertView.findViewById(R.id.mBookName);
				holder.mBorrowTime = (TextView) convertView.findViewById(R.id.mBorrowTime);
				holder.mBookReplyCount = (TextView) convertView.findViewById(R.id.mBookReplyCount);
				holder.mChildPictureVip = convertView.findViewById(R.id.mChildPictureVip);
				holder.mChildName = (TextView) convertView.findViewById(R.id.mChildName);
				holder.mChildPicture = (ImageView) convertView.findViewById(R.id.mChildPicture);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The click listener is set again on every bind, so a recycled row always opens the
			// book it currently shows. The book id is passed as the "mRelationId" extra.
			final BorrowBookHistory data = models.get(position);
			holder.mBookName.setText(data.bookName);
			holder.mBorrowTime.setText(DateUtil.getFormatDateDayAndTime(data.createTime));
			holder.mBookReplyCount.setText(data.commentCount + "");
			CaptureImageLoader.displayChildCapture(data.childPicture, holder.mChildPicture);
			holder.mChildName.setText(data.childName);
			// The VIP marker's visibility follows data.vipOpen for each row.
			ViewUtil.setVisibleOrInvisible(holder.mChildPictureVip, data.vipOpen);
			holder.mContainerView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BookDetailActivity_.intent(mContext).extra("mRelationId", data.bookId).start();
				}
			});
			return convertView;
		}
		
		private class ViewHolder {
			View mContainerView;
			TextView mBookName;
			TextView mBorrowTime;
			TextView mBookReplyCount;
			TextView mChildName;
			ImageView mChildPicture;
			View mChildPictureVip;
		}
		
	}
	
	/**
	 * Callback that receives the reply whose like control was clicked.
	 */
	public interface LikeReplyListener {
		public void onLikeClicked(PictureBookReply thisReply);
	}
	
	/**
	 * Callback that receives the reply to be deleted.
	 */
	public interface DeleteReplyListener {
		public void onDeleteReply(PictureBookReply thisReply);
	}
}
